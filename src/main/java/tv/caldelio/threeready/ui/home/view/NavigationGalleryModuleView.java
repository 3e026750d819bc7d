package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.AppConfig;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Displays gallery information with navigational step numbers.
 */

public class NavigationGalleryModuleView extends GalleryModuleView {

    /**
     * Background image views; bg1 keeps the previous image while bg2 fades in the new one.
     */
    @BindView(R.id.gallery_background1)
    ImageView bg1;
    @BindView(R.id.gallery_background2)
    ImageView bg2;
    /**
     * Contains the step indicator dots.
     */
    @BindView(R.id.step_viewer)
    NavigationGalleryStepsView stepViewer;

    /**
     * Last loaded background image, shown in bg1 while the next one is loading.
     **/
    Drawable oldResource = null;

    /**
     * Last selected position.
     **/
    int pos = -1;

    /**
     * Store the actual number of dots.
     * Key navigation needs more than 1 dot, auto scroll needs more than 2.
     **/
    int numberOfDots = -1;

    /**
     * Moves the selection one step right and re-arms itself, so auto scroll keeps going until the
     * callback is removed.
     */
    private final Runnable runnable = () -> {
        int position = mOverviewGrid.getSelectedPosition();
        mOverviewGrid.smoothScrollToPosition(position + 1);
        resetAutoScroll();
    };

    /**
     * Created in initialize(); resetAutoScroll() and the detach and focus handlers use it, so they
     * rely on initialize() having run first.
     */
    private Handler handler;
    private long galleryAutoScrollInterval;

    public NavigationGalleryModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image for the current selection and starts the auto scroll timer each time the
     * view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadFirstImage();//load the first image in bg2
        resetAutoScroll();
    }

    @Override
    public void initialize() {
        super.initialize();

        // Bound to the main looper so the auto scroll runnable touches the grid on the UI thread.
        handler = new Handler(Looper.getMainLooper());

        AppConfig appConfig = Components.get(AppConfig.class);
        // Passed to postDelayed, so it is read as milliseconds; zero or negative disables auto
        // scroll.
        galleryAutoScrollInterval = appConfig.getMiscellaniousSettings().getGalleryAutoScrollInterval();

        //the mGridView is not needed, don't show this at all
        mGridView.setVisibility(GONE);

        mOverviewGrid.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // Clear the background when the selection moves to another position.
                if (pos != position) {
                    // Clearing bg2 here keeps the previous item's image from showing while the new
                    // one loads; bg1 carries the old image meanwhile.
                    bg2.setImageDrawable(null);
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent,
                                                               RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);

                Context context = getContext();

                //move on the right position in the step viewer
                stepViewer.moveToPosition(position);

                // Load the background only when the selection moved to another valid position.
                if (pos != position &&
                        position >= 0 &&
                        position < mOverviewGrid.getAdapter().getItemCount()) {

                    // Assumes the overview grid's adapter is an ItemBridgeAdapter; any other
                    // adapter makes this cast throw.
                    Object data = ((ItemBridgeAdapter) mOverviewGrid.getAdapter()).getItem(position);
                    // Other item types leave bg2 empty, which was already cleared on selection.
                    if (data instanceof ContentItem || data instanceof Series) {
                        // bg1 shows the last loaded image underneath while bg2 loads and fades in
                        // over it. oldResource is a copy taken in onResourceReady, as the load
                        // into bg2 hands Glide's own bitmap back to Glide, which frees or reuses it.
                        bg1.setImageDrawable(oldResource);
                        Glide.with(context)
                                .load(data)
                                .skipMemoryCache(Settings.shouldSkipMemoryCache.get(context, false))
                                .diskCacheStrategy(SystemUtils.getDiskCacheStrategy(context))
                                .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.GALLERY)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Returning true stops Glide from setting its own error
                                        // drawable, so both layers show the fallback; with
                                        // oldResource cleared, the next transition starts with an
                                        // empty bg1.
                                        oldResource = null;
                                        bg1.setImageDrawable(getResources().getDrawable(R.drawable.claro_fallback_image_landscape));
                                        bg2.setImageDrawable(getResources().getDrawable(R.drawable.claro_fallback_image_landscape));
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        // Returning false lets Glide still set the image into bg2;
                                        // a copy of its bitmap is kept (Glide frees its own once the
                                        // next load starts) so it can sit in bg1 on the next selection.
                                        oldResource = resource instanceof BitmapDrawable ? new BitmapDrawable(getResources(),
                                                ((BitmapDrawable) resource).getBitmap().copy(Bitmap.Config.ARGB_8888, false)) : resource;
                                        bg2.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_300));
                                        return false;
                                    }
                                }).into(bg2);
                    }
                }

                // Updated last so the checks above compare against the previous position;
                // loadFirstImage() also treats -1 as "nothing selected yet".
                pos = position;
            }
        });

        // A DPAD_LEFT the grid did not handle restarts the timer only at a multiple of
        // numberOfDots; with 4 dots that means positions 0, 4, 8 and so on.
        mOverviewGrid.setOnUnhandledKeyListener((keyEvent -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                int position = mOverviewGrid.getSelectedPosition();
                if (position % numberOfDots == 0) {
                    resetAutoScroll();
                }
            }
            // Returns false so the key still goes through normal dispatch.
            return false;
        }));
    }

    /**
     * Focus inside the module stops auto scroll; it restarts only through handleKey(), an
     * unhandled left key or reattaching.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (this.runnable != null) {
            handler.removeCallbacks(this.runnable);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.navigation_gallery_module_view;
    }

    /**
     * Consumes only ACTION_DOWN left and right, and only with at least 2 items; each step restarts
     * the auto scroll timer.
     */
    public boolean handleKey(KeyEvent event) {
        if (numberOfDots <= 1) {
            return false;
        }

        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        int position = mOverviewGrid.getSelectedPosition();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                mOverviewGrid.smoothScrollToPosition(position - 1);
                resetAutoScroll();
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                mOverviewGrid.smoothScrollToPosition(position + 1);
                resetAutoScroll();
                return true;
        }
        return false;
    }

    /**
     * Must stay in line with handleKey(): same conditions and keys, but with no side effects.
     */
    public boolean willKeyBeHandled(KeyEvent event) {
        if (numberOfDots <= 1 ||
                event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
        }
        return false;
    }

    /**
     * Set the number of items in grid and bind the navigation step indicator to this number.
     *
     * @param count The number of items in the gallery.
     */
    public void setSize(int count) {
        // Does not restart auto scroll; the new count takes effect on the next resetAutoScroll().
        stepViewer.addItemNumber(count);
        this.numberOfDots = count;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Glide.with(getContext()).clear(bg2);
        // This clears Glide's whole memory cache, not only the images of this view.
        Glide.get(getContext()).clearMemory();
        oldResource = null;

        if (this.runnable != null) {
            handler.removeCallbacks(this.runnable);
        }
    }

    /**
     * Always removes the pending tick first, so there is at most one queued; it reposts only with
     * more than 2 items, otherwise it just stops.
     */
    private void resetAutoScroll() {
        if (galleryAutoScrollInterval > 0) {
            if (this.runnable != null) {
                handler.removeCallbacks(this.runnable);
            }
            if (numberOfDots > 2) {
                handler.postDelayed(this.runnable, galleryAutoScrollInterval);
            }
        }
    }

    /**
     * Loads into bg2 without the fade and without updating oldResource. Nothing loads before the
     * first selection (pos == -1), because the selection listener does that.
     */
    private void loadFirstImage() {
        int position = mOverviewGrid.getSelectedPosition();
        if (position < mOverviewGrid.getAdapter().getItemCount() && pos != -1) {
            Object data = ((ItemBridgeAdapter) mOverviewGrid.getAdapter()).getItem(position);
            if (data instanceof ContentItem || data instanceof Series) {
                Glide.with(getContext())
                        .load(data)
                        .skipMemoryCache(Settings.shouldSkipMemoryCache.get(getContext(), false))
                        .diskCacheStrategy(SystemUtils.getDiskCacheStrategy(getContext()))
                        .set(GlideOption.PICTURE_SHAPE_SELECTOR, PictureShapeSelector.GALLERY)
                        .error(getResources().getDrawable(R.drawable.claro_fallback_image_landscape))
                        .into(bg2);
            }
        }
    }
}
