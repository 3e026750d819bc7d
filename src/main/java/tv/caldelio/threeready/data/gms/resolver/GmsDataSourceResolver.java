package tv.caldelio.threeready.data.gms.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceParams;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.gms.GmsHandler;

/**
 * Resolver to convert the the module configs into GMS data stream requests.
 * The resolver will map the module configuration to fetch request.
 */
public class GmsDataSourceResolver implements Component {

    /**
     * Only used as match codes; they must stay distinct and differ from UriMatcher.NO_MATCH.
     */
    private static final int APPLICATIONS = 100;
    private static final int NOTIFICATIONS = 102;
    private static final int PROGRAMS = 103;

    private final GmsHandler mGmsHandler = Components.get(GmsHandler.class);

    private final UriMatcher uriMatcher;

    {
        // Authority is the GMS service's string form and each path is a request method name. A
        // config only resolves when both parts equal one of these.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_apps", APPLICATIONS);
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_notifications", NOTIFICATIONS);
        uriMatcher.addURI(ModuleDataSourceService.GMS.toString(), "android_tv_channels", PROGRAMS);
    }

    /**
     * Convert the module config to the corresponding data stream request.
     *
     * @param config Config which points to the data source stream.
     * @return Data stream of the request.
     */
    public Observable resolve(ModuleConfig config) {
        // The data source is dereferenced without a check, so the config must carry one.
        ModuleDataSourceParams params = config.getDataSource().getParams();

        // For example, service GMS with method "android_tv_notifications" builds a URI that
        // matches NOTIFICATIONS and goes to getSystemNotifications.
        Uri uri = new Uri.Builder()
                .authority(config.getDataSource().getService().toString())
                .path(config.getDataSource().getRequest().getMethod())
                .build();

        switch (uriMatcher.match(uri)) {
            case APPLICATIONS:
                return mGmsHandler.getApps(params);

            case NOTIFICATIONS:
                return mGmsHandler.getSystemNotifications(params);

            case PROGRAMS:
                return mGmsHandler.getPrograms(params);
        }

        // Any other service or method yields null, so callers must handle a null stream.
        return null;
    }
}
