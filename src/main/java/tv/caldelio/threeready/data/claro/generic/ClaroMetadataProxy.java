/*
 * Implements MetadataProxy around a network adapter fetched from Components at construction; the
 * Application argument is not read, and no other behaviour is defined here.
 */
package tv.caldelio.threeready.data.claro.generic;

import android.app.Application;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.MetadataProxy;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.data.claro.generic.network.ClaroRetrofitAdapter;

public class ClaroMetadataProxy implements MetadataProxy {

    private static final String TAG = LogTag.makeTag(ClaroMetadataProxy.class);

    private final ClaroRetrofitAdapter retrofitAdapter;

    public ClaroMetadataProxy(Application application) {
        this.retrofitAdapter = Components.get(ClaroRetrofitAdapter.class);
    }
}
