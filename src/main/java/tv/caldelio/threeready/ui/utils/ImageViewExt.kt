/*
 * Wraps Glide requests as ImageView extension functions. loadUrlAsGif requests an animated GIF
 * and, if that load fails, starts a loadUrl request with the fallback URL and placeholder. The
 * drawable loaders hand an existing drawable or resource to Glide, the resource form with a 600 ms
 * cross-fade. clearImage cancels the view's pending Glide request and releases its resource.
 */
package tv.caldelio.threeready.ui.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Utility extension functions for image view.
 */
fun ImageView.loadUrlAsGif(imageUrl: String?, imageUrlFallback: String?, placeholderImage: Int) {
    Glide.with(context)
            .asGif()
            .apply { options.set(GifOptions.DISABLE_ANIMATION, false) }
            .load(imageUrl)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Fall back to a static image when the GIF cannot be loaded.
                    post {
                        // Posting defers the fallback request until after this failure callback
                        // returns, rather than starting a new load into the same view while Glide
                        // is still handling the failed one.
                        loadUrl(imageUrlFallback, placeholderImage)
                    }
                    // False marks the failure as unhandled, so Glide still runs the target's own
                    // failure handling.
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable?,
                    model: Any,
                    target: Target<GifDrawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // False lets Glide put the GIF into the view itself.
                    return false
                }
            })
            .into(this)
}

/**
 * The placeholder shows until the URL loads, and the image is cropped to fill the view.
 */
fun ImageView.loadUrl(url: String?, placeholderImage: Int) {
    Glide.with(context)
            .load(url)
            .centerCrop()
            .placeholder(placeholderImage)
            .into(this)
}

fun ImageView.loadDrawable(drawable: Drawable?) {
    Glide.with(context)
            .load(drawable)
            .into(this)
}

fun ImageView.loadDrawable(@DrawableRes drawableId: Int) {
    Glide.with(context)
            .load(ContextCompat.getDrawable(context, drawableId))
            .transition(DrawableTransitionOptions().crossFade(600))
            .into(this)
}

fun ImageView.clearImage() {
    Glide.with(context).clear(this)
}
