package tv.caldelio.threeready.data.pvr.observable;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.BaseContract;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.data.home.observable.CategoryContentObservable;
import tv.caldelio.threeready.data.pvr.PvrService;

/**
 * Category Content Observable for recordings. It is initiated with the referring module.
 * In case of a recording change will load the new category contents.
 */
public class RecordingCategoryContentObservable extends CategoryContentObservable {

    public RecordingCategoryContentObservable(Context context, ModuleConfig config, int rows, int columns) {
        super(context, config, rows, columns);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<BaseContentItem>> emitter) throws Exception {
        super.subscribe(emitter);
        // Registered after the initial load, so every later change under the recordings content
        // URI reloads the category.
        registerObserver(context, PvrContract.Recording.CONTENT_URI);
        // The recordings kept by the provider are synced with the backend once per subscription.
        context.startService(PvrService.buildUpdateRecordingsIntent(context));
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        super.onChange(uri, emitter);
        // A sync of the provider reloads the list. A change of one broadcast's or series'
        // recordings syncs the provider first.
        if (PvrContract.Recording.CONTENT_URI.equals(uri)) {
            loadItemList(emitter);
        } else if (uri != null && uri.toString().startsWith(PvrContract.Recording.CONTENT_URI.toString())) {
            context.startService(PvrService.buildUpdateRecordingsIntent(context));
        }
    }

    /**
     * Loads the page of recordings that the provider keeps: the recorded ones (started, as
     * canWatchRecording tells) first, the latest first, then the scheduled ones, the soonest first.
     */
    @Override
    protected void loadItemList(ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        List<BaseContentItem> items = new ArrayList<>();
        Uri uri = BaseContract.withLimit(PvrContract.Recording.CONTENT_URI, count, start);
        String now = String.valueOf(System.currentTimeMillis());
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"recording"}, null, new String[]{now, now},
                "recording_start <= ? DESC, CASE WHEN recording_start <= ? THEN recording_start END DESC, recording_start")) {
            while (cursor != null && cursor.moveToNext()) {
                try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)))) {
                    items.add((BaseContentItem) in.readObject());
                }
            }
            categoryData = new DataSource<>(moduleConfig.getTitle(), items.size(), items);
            onItemListLoaded(emitter);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
