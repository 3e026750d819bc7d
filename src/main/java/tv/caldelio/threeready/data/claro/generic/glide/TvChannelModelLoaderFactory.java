/*
 * Glide factory for channel logo loaders. It resolves the OkHttp client wrapper and the TV cache
 * proxy from Components once, then hands both to each TvChannelModelLoader it builds.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;

/**
 * Factory class that builds the channel logo model loader.
 */
public class TvChannelModelLoaderFactory implements ModelLoaderFactory<TvChannelReference, InputStream> {

    protected final OkHttpClientWrapper okHttpClientWrapper;
    protected final TvCacheProxy tvCacheProxy;

    public TvChannelModelLoaderFactory() {
        this.okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
        this.tvCacheProxy = Components.get(TvCacheProxy.class);
    }

    @Override
    public ModelLoader<TvChannelReference, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // Every loader receives the same cache proxy instance, so all of them read logo URLs from
        // one shared proxy; multiFactory is not used.
        return new TvChannelModelLoader(okHttpClientWrapper.getOkHttpClientWithoutUrlInterceptor(), tvCacheProxy);
    }

    /**
     * No resources are owned here, since the client wrapper and proxy both come from Components.
     */
    @Override
    public void teardown() {
        // Nothing to do here.
    }
}
