/*
 * Works out the offset and item count a collection module requests. It uses the size array in the
 * module's data source params, or, when there is none, the subclass's page size and current item
 * count. Subclasses supply both numbers through the two abstract methods.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.data.generic.DataSourceLoader;

/**
 * Base presenter implementation for {@link tv.caldelio.threeready.api.config.model.module.ModuleVariety#COLLECTION} modules.
 *
 */
public abstract class BaseCollectionModulePresenter<THolder extends Presenter.ViewHolder> extends BaseModulePresenter<THolder> {
    public BaseCollectionModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig config) {
        ModuleDataSource dataSource = config.getDataSource();
        int[] configLimit = dataSource != null && config.getDataSource().getParams() != null ?
                config.getDataSource().getParams().getSize() : null;

        int offset = 0;
        int limit;
        // One value is a limit; two are offset then limit. A configured limit is kept only when it
        // is a whole multiple of the page size, otherwise the page size is used. With page size
        // 10, [25] gives (0, 10), [30] gives (0, 30) and [5, 20] gives (5, 20), while [0] gives
        // limit 0 because 0 % 10 is 0.
        if (configLimit != null && configLimit.length > 0) {
            if (configLimit.length == 1) {
                limit = configLimit[0] % getPageSize() == 0 ? configLimit[0] : getPageSize();
            } else {
                offset = configLimit[0];
                limit = configLimit[1] % getPageSize() == 0 ? configLimit[1] : getPageSize();
            }
        } else {
            // With no configured size, the next page starts after the items the module already
            // has; for example, 20 loaded items and page size 10 give (20, 10).
            offset = getItemCount(config);
            limit = getPageSize();
        }

        return new Pair<>(offset, limit);
    }

    /**
     * Must not be zero when a size is configured, because it is used as a divisor.
     */
    protected abstract int getPageSize();

    protected abstract int getItemCount(ModuleConfig config);
}
