/*
 * Glide factory for single-URL image models. build wraps the client from
 * getOkHttpClientWithoutUrlInterceptor in a new SingleImageModelLoader, which loads the model's
 * own URL without any shape selection.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;

/**
 * Creates picture loader for the SingleImageModel.
 */
public class SingleImageModelLoaderFactory implements ModelLoaderFactory<SingleImageModel, InputStream> {

    OkHttpClientWrapper okHttpClientWrapper;

    public SingleImageModelLoaderFactory() {
        // Looked up once at construction; every loader built later shares this wrapper.
        this.okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    }

    @Override
    public ModelLoader<SingleImageModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // A new loader is created per call, and multiFactory is ignored.
        return new SingleImageModelLoader(okHttpClientWrapper.getOkHttpClientWithoutUrlInterceptor());
    }

    @Override
    public void teardown() {
        // Nothing to do here.
    }
}
