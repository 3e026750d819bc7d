package tv.caldelio.threeready.ui.utils;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide listener that shows the given view when the resource loaded and hides it when the load
 * failed. Glide still handles the target in both cases.
 */
public class VisibilityListener<T> implements RequestListener<T> {

    private final View mView;

    public VisibilityListener(View view) {
        mView = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<T> target, boolean isFirstResource) {
        if (mView != null) {
            mView.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public boolean onResourceReady(T resource, Object model, Target<T> target, DataSource dataSource, boolean isFirstResource) {
        if (mView != null) {
            mView.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
