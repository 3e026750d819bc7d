/*
 * Renders cover images for global search results as PNG files in the app cache directory. The
 * constructor reads pixel sizes once from dimension resources. createCoverFile chooses the size by
 * result type. For channels it first looks up the logo URL in the TV channel provider, using the
 * file name as the channel id, and adds padding. generateBitmapFile loads the image through Glide,
 * blocking until done. It fits the image inside the padded area, centres it on a canvas filled
 * with the placeholder color, and writes the PNG to the cache.
 */
package tv.caldelio.threeready.data.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.api.tv.TvContract;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.utils.UrlUtils;

/**
 * Class which fetches an image and draws it centered over the placeholder
 * color for the global search cell.
 *
 */
public class GlobalSearchCoverGenerator {
    private static final String TAG = LogTag.makeTag(GlobalSearchCoverGenerator.class);

    private Context context;

    /**
     * This color is drawn over the whole canvas, so it shows wherever the fitted image does not
     * cover the cell.
     */
    private int placeholderColor;
    private int channelCoverWidth;
    private int channelCoverHeight;
    private int channelCoverHorizontalPadding;
    private int channelCoverVerticalPadding;
    private int movieCoverWidth;
    private int movieCoverHeight;
    private int seriesCoverWidth;
    private int seriesCoverHeight;

    public GlobalSearchCoverGenerator(Context context, int placeholderColor) {
        this.context = context;
        this.placeholderColor = placeholderColor;

        // getDimensionPixelOffset truncates each dimension to whole pixels.
        channelCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_width);
        channelCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_height);
        channelCoverHorizontalPadding = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_horizontal_padding);
        channelCoverVerticalPadding = context.getResources().getDimensionPixelOffset(R.dimen.global_search_channel_cover_vertical_padding);
        movieCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_movies_cover_width);
        movieCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_movies_cover_height);
        seriesCoverWidth = context.getResources().getDimensionPixelOffset(R.dimen.global_search_series_cover_width);
        seriesCoverHeight = context.getResources().getDimensionPixelOffset(R.dimen.global_search_series_cover_height);
    }

    /**
     * fileName names the cache file, and for channels it is also the channel id. The result is
     * null for an unhandled type or a missing URL. Load and write failures propagate as the
     * declared exceptions.
     */
    public File createCoverFile(String fileName, String url, GlobalSearchType type)
            throws InterruptedException, ExecutionException, IOException {
        switch (type){
            case Movie:
                return generateBitmapFile(url, fileName, movieCoverWidth, movieCoverHeight, null);
            case Series:
            // Programs use the series cover size.
            case Program:
                return generateBitmapFile(url, fileName, seriesCoverWidth, seriesCoverHeight, null);
            case Channel:
                // For channels the url argument is ignored, and the logo URL comes from the
                // channel table instead.
                return generateChannelCover(fileName);
        }
        return null;
    }

    private File generateChannelCover(String channelId) throws IOException, ExecutionException, InterruptedException {
        // The Rect serves as insets: the left/right slots hold horizontal padding and the
        // top/bottom slots hold vertical padding.
        final Rect padding = new Rect(channelCoverHorizontalPadding, channelCoverVerticalPadding,
                channelCoverHorizontalPadding, channelCoverVerticalPadding);

        String channelLogoUrl = null;

        Cursor channelCursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // The channel id is bound as a selection argument, not concatenated. The column is
            // qualified with the table name.
            channelCursor = contentResolver.query(TvContract.Channel.CONTENT_URI,
                    new String[]{"logo_url"},
                    TvContract.Channel.TABLE_NAME + ".channel_id = ?",
                    new String[]{channelId},
                    null);
            // Only the first row's logo is used. With no row the URL stays null, so no file is
            // produced.
            if (channelCursor != null && channelCursor.moveToFirst()) {
                channelLogoUrl = channelCursor.getString(0);
            }
        } finally {
            // The cursor is closed in finally, so it is released even if the query or read throws.
            FileUtils.closeSafe(channelCursor);
        }

        return generateBitmapFile(channelLogoUrl, channelId, channelCoverWidth, channelCoverHeight, padding);
    }

    private File generateBitmapFile(String url, String fileName,  int coverImageWidth, int coverImageHeight, Rect padding)
            throws ExecutionException, InterruptedException, IOException {
        // An empty or null URL returns null before any bitmap is allocated.
        if (TextUtils.isEmpty(url)) {
            // Nothing to render.
            return null;
        }

        final Rect bounds = new Rect(0, 0, coverImageWidth, coverImageHeight);
        if (padding == null) {
            padding = new Rect(0, 0, 0, 0);
        }

        // For example, a 300x200 cover with 20 horizontal and 10 vertical padding gives a crop of
        // (20,10)-(280,190). That is a 260x180 target for Glide.
        final Rect croppedBounds = new Rect(padding.left, padding.top, coverImageWidth - padding.right, coverImageHeight - padding.bottom);
        final Bitmap bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);

        FileOutputStream fos = null;
        try {
            // The scheme check applies to the rewritten URL. Anything that is not http or https,
            // including null, fails with IOException.
            String updatedUrl = UrlUtils.updatePictureUrlToNewEndpoint(url);
            // Only web images are loaded as covers.
            String scheme = updatedUrl == null ? null : Uri.parse(updatedUrl).getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                throw new IOException("Unsupported cover URL: " + scheme);
            }
            // submit(w, h).get() blocks the calling thread until the image loads. fitCenter scales
            // it to fit the crop size, keeping the aspect ratio. A failed load surfaces as
            // ExecutionException.
            Bitmap image = Glide.with(context)
                    .asBitmap()
                    .fitCenter()
                    .load(updatedUrl)
                    .submit(croppedBounds.width(), croppedBounds.height())
                    .get();
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(placeholderColor);
            // The offsets are centred on the full bounds using integer division. For example, a
            // 260-wide image on a 300-wide canvas starts at x=20, and with symmetric padding it
            // stays inside the crop.
            canvas.drawBitmap(image, (bounds.width() - image.getWidth()) / 2, (bounds.height() - image.getHeight()) / 2, paint);

            File cacheDir = context.getCacheDir();
            File cachedImage = new File(cacheDir + "/" + fileName);
            String cacheDirPath = cacheDir.getCanonicalPath();
            // Comparing canonical paths rejects names that resolve outside the cache directory or
            // to the directory itself, such as "../x" or ".".
            if (!cachedImage.getCanonicalPath().startsWith(cacheDirPath + File.separator)) {
                throw new IOException("Invalid cover file name: " + fileName);
            }
            fos = new FileOutputStream(cachedImage);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            return cachedImage;
        } finally {
            FileUtils.closeSafe(fos);
            // The composed bitmap is recycled even on success, because only the written file is
            // returned.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
