package tv.caldelio.threeready.data.pvr.resolver;

import android.content.UriMatcher;
import android.net.Uri;

import io.reactivex.Observable;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleDataSourceService;
import tv.caldelio.threeready.api.pvr.PvrHandler;

/**
 * Resolver class used to determine the content source from a PVR module.
 * Returns the related observable to request the module content.
 *
 */
public class PvrDataSourceResolver implements Component {
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Any value other than UriMatcher.NO_MATCH can serve as this match code.
     */
    private static final int RECORDING_INDEX = 100;
    private UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public PvrDataSourceResolver() {
        mUriMatcher.addURI(ModuleDataSourceService.PVR.toString(), "recording_index", RECORDING_INDEX);
    }

    /**
     * Resolve the module config to the related handler.
     *
     * @param moduleConfig Module to resolve.
     * @param rows How many rows should be loaded.
     * @param columns How columns should be loaded.
     * @return Observable which loads the given module data source service.
     */
    public Observable resolve(ModuleConfig moduleConfig, int rows, int columns) {
        // The service name becomes the authority and the request method becomes the path. For
        // example, authority PVR with path "recording_index" matches RECORDING_INDEX.
        Uri uri = new Uri.Builder().authority(moduleConfig.getDataSource().getService().toString())
                .path(moduleConfig.getDataSource().getRequest().getMethod()).build();

        switch (mUriMatcher.match(uri)) {
            case RECORDING_INDEX: {
                return pvrHandler.getCategoryContent(moduleConfig, rows, columns);
            }
        }

        // Any other service or method yields null, so callers must handle a missing observable.
        return null;
    }
}
