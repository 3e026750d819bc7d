/*
 * Supplies Glide with a 300 ms drawable cross-fade with cross-fading enabled for every load,
 * whatever the data source or whether it is the first resource.
 */
package tv.caldelio.threeready.ui.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Define custom transition for Glide with fade duration
 * of 300ms see {@link com.bumptech.glide.request.transition.DrawableCrossFadeFactory}.
 *
 */
public class CrossFadeTransitionFactory implements TransitionFactory<Drawable> {
    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        return new DrawableCrossFadeTransition(300, true);
    }
}
