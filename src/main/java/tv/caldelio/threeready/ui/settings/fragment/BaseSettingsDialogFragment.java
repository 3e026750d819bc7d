/*
 * Declares the right-hand frame, vertical grid and title view that settings dialogs share. Each is
 * filled by id from the inflated layout through the matching binder. The class adds no behaviour
 * of its own.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public abstract class BaseSettingsDialogFragment extends BaseSlideDialogFragment {

    @BindView(R.id.settings_right_frame)
    View rightFrame;

    @BindView(R.id.settings_vertical_grid_view)
    VerticalGridView verticalGridView;

    @BindView(R.id.settings_title)
    FontTextView titleView;

}
