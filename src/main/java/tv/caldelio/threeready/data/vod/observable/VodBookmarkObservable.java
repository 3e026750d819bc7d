/*
 * Supplies a resume bookmark for a single content item, using the base class's stored position
 * lookup. It yields null when there is no item, when a VOD item is not entitled, or when no
 * position above zero is stored.
 */
package tv.caldelio.threeready.data.vod.observable;

import android.content.Context;

import java.io.IOException;

import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.generic.observable.BaseBookmarkObservable;

public class VodBookmarkObservable extends BaseBookmarkObservable<Bookmark<ContentItem>> {
    private final ContentItem item;

    public VodBookmarkObservable(Context context, ContentItem item) {
        super(context);
        this.item = item;
    }

    @Override
    protected Bookmark<ContentItem> getBookmark() throws IOException {
        // The entitlement check only applies to VodItem instances; other ContentItem types go on
        // to the position lookup.
        if (item == null || (item instanceof VodItem && !((VodItem) item).isEntitled())) {
            return null;
        }

        long position = getBookmarkPosition();
        // A position of zero or less means there is nothing to resume, so no bookmark is built.
        if (position > 0) {
            return new Bookmark<>(item, item.getDuration(), position);
        }
        return null;
    }

    @Override
    protected String getItemId() {
        // Null-guarded because the constructor accepts a null item.
        return item != null ? item.getId() : null;
    }

    @Override
    protected ContentItem getItem() {
        return item;
    }
}
