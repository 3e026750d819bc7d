package tv.caldelio.threeready.data.worlds.resolver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.worlds.OrderWorldItem;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.worlds.WorldsHandler;

/**
 * Module data source resolver for worlds module service.
 */
public class WorldDataSourceResolver implements Component {
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final WorldsHandler worldsHandler = Components.get(WorldsHandler.class);

    /**
     * Resolve world module service.
     *
     * @param moduleConfig Module configuration for the content which should be resolved.
     * @param pageSize     Maximum number of items which can be returned.
     * @return The list of world items.
     */
    public Observable<DataSource> resolve(ModuleConfig moduleConfig, int pageSize) {
        // Only content world modules resolve. Every other type completes without items.
        if (moduleConfig.getType() == ModuleType.CONTENT_WORLD) {
            return getContentWorldItems(moduleConfig.getModuleId(), pageSize);
        }

        // Other world data source resolve method should be implemented here.
        return Observable.empty();
    }

    /**
     * Converts the saved content world items into a module data source item.
     *
     * @param pageSize Maximum number of items to query.
     * @param moduleId The module id for which to query the content world items.
     * @return Data source with all the saved worlds.
     */
    private Observable<DataSource> getContentWorldItems(String moduleId, int pageSize) {
        // The saved items are copied, so the trimming and appending below do not touch the
        // handler's list.
        return worldsHandler.getSavedContentWorldItems(moduleId)
                .map(config -> {
                    List items = new ArrayList<>(config);
                    // Trims before the order item is added, so a non-guest can get pageSize + 1
                    // items, e.g. pageSize 10 gives 10 worlds plus the order item.
                    if (items.size() > pageSize) {
                        items = items.subList(0, pageSize);
                    }

                    // Guests get no order entry.
                    if (!accountHandler.isGuest()) {
                        items.add(new OrderWorldItem(moduleId));
                    }
                    return new DataSource(items);
                });
    }
}
