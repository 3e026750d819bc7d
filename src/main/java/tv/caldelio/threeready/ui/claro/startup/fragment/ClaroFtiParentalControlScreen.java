/*
 * Declares the view fields of a parental-control start step for ButterKnife to fill: activate and
 * deactivate buttons, a note, title, body and icon. It adds no behaviour of its own.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;

public class ClaroFtiParentalControlScreen extends StartFragment {

    @BindView(R2.id.activate_button)
    FontTextView activate;

    @BindView(R2.id.deactivate_button)
    FontTextView deactivate;

    @BindView(R2.id.note)
    TextView note;

    @BindView(R2.id.title)
    TextView title;

    @BindView(R2.id.body)
    TextView body;

    @BindView(R2.id.icon)
    ImageView icon;
}
