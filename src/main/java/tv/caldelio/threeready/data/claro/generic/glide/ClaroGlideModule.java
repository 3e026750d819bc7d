/*
 * Glide app module that adds the picture model loaders to the Glide registry, so a load whose
 * model is a content item, series, single image model or channel reference goes through the
 * matching factory to an InputStream.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.generic.model.Series;
import tv.caldelio.threeready.data.generic.glide.SingleImageModel;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;

/**
 * Registers the picture model loaders, so Glide loads content items, series, single image models
 * and channel logos through them.
 */
@GlideModule
public class ClaroGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // prepend places each loader ahead of any loader already registered for the same model and
        // data classes, so these are tried first.
        registry.prepend(ContentItem.class, InputStream.class, new MultiImageModelLoaderFactory());
        registry.prepend(Series.class, InputStream.class, new SeriesImageModelLoaderFactory());
        registry.prepend(SingleImageModel.class, InputStream.class, new SingleImageModelLoaderFactory());
        registry.prepend(TvChannelReference.class, InputStream.class, new TvChannelModelLoaderFactory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false keeps Glide from reading modules declared in the manifest.
        return false;
    }
}
