/*
 * Lets Glide load a channel logo from just a channel reference by asking the TV cache for the logo
 * URL of that channel id.
 */
package tv.caldelio.threeready.data.claro.generic.glide;

import com.bumptech.glide.load.Options;

import okhttp3.OkHttpClient;

import tv.caldelio.threeready.api.tv.TvCacheProxy;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;

/**
 * Wrapper class that allows GLide to load TV channel logos without an url.
 */
public class TvChannelModelLoader extends UrlModelLoader<TvChannelReference> {

    private final TvCacheProxy tvCacheProxy;

    public TvChannelModelLoader(OkHttpClient okHttpClient, TvCacheProxy tvCacheProxy) {
        super(okHttpClient);
        this.tvCacheProxy = tvCacheProxy;
    }

    @Override
    protected String getUrl(TvChannelReference model, int width, int height, Options options) {
        // Size and options are ignored; an empty or null URL makes the base loader return no load
        // data, so nothing is fetched.
        return tvCacheProxy.getChannelLogoUrl(model.getChannelId());
    }
}
