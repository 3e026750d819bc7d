package tv.caldelio.threeready.data.gms;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.FileUtils;
import tv.caldelio.threeready.api.config.model.local.LocalConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.PackageUtils;
import tv.caldelio.threeready.api.gms.GmsContract;
import tv.caldelio.threeready.api.gms.GmsProxy;
import tv.caldelio.threeready.api.gms.model.AppInfo;
import tv.caldelio.threeready.data.gms.projection.AppProjection;

/**
 * Base implementation to retrieve data from the GMS Core.
 */
public abstract class BaseGmsProxy implements GmsProxy {
    static final String TAG = LogTag.makeTag(BaseGmsProxy.class);
    /**
     * Application context.
     */
    private final Application context;

    static {
        // Grayscale color filter.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.0F);
        new ColorMatrixColorFilter(matrix);
    }

    public BaseGmsProxy(Application context) {
        this.context = context;
    }

    @Override
    public List<AppInfo> getApps(ModuleDataSourceParams dataSourceParams, List<String> featuredApps, List<String> storeApps) {
        PackageManager packageManager = context.getPackageManager();

        // Only activities in the leanback launcher category are candidates; a null or empty result
        // ends early with an empty list.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        List<ResolveInfo> res = packageManager.queryIntentActivities(intent, 0);

        if (res == null || res.isEmpty()) {
            return Collections.emptyList();
        }

        List<AppInfo> apps = new ArrayList<>();
        List<AppInfo> initialApps = new ArrayList<>();
        List<AppInfo> moreApps = new ArrayList<>();

        Map<String, Long> appsLastOpenedTimeMap = getAppsLastOpenedTimeMap();
        for (ResolveInfo ri : res) {
            AppInfo appInfo;

            String packageName = ri.activityInfo.packageName;

            // Do not return ourself.
            if (context.getApplicationInfo().packageName.equals(packageName)) {
                continue;
            }

            // the activityInfo does not actually contain the package
            Intent launchIntent = packageManager.getLeanbackLaunchIntentForPackage(ri.activityInfo.packageName);
            // Packages without a leanback launch intent cannot be started from the list, so they
            // are dropped.
            if (launchIntent == null) {
                Log.i(TAG, "No launcher Activity for package [" + ri.activityInfo.packageName + "]. We ignore it.");
                continue;
            }

            String title = PackageUtils.getAppNameByPackageName(context, packageName);

            // The containsKey check avoids unboxing a null; 0 means "never opened", which
            // getLastOpenedTime treats as a fallback to the initial order.
            long lastOpenedTime = appsLastOpenedTimeMap.containsKey(packageName) ? appsLastOpenedTimeMap.get(packageName) : 0;
            appInfo = new AppInfo(packageName, title, lastOpenedTime,
                    featuredApps.indexOf(packageName),
                    storeApps.indexOf(packageName),
                    ri.activityInfo.name, launchIntent);
            if (applyFilters(appInfo, dataSourceParams)) {
                apps.add(appInfo);
            }
        }

        // Split apps into those listed in the initial order and the rest; outside the "featured"
        // sort, the listed ones always come first.
        List<String> initialAppOrder = Components.get(LocalConfig.class).getInitialAppOrder();
        for (AppInfo app : apps) {
            if (initialAppOrder.contains(app.getPackageName())) {
                initialApps.add(app);
            } else {
                moreApps.add(app);
            }
        }

        Comparator<AppInfo> appSorter = buildAppSorter(dataSourceParams, featuredApps, initialAppOrder);
        if (appSorter != null) {
            for (String sortType : dataSourceParams.getSort()) {
                // A "featured" sort returns early: all apps are sorted together by the comparator,
                // and the initial-order grouping is not applied.
                if ("featured".equalsIgnoreCase(sortType)) {
                    apps.clear();
                    apps.addAll(initialApps);
                    apps.addAll(moreApps);
                    apps.sort(appSorter);
                    return apps;
                }
            }

            // Sort only the apps that are not in the initial app order.
            moreApps.sort(appSorter);
        }

        // Sort the initial app to match the order of the initial app order.
        initialApps.sort(Comparator.comparing(appInfo -> initialAppOrder.indexOf(appInfo.getPackageName())));
        apps.clear();
        apps.addAll(initialApps);
        apps.addAll(moreApps);
        return apps;
    }

    /**
     * Filter groups are OR'ed. An app passes if any "type" entry or any "package" entry matches
     * it. If a filter is set but nothing matches, the app is excluded. A null params or empty
     * filter lets every app through.
     */
    private boolean applyFilters(AppInfo appInfo, ModuleDataSourceParams dataSourceParams) {
        if (dataSourceParams == null) {
            return true;
        }

        if (dataSourceParams.getFilter() == null || dataSourceParams.getFilter().size() == 0) {
            // No filter -> add any app.
            return true;
        }

        List<String> filterTypeList = dataSourceParams.getFilterList("type");
        if (filterTypeList != null && !filterTypeList.isEmpty()) {
            for (String type : filterTypeList) {
                switch (type) {
                    case "featured":
                        if (appInfo.isFeatured()) {
                            return true;
                        }
                        break;
                    // "installed" matches only apps that are neither featured nor store apps.
                    case "installed":
                        // we assume, that all of the found apps are installed on the device
                        if (appInfo.isFeatured() || appInfo.isStore()) {
                            break;
                        }
                        return true;
                    case "store":
                        if (appInfo.isStore()) {
                            return true;
                        }
                        break;
                }
            }
        }

        // Return packages based on filter.
        List<String> packages = dataSourceParams.getFilterList("package");
        if (packages != null && !packages.isEmpty()) {
            for (String packageName : packages) {
                if (packageName != null && packageName.equals(appInfo.getPackageName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return Map of LAUNCHER packages and their time of last use.
     */
    private Map<String, Long> getAppsLastOpenedTimeMap() {
        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = null;
        try {
            cursor = contentResolver.query(GmsContract.Apps.CONTENT_URI, AppProjection.PROJECTION, null, null, null);

            // The cursor is closed even if mapping throws; query exceptions are not caught here
            // and propagate to getApps.
            return AppProjection.mapFromCursor(cursor);
        } finally {
            FileUtils.closeSafe(cursor);
        }
    }

    /**
     * Build the app sorter based on the provided sort types.
     *
     * @param params          The parameters holding the sort types.
     * @param featuredApps    The packages of the featured apps.
     * @param initialAppOrder The initial order of the app packages.
     * @return Best matching comparator for the app list, or null if no sorting is needed.
     */
    private Comparator<AppInfo> buildAppSorter(final ModuleDataSourceParams params, List<String> featuredApps, List<String> initialAppOrder) {
        if (params == null) {
            return null;
        }

        String[] sortTypes = params.getSort();
        if (sortTypes == null || sortTypes.length == 0) {
            return null;
        }

        // Sort types act as tie-breakers in the given order: the next type is consulted only when
        // the current one compares equal. Unknown types compare equal.
        return (l, r) -> {
            int comparisonValue;
            for (String sortType : sortTypes) {
                switch (sortType) {
                    case "featured":
                        // Sort TV app based on their index inside the TV app list.
                        // Apps missing from the featured list (index -1) compare as the largest unsigned value and go last.
                        comparisonValue = Integer.compareUnsigned(featuredApps.indexOf(l.getPackageName()), featuredApps.indexOf(r.getPackageName()));
                        break;
                    case "recency":
                        // Sort TV app based on their last opened time.
                        comparisonValue = Long.compare(getLastOpenedTime(r, initialAppOrder), getLastOpenedTime(l, initialAppOrder));
                        break;
                    case "package":
                        // Sort packages based on the order inside the filter.
                        List<String> overwriteOrder = params.getSortList("package");
                        if (overwriteOrder != null) {
                            int lrOrderIndex = overwriteOrder.indexOf(l.getPackageName());
                            // Packages missing from the sort list go last; ties among them fall
                            // through to the next sort type.
                            if (lrOrderIndex == -1) lrOrderIndex = Integer.MAX_VALUE;
                            int rrOrderIndex = overwriteOrder.indexOf(r.getPackageName());
                            if (rrOrderIndex == -1) rrOrderIndex = Integer.MAX_VALUE;
                            comparisonValue = Integer.compare(lrOrderIndex, rrOrderIndex);
                        } else {
                            comparisonValue = 0;
                        }
                        break;
                    case "title":
                        // Sort TV apps based on their names.
                        comparisonValue = l.getName().compareToIgnoreCase(r.getName());
                        break;
                    default:
                        comparisonValue = 0;
                        break;
                }

                if (comparisonValue != 0) {
                    return comparisonValue;
                }
            }

            return 0;
        };
    }

    /**
     * Store apps get Long.MAX_VALUE, so under "recency" they sort ahead of all others.
     */
    private long getLastOpenedTime(AppInfo appInfo, List<String> initialAppOrder) {
        if (appInfo.isStore()) {
            // Sort store apps so that they stay together.
            return Long.MAX_VALUE;
        } else if (appInfo.getLastOpened() == 0) {
            // If no "lastOpened" value was saved, use the index inside the initial app order.
            int index = initialAppOrder.indexOf(appInfo.getPackageName());
            if (index == -1) {
                return 0;
            } else {
                // Unopened apps rank by reversed position. With 4 initial entries, index 0 gives 4
                // and index 3 gives 1, so earlier entries sort as more recent; unlisted apps get
                // 0.
                return initialAppOrder.size() - index;
            }
        } else {
            return appInfo.getLastOpened();
        }
    }
}
