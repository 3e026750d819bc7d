package tv.caldelio.threeready.data.generic.resolver;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.module.ModuleVariety;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.helper.FlavoredDeviceUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.account.resolver.AccountDataSourceResolver;
import tv.caldelio.threeready.data.config.resolver.EditorialDataSourceResolver;
import tv.caldelio.threeready.data.gms.resolver.GmsDataSourceResolver;
import tv.caldelio.threeready.data.netflix.resolver.NetflixDataSourceResolver;
import tv.caldelio.threeready.data.pvr.resolver.PvrDataSourceResolver;
import tv.caldelio.threeready.data.recommendation.resolver.RecommendationDataSourceResolver;
import tv.caldelio.threeready.data.search.resolver.SearchDataSourceResolver;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.data.tv.resolver.TvDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodCollectionDataSourceResolver;
import tv.caldelio.threeready.data.vod.resolver.VodDataSourceResolver;

/**
 * This class provides modules based on the specified data source in the module configuration.
 */
public class DataSourceResolver implements Component {
    static final String TAG = LogTag.makeTag(DataSourceResolver.class);

    /**
     * Each subscription gets one DataSource with an empty list and then completes. The same
     * instance is returned for hidden modules and for data sources that cannot be resolved.
     */
    private static final Observable<DataSource> EMPTY_COLLECTION_OBSERVABLE = Observable.create(emitter -> {
        emitter.onNext(new DataSource<>(Collections.emptyList()));
        emitter.onComplete();
    });

    private final TvDataSourceResolver tvDataSourceResolver = Components.get(TvDataSourceResolver.class);
    private final GmsDataSourceResolver gmsDataSourceResolver = Components.get(GmsDataSourceResolver.class);
    private final NetflixDataSourceResolver netflixDataSourceResolver = Components.get(NetflixDataSourceResolver.class);
    private final VodDataSourceResolver vodDataSourceResolver = Components.get(VodDataSourceResolver.class);
    private final PvrDataSourceResolver pvrDataSourceResolver = Components.get(PvrDataSourceResolver.class);
    private final EditorialDataSourceResolver editorialDataSourceResolver = Components.get(EditorialDataSourceResolver.class);
    private final SearchDataSourceResolver searchDataSourceResolver = Components.get(SearchDataSourceResolver.class);
    private final RecommendationDataSourceResolver recommendationDataSourceResolver = Components.get(RecommendationDataSourceResolver.class);
    private final AccountDataSourceResolver accountDataSourceResolver = Components.get(AccountDataSourceResolver.class);
    private final VodCollectionDataSourceResolver vodCollectionDataSourceResolver = Components.get(VodCollectionDataSourceResolver.class);
    private final NoDataSourceResolver noDataSourceResolver = Components.get(NoDataSourceResolver.class);

    public Observable<? extends DataSource> resolve(ModuleConfig config) {
        // Defaults to offset 0 and max 0, which the editorial step takes as no limit.
        return resolve(config, 0, 0);
    }

    public Observable<? extends DataSource> resolve(ModuleConfig config, int offset, int max) {
        // A matching hide condition replaces the whole module with an empty result, so editorial
        // items are skipped as well.
        Observable<? extends DataSource> observable = handleHideCondition(config);
        if (observable != null) {
            return observable;
        }

        // Modules without data source are resolved separately.
        if (config.getDataSource() == null) {
            return noDataSourceResolver.resolve(config, offset, max);
        }

        Observable<? extends DataSource> obs = null;

        // GMS and NETFLIX resolvers take no offset or max, so paging does not apply to them.
        switch (config.getDataSource().getService()) {
            case TV:
                obs = tvDataSourceResolver.resolve(config, offset, max);
                break;
            case VOD:
                // For VOD, the COLLECTION variety takes precedence over the "vod_search" request
                // method.
                if (config.getVariety() == ModuleVariety.COLLECTION) {
                    obs = vodCollectionDataSourceResolver.resolve(config, offset, max);
                } else if (config.getDataSource().getRequest().getMethod().equals("vod_search")) {
                    obs = searchDataSourceResolver.resolve(config, offset, max);
                } else {
                    obs = vodDataSourceResolver.resolve(config, offset, max);
                }
                break;
            case PVR:
                obs = pvrDataSourceResolver.resolve(config, offset, max);
                break;
            case GMS:
                obs = gmsDataSourceResolver.resolve(config);
                break;
            case NETFLIX:
                obs = netflixDataSourceResolver.resolve(config);
                break;
            case EDITORIAL:
                obs = editorialDataSourceResolver.resolve(config, offset, max);
                break;
            case SEARCH:
                obs = searchDataSourceResolver.resolve(config, offset, max);
                break;
            case RECOMMENDATION:
                obs = recommendationDataSourceResolver.resolve(config, offset, max);
                break;
            case ACCOUNT:
                obs = accountDataSourceResolver.resolve(config, offset, max);
                break;
            default:
                break;
        }

        // This is reached for an unhandled service or for a resolver that returned null. The
        // module then shows as empty.
        if (obs == null) {
            Log.e(TAG, "Can't resolve data source : " + config.getDataSource());
            obs = EMPTY_COLLECTION_OBSERVABLE;
        }

        // Apply editorial items.
        if (config.getItems() != null) {
            // This runs on every emission. Editorials are inserted into a copy of the list, and
            // the copy then replaces the list of the emitted DataSource.
            obs = obs.map((Function<DataSource, DataSource>) ds -> {
                List<Object> result = new ArrayList<>(ds.getList());
                ModuleItem pinItem = config.getItems().stream()
                        .filter(item -> item instanceof PinItem)
                        .findAny().orElse(null);

                for (ModuleItem moduleItem : config.getItems()) {
                    // Only add editorials if we already have items.
                    if (ds.getList().isEmpty()) {
                        continue;
                    }

                    if (moduleItem.getPosition() != null) {

                        // Positions are absolute. A position beyond max is clamped to max - 1, the
                        // last slot of the page. Example: with max 10, position 15 goes to 9. Max 0
                        // is no limit.
                        if (max == 0 || moduleItem.getPosition() <= max) {
                            addEditorialToPosition(result, moduleItem, offset, moduleItem.getPosition());
                        } else {
                            addEditorialToPosition(result, moduleItem, offset, max - 1);
                        }
                    } else {
                        // An item without a position is placed at the last slot, and only when the
                        // list already fills the page.
                        if (max <= result.size()) {
                            addEditorialToPosition(result, moduleItem, offset, max - 1);
                        }
                    }
                }

                // Inserted editorials can push the list past max. With a pin item, max + 1 entries
                // are kept, or up to max + 2 when the second entry is also a ModuleItem. Example:
                // with max 10 and 12 entries where entry 1 is a ModuleItem, all 12 are kept.
                // Max 0 cuts nothing.
                if (max > 0 && max < result.size()) {
                    // Cut off list after unpinned items.
                    if (pinItem != null) {

                        // If we have other editorial items than pin items they might come after the pin item in the position defined in the CMS.
                        // In this case keep them in the list.
                        if (!(result.size() > 1) || !(result.get(1) instanceof ModuleItem)) {
                            result = result.subList(0, max + 1);
                        // The first item is a pin item keep it and have the first module item as position 2 in the list.
                        } else {
                            result = result.subList(0, Math.min(result.size(), max + 2));
                        }
                    } else {
                        result = result.subList(0, max);
                    }
                }

                ds.setList(result);
                return ds;
            });
        }

        return obs;
    }

    private void addEditorialToPosition(List<Object> result, ModuleItem moduleItem, int offset, int position) {
        // The absolute position is converted to a page index and must fall within the current
        // page. Example: with offset 20 and 10 items, position 25 goes to index 5, while position
        // 30 is dropped.
        if (position >= offset && position < result.size() + offset) {
            result.add(position - offset, moduleItem);
        }
    }

    /**
     * Handle data source filter hide condition.
     */
    private Observable<? extends DataSource> handleHideCondition(ModuleConfig config) {
        // The "hide" parameter is a comma-separated list, and surrounding spaces around each entry
        // are ignored.
        String filters = config.getDataSourceParamsFilter("hide");
        if (filters != null) {
            String[] conditions = filters.split(",");
            for (String condition : conditions) {
                switch (condition.trim()) {
                    case "bss":
                        // When there is no BSS contract this falls through, so a "bss" entry also
                        // hides the module on Fire TV.
                        if (BucketManager.getInstance().getFirstBucketAsBoolean("KEY_IS_BSS_CONTRACT")) {
                            return EMPTY_COLLECTION_OBSERVABLE;
                        }
                        // fall through
                    case "firetv":
                        if (FlavoredDeviceUtils.isFireTv()) {
                            return EMPTY_COLLECTION_OBSERVABLE;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Null means no hide condition matched and normal resolution continues.
        return null;
    }
}
