package tv.caldelio.threeready.data.generic;

import android.util.Pair;

import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.resolver.DataSourceResolver;

/**
 * Class which manages module data source loading.
 * Makes sure only the currently visible modules are being loaded.
 * Loads the modules from the top and keeps loading the next not loaded visible those which are currently visible.
 *
 */
public class DataSourceLoader {
    /**
     * Tag shared with the inner observers, which log under the loader's name.
     */
    static final String TAG = LogTag.makeTag(DataSourceLoader.class);
    /**
     * Three fixed threads with an unbounded queue: at most three resolves run at once and the rest
     * wait in FIFO order instead of being rejected. The factory names the threads with the
     * "Loader" prefix.
     */
    private static final ThreadPoolExecutor DATA_SOURCE_EXECUTOR = new ThreadPoolExecutor(
            3,
            3,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(),
            new RxThreadFactory("Loader", 4)
    );
    /**
     * Wraps the executor so subscribeOn runs every resolve on these three threads.
     */
    private static final Scheduler DATA_SOURCE_SCHEDULER = Schedulers.from(DATA_SOURCE_EXECUTOR);

    /**
     * Keyed by ModuleConfig, so lookups depend on its equals and hashCode. The map is not
     * synchronized; observer callbacks read and write it on the main thread.
     */
    private final Map<ModuleConfig, DataSourceInfo> moduleDataSourceInfoMap;
    private List<ModuleConfig> moduleConfigs;

    final DataSourceResolver dataSourceResolver = Components.get(DataSourceResolver.class);
    /**
     * Remembered so that loadVisibleModules() and each finished load can keep filling the same
     * number of slots.
     */
    private int visibleModulesToLoad;
    private final DataSourceCallback callback;


    public DataSourceLoader(DataSourceCallback callback, List<ModuleConfig> moduleConfigs) {
        this.callback = callback;
        this.moduleConfigs = moduleConfigs;
        this.moduleDataSourceInfoMap = new HashMap<>();
    }

    /**
     * Set the module configurations to load.
     */
    public void setModuleConfigs(List<ModuleConfig> moduleConfigs) {
        this.moduleConfigs = moduleConfigs;
    }

    /**
     * Load the currently visible modules which hasn't been already loaded.
     */
    public void loadVisibleModules() {
        loadVisibleModules(visibleModulesToLoad);
    }

    /**
     * Keeps count modules busy, walking from the top. Not-yet-requested, loading and
     * loaded-visible modules each take a slot; loaded hidden modules are skipped. Example, count
     * 3: A loaded hidden, B visible, C loading, D new gives A skipped, B 1, C 2, D started 3.
     */
    public void loadVisibleModules(int count) {
        visibleModulesToLoad = count;

        // The config should exists but just in case.
        if (moduleConfigs == null) {
            return;
        }

        int loadedCount = 0;
        for (ModuleConfig moduleConfig : moduleConfigs) {

            // Enough module datasources are loaded.
            if (loadedCount >= count) {
                return;
            }

            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);

            if (dataSourceInfo != null) {
                // Don't consider non visible datasource which is already loaded
                if (!dataSourceInfo.isVisible() && !dataSourceInfo.isLoading()) {
                    continue;
                }

                // Visible or loading module.
                loadedCount++;
            } else {
                // This module has not been loaded yet.
                loadedCount++;
                // The first page of a module always comes from the callback's default limit.
                loadModule(moduleConfig, callback.getDefaultLimit(moduleConfig));
            }
        }
    }

    public List<ModuleConfig> getModuleConfigs() {
        return moduleConfigs;
    }

    /**
     * Load a module with a given pagination.
     *
     * @param config The module config to be loaded.
     * @param page The pagination of the module to load.
     */
    public void loadModule(ModuleConfig config, Pair<Integer, Integer> page) {
        //Get or create the datasource info for the module config.
        DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(config);
        // Created with an empty list, so getContentData returns non-null empty data while the
        // first page is still loading.
        if (dataSourceInfo == null) {
            dataSourceInfo = new DataSourceInfo(config);
            moduleDataSourceInfoMap.put(config, dataSourceInfo);
        } else {
            // Check if the page to load is already in queue
            for (DataSourceObserver dataSourceObserver : dataSourceInfo.dataSourceObservers) {
                // Observers are never removed, so this skips pages that are in flight and pages
                // already loaded.
                if (dataSourceObserver.contains(page)) {
                    return;
                }
            }
        }

        Log.d(TAG, "Loading module[" + config.getId() + "][" + config.getTitle() + "], DataSource load queue size: " + DATA_SOURCE_EXECUTOR.getQueue().size());

        DataSourceObserver dataSourceObserver = new DataSourceObserver(config, page);
        dataSourceInfo.dataSourceObservers.add(dataSourceObserver);

        // Resolve runs on a loader thread. Results come back on the main thread, where the map and
        // lists are changed.
        dataSourceResolver.resolve(config, page.first, page.second)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSourceObserver);

    }

    /**
     * The null limit makes onNext replace the module's whole list. If the module was never
     * requested there is no info, and the result is dropped.
     */
    public void requestModuleUpdate(ModuleConfig module) {
        DataSourceObserver dataSourceObserver = new DataSourceObserver(module, null);
        DataSourceInfo info = moduleDataSourceInfoMap.get(module);
        if (info != null) {
            info.dataSourceObservers.add(dataSourceObserver);
        }
        Components.get(DataSourceResolver.class).resolve(module, 0, 0)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSourceObserver);
    }

    /**
     * Only works for modules already requested through loadModule; otherwise the request is
     * ignored.
     */
    public void requestPage(ModuleConfig module, Pair<Integer, Integer> page) {
        DataSourceInfo info = moduleDataSourceInfoMap.get(module);
        if (info == null) {
            Log.e(TAG, "No data source info available.");
            return;
        }

        // A total count of 0 means no clamping. Example with 25 items: page (20,10) becomes
        // (20,5), and page (25,10) is dropped.
        int totalCount = info.moduleData.getDataSource().getTotalCount();
        if (totalCount > 0 && page != null) {
            if (page.first >= totalCount) {
                return;
            }

            if (page.first + page.second > totalCount) {
                // Limit next page to the maximum available data.
                page = new Pair<>(page.first, totalCount - page.first);
            }
        }

        for (DataSourceObserver dataSourceObserver : info.dataSourceObservers) {
            if (dataSourceObserver.contains(page)) {
                return;
            }
        }

        DataSourceObserver dataSourceObserver = new DataSourceObserver(module, page);
        info.dataSourceObservers.add(dataSourceObserver);

        Components.get(DataSourceResolver.class).resolve(module, page.first, page.second)
                .subscribeOn(DATA_SOURCE_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataSourceObserver);
    }

    /**
     * @param module ModuleConfig to get the data sources for
     *
     * @return The data sources of the given module.
     */
    public ModuleData getContentData(ModuleConfig module) {
        // Null for modules never requested.
        DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(module);
        return dataSourceInfo != null ? dataSourceInfo.moduleData : null;
    }

    /**
     * The first delivery of each module happens in config order. The walk stops at the first
     * module that has not been requested or is still loading. Example: A loaded, B loading, C
     * loaded returns only A; when B finishes, B and then C follow. After its first delivery, a
     * module's later pages go straight to the callback.
     */
    public void onDataSourceLoaded(DataSourceInfo dataSourceInfo) {
        if (!dataSourceInfo.isReturned) {
            // Check if all visible modules has been loaded and return them all at once if they are all ready.
            for (ModuleConfig moduleConfig : moduleConfigs) {
                DataSourceInfo moduleInfo = moduleDataSourceInfoMap.get(moduleConfig);

                // Stop if there's a loading module.
                if (moduleInfo == null || moduleInfo.isLoading()) {
                    break;
                }

                if (!moduleInfo.isReturned) {
                    callback.onDataSourceLoaded(moduleInfo.moduleData);
                    moduleInfo.isReturned = true;
                }
            }
        } else {
            callback.onDataSourceLoaded(dataSourceInfo.moduleData);
        }

        // A finished module may now be hidden and free a slot, so the next modules get started.
        loadVisibleModules(visibleModulesToLoad);
    }

    /**
     * Stop to observe the data sources until they are released and ready to be garbage collected.
     */
    public void unSubscribeAll() {
        // Only walks the current moduleConfigs. The map is kept, so loaded data stays available.
        for (ModuleConfig module : moduleConfigs) {
            DataSourceInfo data = this.moduleDataSourceInfoMap.get(module);
            if (data == null) {
                continue;
            }

            for (DataSourceObserver dataSourceObserver : data.dataSourceObservers) {
                dataSourceObserver.unSubscribe();
            }
        }
    }

    /**
     * Datasource request is done.
     */
    public interface DataSourceCallback {

        /**
         * @return The default/initial limit of a module.
         */
        Pair<Integer, Integer> getDefaultLimit(ModuleConfig moduleConfig);

        /**
         * Pass the loaded module to the UI Component.
         */
        void onDataSourceLoaded(ModuleData moduleData);
    }

    /**
     * The data of which data source is loaded for a module.
     */
    private class DataSourceInfo {

        /**
         * Holds every page ever requested for the module; the duplicate checks rely on it.
         */
        final List<DataSourceObserver> dataSourceObservers = new ArrayList<>();
        ModuleData moduleData;

        // isLoaded indicates if the loading of the data source is finished.
        // Used to determine if a module has been loaded.
        boolean isLoaded;

        // isReturned mark if the data source content has been returned at least once to the UI.
        // Used to determine which datasource has been requested an update.
        boolean isReturned;

        public DataSourceInfo(ModuleConfig moduleConfig) {
            ArrayList contents = new ArrayList();
            DataSource dataSource = new DataSource(contents);
            this.moduleData = new ModuleData(moduleConfig, dataSource);
        }

        /**
         * A module is counted as visible only after it loaded; before that it counts as loading.
         */
        public boolean isVisible() {
            return isLoaded && moduleData.isVisible();
        }

        /**
         * isLoaded is never reset, so later page requests don't turn a module back to loading.
         */
        public boolean isLoading() {
            return !isLoaded;
        }
    }

    /**
     * Observer for data source loading.
     */
    protected class DataSourceObserver implements Observer<DataSource> {

        // List of subscription disposable references.
        private final List<Disposable> disposables = new ArrayList<>();
        private final ModuleConfig moduleConfig;
        private final Pair<Integer, Integer> limit;
        /**
         * Taken at construction, so the logged time includes the wait in the executor queue.
         */
        private final long startTime = System.nanoTime();

        public DataSourceObserver(ModuleConfig moduleConfig, Pair<Integer, Integer> limit) {
            this.moduleConfig = moduleConfig;
            this.limit = limit;
        }

        /**
         * Test if result of the current observable is already part of the given pagination.
         */
        public boolean contains(Pair<Integer, Integer> newLimit) {
            // Null means the full, unpaged list.
            if (limit == null && newLimit == null) {
                // No pagination for data source or same pagination requested.
                return true;
            } else if (limit == null || newLimit == null) {
                // Missing or bigger data pagination.
                return false;
            }

            // Any page starting before the current end counts as covered. With current (20,20),
            // new (0,10) and (30,20) give true, while (40,10) goes on to the check below.
            if (newLimit.first < (limit.first + limit.second)) {
                // Requested limit overlaps with the current limit
                return true;
            }

            // Detect if future limit is included in the current limit.
            return !(limit.first > newLimit.first || (limit.first + limit.second) < (newLimit.first + newLimit.second));
        }

        public void unSubscribe() {
            RxUtils.disposeSilently(disposables);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            disposables.add(disposable);
        }

        @Override
        public void onNext(DataSource dataSource) {
            Log.d(TAG, "DataSource loaded for module[" + moduleConfig.getId() + "][" + moduleConfig.getTitle() + "][size:" + dataSource.getList().size() + "] "
                    + (limit != null ? "with limit[" + limit.first + "," + limit.second + "] " : "")
                    + "in " + TimeUtils.nanoDeltaMillis(startTime) + " ms"
            );


            //Get the datasource info for the module config.
            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);

            // No info means the module was never requested here, and the result is dropped.
            if (dataSourceInfo != null) {
                dataSourceInfo.moduleData.getDataSource().setTitle(dataSource.getTitle());
                // The total count stored here is what requestPage clamps against.
                dataSourceInfo.moduleData.getDataSource().setTotalCount(dataSource.getTotalCount());

                if (limit != null) {
                    // Indices are clamped into the current list. Example: list size 5 with limit
                    // (20,10) inserts at 5, appending rather than leaving a gap. On the first load
                    // the list is empty, so both indices are 0 and the new items are simply
                    // appended.
                    int limitStart = Math.min(Math.max(0, limit.first), dataSourceInfo.moduleData.getDataSource().getList().size());
                    int limitEnd = Math.min(Math.max(0, limitStart + limit.second), dataSourceInfo.moduleData.getDataSource().getList().size());

                    if (limitStart != limitEnd) {
                        // Remove old data.
                        dataSourceInfo.moduleData.getDataSource().getList().subList(limitStart, limitEnd).clear();
                    }

                    // Add new data
                    dataSourceInfo.moduleData.getDataSource().getList().addAll(limitStart, dataSource.getList());
                } else {
                    // An unpaged result replaces everything.
                    dataSourceInfo.moduleData.getDataSource().getList().clear();
                    dataSourceInfo.moduleData.getDataSource().getList().addAll(dataSource.getList());
                }

                // Set on every page; this is what unblocks the ordered delivery in
                // onDataSourceLoaded.
                dataSourceInfo.isLoaded = true;

                onDataSourceLoaded(dataSourceInfo);
            }
        }

        /**
         * A failed module is still marked loaded so it can't stall delivery of the modules below
         * it. Its content stays as it was, which is empty for a first load.
         */
        @Override
        public void onError(Throwable e) {
            Log.e(TAG, "Failed to load DataSource for module " + moduleConfig, e);

            //Get the datasource info for the module config.
            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
            if (dataSourceInfo != null) {
                dataSourceInfo.isLoaded = true;

                onDataSourceLoaded(dataSourceInfo);
            }
        }

        /**
         * Covers a source that completes without emitting. The module is marked loaded so the
         * ordered delivery is not blocked. Does nothing if onNext already ran.
         */
        @Override
        public void onComplete() {
            DataSourceInfo dataSourceInfo = moduleDataSourceInfoMap.get(moduleConfig);
            if (dataSourceInfo != null && !dataSourceInfo.isLoaded) {
                Log.w(TAG, "Datasource onComplete is called but onNext was not. Mark it as loaded.");
                dataSourceInfo.isLoaded = true;
                onDataSourceLoaded(dataSourceInfo);
            }
        }
    }
}
