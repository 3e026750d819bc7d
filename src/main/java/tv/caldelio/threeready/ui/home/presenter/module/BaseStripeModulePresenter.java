/*
 * Base for home stripe modules. It sets each bound row to a fixed Z so it draws above views with
 * lower elevation, decides how many items a stripe requests, and picks the row title. Unlike
 * collections, a configured size is used as given. A missing size falls back to the page size from
 * ApiConfig, with offset 0.
 */
package tv.caldelio.threeready.ui.home.presenter.module;

import android.content.Context;
import android.util.Pair;

import androidx.leanback.widget.Presenter;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.module.datasource.ModuleDataSource;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Base presenter implementation for {@link tv.caldelio.threeready.api.config.model.module.ModuleVariety#STRIPE} modules.
 *
 */
public abstract class BaseStripeModulePresenter<THolder extends Presenter.ViewHolder> extends BaseModulePresenter<THolder> {
    /**
     * Resolved once per presenter and used only for configured titles.
     */
    protected final Translator translator = Components.get(Translator.class);

    public BaseStripeModulePresenter(Context context, DataSourceLoader dataSourceLoader) {
        super(context, dataSourceLoader);
    }

    @Override
    public void onBindHolder(THolder viewHolder, ModuleData data, List payloads) {
        super.onBindHolder(viewHolder, data, payloads);
        // The Z comes from getZIndex, which is 1 unless a subclass overrides it, so rows with a
        // higher value draw on top where views overlap.
        viewHolder.view.setZ( getZIndex() );
    }

    @Override
    public Pair<Integer, Integer> getLimit(ModuleConfig config) {
        ModuleDataSource dataSource = config.getDataSource();
        ModuleDataSourceParams dataSourceParams = dataSource != null && config.getDataSource().getParams() != null ?
                config.getDataSource().getParams() : null;

        int configLimit[] = dataSourceParams != null ?
                dataSourceParams.getSize() : null;

        int offset = 0;
        int limit;
        // START_WATCHING always asks for everything from offset 0 and ignores any configured size.
        if (config.getType() == ModuleType.START_WATCHING) {
            limit = Integer.MAX_VALUE;
        } else if (configLimit != null && configLimit.length > 0){
            // One value is the limit; two are offset then limit, taken as configured. [8] gives
            // (0, 8) and [4, 12] gives (4, 12); values past the second are ignored.
            if (configLimit.length == 1) {
                limit = configLimit[0];
            } else {
                offset = configLimit[0];
                limit = configLimit[1];
            }
        } else {
            // With no size configured, the stripe asks for one ApiConfig page from offset 0.
            limit = Components.get(ApiConfig.class).getPageSize();
        }

        return Pair.create(offset, limit);
    }

    protected String getTitle(ModuleData moduleData) {
        ModuleConfig moduleConfig = moduleData.getModuleConfig();
        String title = moduleConfig.getTitle();
        // A configured title is treated as a translation key. Without one, the data source's own
        // title is used as it comes, without the translator.
        if (title == null) {
            title = moduleData.getDataSource().getTitle();
        } else {
            title = translator.get(title);
        }

        return title;
    }

    /**
     * Override this to raise or lower a stripe's elevation relative to other rows.
     */
    public int getZIndex(){
        return 1;
    }
}
