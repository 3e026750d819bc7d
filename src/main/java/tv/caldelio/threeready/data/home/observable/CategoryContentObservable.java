package tv.caldelio.threeready.data.home.observable;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.api.home.HomeProxy;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodContract;
import tv.caldelio.threeready.api.vod.VodProxy;
import tv.caldelio.threeready.api.vod.model.VodItem;

public class CategoryContentObservable extends BaseCategoryContentObservable<BaseContentItem> {

    static final String TAG = LogTag.makeTag(CategoryContentObservable.class);

    private final VodProxy vodProxy = Components.get(VodProxy.class);
    private final HomeProxy homeProxy = Components.get(HomeProxy.class);

    /**
     * Initialize the category content observable by fetching the data from the correct service.
     *
     * @param moduleConfig Config for the data source/service to be fetched.
     * @param start        Start offset for the data we want to get.
     * @param count        Count for the data we want.
     */
    public CategoryContentObservable(Context context, ModuleConfig moduleConfig, int start, int count) {
        super(context, moduleConfig, start, count);
    }

    @Override
    protected void onChange(Uri uri, ObservableEmitter<DataSource<BaseContentItem>> emitter) {
        // Prefix match on the encoded path, so item URIs of the form "<vod path>/<id>" match and
        // their last segment is treated as the id.
        if (uri.getEncodedPath() != null
                && VodContract.Vod.CONTENT_URI.getEncodedPath() != null
                && uri.getEncodedPath().startsWith(VodContract.Vod.CONTENT_URI.getEncodedPath())) {

            final String changedItemId = uri.getLastPathSegment();

            // Changes that arrive before the first load has set categoryData are ignored.
            if (categoryData == null || categoryData.getList() == null) {
                return;
            }

            // Search for the item that has changed in the available list. If it exists
            // then it gets re fetched and replaced in that list with the newer version.
            for (int i = 0; i < categoryData.getList().size(); i++) {

                BaseContentItem item = categoryData.getList().get(i);

                // Objects.equals lets null ids compare without throwing.
                if (Objects.equals(item.getId(), changedItemId)) {
                    // If the changed item is found in the list we try to fetch it again.
                    BaseContentItem newItem = null;
                    final String itemId = item.getId();

                    try {
                        // Only VodItem and Series are fetched again. Other types leave newItem
                        // null and the scan goes on.
                        if (item instanceof VodItem) {
                            newItem = vodProxy.getVodItem(item.getId());
                        } else if (item instanceof Series) {
                            newItem = vodProxy.getVodSeries(item.getId());
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Failed to get vod or vod series with id " + itemId, e);
                        // emit the error.
                        emitter.onError(e);
                        return;
                    }

                    // If we managed to find the new item notify the observer.
                    if (newItem != null) {
                        // Update the item in the list of items.
                        categoryData.getList().set(i, newItem);
                        // Publish the updated data.
                        onItemListLoaded(emitter);
                        // Stops at the first refreshed match; later duplicates of the same id keep
                        // their old version.
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void loadItemList(ObservableEmitter<DataSource<BaseContentItem>> emitter) {

        try {
            List<BaseContentItem> items = new ArrayList<>();
            // Services are matched by name, ignoring case.
            if (ModuleDataSourceService.VOD.serviceName.equalsIgnoreCase(moduleConfig.getDataSource().getService().serviceName)) {

                items = vodProxy.categoryContent(moduleConfig.getDataSource(), start, count, true);

            } else if (ModuleDataSourceService.TV.serviceName.equalsIgnoreCase(moduleConfig.getDataSource().getService().serviceName)) {

                items = homeProxy.getCategoryContent(moduleConfig.getDataSource(), start, count);

            } else {

                // An unsupported service still publishes an empty DataSource under the module
                // title.
                Log.w(TAG, "Category content observable was called with a service["
                        + moduleConfig.getDataSource().getService().serviceName + "] that is not supported");
            }

            // The total is the size of this page, not of the whole category.
            categoryData = new DataSource<>(moduleConfig.getTitle(), items.size(), items);

            onItemListLoaded(emitter);

        } catch (Exception e) {
            emitter.onError(e);
        }

    }
}
