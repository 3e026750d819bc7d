/*
 * Finds the menu_title view in a label row and assigns it to LabelHolder's mTitleView at
 * construction, so the holder can use it without its own lookup.
 */
package tv.caldelio.threeready.ui.menu.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Assigns and clears mTitleView of LabelAdapter.LabelHolder. Each instance can unbind only once; a
 * second call throws IllegalStateException.
 */
public class LabelAdapter$LabelHolder_ViewBinding implements Unbinder {
    private LabelAdapter.LabelHolder target;

    @UiThread
    public LabelAdapter$LabelHolder_ViewBinding(LabelAdapter.LabelHolder target, View source) {
        this.target = target;

        // Fails at construction if the row layout has no menu_title view or it is not a
        // FontTextView.
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'mTitleView'", FontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelAdapter.LabelHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releases the holder's reference to the row's title view.
        target.mTitleView = null;
    }
}
