/*
 * Emits the bookmark of one content item, first on subscribe and again whenever a bookmark-changed
 * broadcast names that item's id. Subclasses supply the item, its id and how to load the bookmark;
 * getBookmarkPosition picks its source from savedBookmark, which the latest matching broadcast
 * sets. A null bookmark emits a shared empty Bookmark, while a non-null one is emitted only when
 * it differs from the previous by equals.
 */
package tv.caldelio.threeready.data.generic.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;

public abstract class BaseBookmarkObservable<T extends Bookmark> extends BaseContentBroadcastObservableOnSubscribe<T> {
    private static final String TAG = LogTag.makeTag(BaseBookmarkObservable.class);

    private final HomeProxy homeProxy = Components.get(HomeProxy.class);
    protected boolean savedBookmark;
    private T lastBookmark;
    private final T emptyBookmark = (T) new Bookmark();

    public BaseBookmarkObservable(Context context) {
        super(context);
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        super.subscribe(emitter);
        // Registers for bookmark broadcasts before the first emission.
        registerReceiver(new IntentFilter("intent.action.ACTION_BOOKMARK_CHANGED"));
        emitData();
    }

    protected abstract ContentItem getItem();
    protected abstract T getBookmark() throws IOException;
    protected abstract String getItemId();

    /**
     * A broadcast naming this item sets savedBookmark and re-emits on the io scheduler instead of
     * on the receiver callback. A blank or different id clears the flag.
     */
    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("intent.action.ACTION_BOOKMARK_CHANGED".equals(intent.getAction())) {
            String itemId = intent.getStringExtra("intent.extra.EXTRA_BOOKMARK_ITEM_ID");
            if (!StringUtils.isBlank(itemId) && itemId.equals(getItemId())) {
                savedBookmark = true;
                Schedulers.io().scheduleDirect(() -> emitData());
            } else {
                savedBookmark = false;
            }
        }
    }

    @Override
    protected void onChange(final Uri uri, final ObservableEmitter<T> emitter) {
    }

    /**
     * After a matching broadcast only the saved bookmark is read; otherwise the memory copy may be
     * used before the saved one.
     */
    protected long getBookmarkPosition() throws IOException {
        return savedBookmark ? homeProxy.getSavedBookmark(getItem()) :
                homeProxy.getMemoryOrSavedBookmark(getItem());
    }

    /**
     * Does nothing once the emitter is null. A load failure is logged and sent as onError.
     */
    private void emitData() {
        if (emitter == null) {
            return;
        }

        try {
            T bookmark = getBookmark();
            if (bookmark == null) {
                emitter.onNext(emptyBookmark);
            } else if (!bookmark.equals(lastBookmark)) {
                lastBookmark = bookmark;
                emitter.onNext(bookmark);
            }
        } catch (Exception ex) {
            Log.e(TAG, "Failed to get bookmark", ex);
            emitter.onError(ex);
        }
    }
}
