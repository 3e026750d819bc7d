/*
 * Glide factory for content item image loaders. Every build call returns a fresh
 * MultiImageModelLoader that downloads through the client from
 * getOkHttpClientWithoutUrlInterceptor.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.data.claro.generic.network.OkHttpClientWrapper;

/**
 * Creates picture loader for content items.
 */
public class MultiImageModelLoaderFactory implements ModelLoaderFactory<ContentItem, InputStream> {

    OkHttpClientWrapper okHttpClientWrapper;

    public MultiImageModelLoaderFactory() {
        // Resolved once here and shared by every loader this factory builds.
        this.okHttpClientWrapper = Components.get(OkHttpClientWrapper.class);
    }

    @Override
    public ModelLoader<ContentItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
        // The multiFactory argument is not consulted; each call creates a new loader.
        return new MultiImageModelLoader(okHttpClientWrapper.getOkHttpClientWithoutUrlInterceptor());
    }

    @Override
    public void teardown() {
        // Nothing to do here.
    }
}
