/*
 * Glide factory that creates series image loaders, each backed by the OkHttp client the wrapper
 * returns from getOkHttpClientWithoutUrlInterceptor.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;

/**
 * Creates series loader.
 */
public class SeriesImageModelLoaderFactory implements ModelLoaderFactory<Series, InputStream> {

    protected final OkHttpClientWrapper okHttpClientWrapper;

    /**
     * The wrapper is looked up once at construction and reused by every loader built afterwards.
     */
    public SeriesImageModelLoaderFactory() {
        this.okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    }

    @Override
    public ModelLoader<Series, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new SeriesImageModelLoader(okHttpClientWrapper.getOkHttpClientWithoutUrlInterceptor());
    }

    /**
     * There is nothing to release because the factory opens no resources of its own.
     */
    @Override
    public void teardown() {
        // Nothing to do here.
    }
}
