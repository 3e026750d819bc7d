/*
 * Builds the list of pinned module configs that is shown as pinned strips. call takes the pinned
 * module ids from ContentWorldCacheProxy and looks up each id in the page configs of the given
 * Config. Each module found is copied with one extra item that links to its page, styled from that
 * page's preview layout. Ids that match no page, and modules that are not pinnable, are left out,
 * and the result keeps the order of the pinned ids.
 */
package tv.caldelio.threeready.data.config.observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.Config;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleItemAction;
import tv.caldelio.threeready.api.config.model.module.ModuleItemStyle;
import tv.caldelio.threeready.api.config.model.module.ModuleType;
import tv.caldelio.threeready.api.config.model.module.TitleLocation;
import tv.caldelio.threeready.api.config.model.page.PageConfig;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.worlds.ContentWorldCacheProxy;

/**
 * Callable for logic related to checking worlds pinned strips
 */
public class GetPinnedStripesCallable implements Callable<List<ModuleConfig>> {

    private final String TAG = LogTag.makeTag(GetPinnedStripesCallable.class);
    private final ContentWorldCacheProxy worldCacheProxy = Components.get(ContentWorldCacheProxy.class);
    /**
     * Supplies the page configs searched for each id; its content config must be non-null when
     * call runs.
     */
    private final Config config;

    public GetPinnedStripesCallable(Config config) {
        this.config = config;
    }

    @Override
    public List<ModuleConfig> call() {
        return buildPinnedModules(worldCacheProxy.getPinnedModuleIds());
    }

    private List<ModuleConfig> buildPinnedModules(List<String> pinnedModuleIds) {
        Log.d(TAG, "build pinned modules from pinned module ids " + pinnedModuleIds);

        List<ModuleConfig> pinnedList = new ArrayList<>();

        // One lookup runs per id, so an id that appears twice yields two entries in the result.
        pinnedModuleIds.forEach((pId) -> {
            ModuleConfig configModule = getModuleConfig(pId);
            // A module that is found but not pinnable is dropped silently, in the same way as an
            // id with no match.
            if (configModule != null && configModule.isPinnable()) {
                pinnedList.add(configModule);
            }
        });

        Log.d(TAG, "Success build pinned modules list " + pinnedList);

        return pinnedList;
    }

    private ModuleConfig getModuleConfig(String pId) {
        List<PageConfig> pageConfigs = config.getContentConfig().getPageConfigs();
        // A null page list makes every lookup return null, so call then returns an empty list.
        if (pageConfigs != null) {
            for (int i = 0; i < pageConfigs.size(); i++) {
                PageConfig pageConfig = pageConfigs.get(i);
                // Pages are searched in list order and the first page containing the id wins, so
                // that page becomes the link target.
                ModuleConfig moduleConfig = pageConfig.findModule(pId);
                if (moduleConfig != null) {
                    Log.d(TAG, "Module config with id " + pId + " found for pinned module list");
                    ModuleItem moduleItem = createPageModuleItem(moduleConfig, pageConfig);
                    // The module is copied through buildUpon with the page link item added, and
                    // the copy is returned instead of the config's own instance.
                    ModuleConfig.Builder builder = moduleConfig.buildUpon();
                    builder.addItem(moduleItem);
                    return builder.build();
                }
            }
        }
        return null;
    }

    private ModuleItem createPageModuleItem(ModuleConfig moduleConfig, PageConfig pageConfig) {
        Log.d(TAG, "Add ModuleItem with page deeplink for pinned module " + moduleConfig.getModuleId());
        ModuleItemAction pageAction = createItemAction(pageConfig);
        ModuleItemStyle style = createModuleItemStyle(moduleConfig, pageConfig);

        ModuleItem.Builder itemBuilder = new ModuleItem.Builder();
        itemBuilder.setTitle(pageConfig.getTitle());
        // The link item gets position 1 in every pinned module.
        itemBuilder.setPosition(1);
        itemBuilder.setAction(pageAction);
        itemBuilder.setStyle(style);
        return itemBuilder.build();
    }

    private ModuleItemAction createItemAction(PageConfig pageConfig) {
        ModuleItemAction.Builder builder = new ModuleItemAction.Builder();
        builder.setPageId(pageConfig.getId());
        // The action uses the fixed type "PAGE" and carries the page id, so opening the item opens
        // that page.
        builder.setType("PAGE");
        return builder.build();
    }

    private ModuleItemStyle createModuleItemStyle(ModuleConfig moduleConfig, PageConfig pageConfig) {
        String backgroundImageUrl = null;
        String textColor = null;
        String backgroundColor = null;

        // The preview icon decides the styling, so the text and background colours are read only
        // when the icon is present.
        if (pageConfig.getLayoutConfig() != null && pageConfig.getLayoutConfig().getPagePreviewModuleIcon() != null) {
            backgroundImageUrl = pageConfig.getLayoutConfig().getPagePreviewModuleIcon();
            textColor = pageConfig.getLayoutConfig().getPagePreviewTextColor();
            backgroundColor = pageConfig.getLayoutConfig().getPagePreviewIconBackground();
        }

        ModuleItemStyle.Builder builder = new ModuleItemStyle.Builder();
        builder.setTitlePosition(TitleLocation.CENTERED);
        // Titles use font size 14 by default, raised to 16 for TV_CHANNEL modules.
        builder.setTitleFontSize(14);

        if (moduleConfig.getType() == ModuleType.TV_CHANNEL) {
            builder.setTitleFontSize(16);
        }

        if (backgroundImageUrl != null) {
            builder.setIcon(backgroundImageUrl);
            builder.setTitleColor(textColor);
            builder.setBackgroundColor(backgroundColor);
        } else {
            // When the page has no preview icon, the fixed background image name "pinfallback" is
            // used and no colours are set.
            builder.setBackgroundImage("pinfallback");
        }

        // Only EDITORIAL modules take their size from an existing item: the first item with a
        // style gives the height, and its width is converted through PinItem.getPinItemWidth. If
        // no item has a style, no size is set.
        if (moduleConfig.getType() == ModuleType.EDITORIAL) {
            if (moduleConfig.getItems() != null) {
                ModuleItem item = moduleConfig.getItems().stream()
                        .filter(i -> i.getStyle() != null)
                        .findFirst().orElse(null);
                if (item != null) {
                    builder.setHeight(item.getStyle().getHeight());
                    builder.setWidth(PinItem.getPinItemWidth(item.getStyle().getWidth()));
                }
            }
        }

        return builder.build();
    }
}
