/*
 * Looks up four required child views of an EpgGridView layout by id and stores them in the view's
 * fields, then nulls those fields on unbind. The constructor fills the fields. unbind may run only
 * once, because a second call finds target already null and throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Binds the xml file with the epg grid view.
 *
 */
public class EpgGridView_ViewBinding implements Unbinder {
    private EpgGridView target;

    public EpgGridView_ViewBinding(EpgGridView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is of another class, and
        // the quoted field name appears in the error.
        target.channelGridView = Utils.findRequiredViewAsType(source, R.id.epg_channel_grid, "field 'channelGridView'", VerticalGridView.class);
        target.timeLineView = Utils.findRequiredViewAsType(source, R.id.epg_timeline, "field 'timeLineView'", EpgTimeLineView.class);
        target.nowIndicatorView = Utils.findRequiredViewAsType(source, R.id.now_indicator_view, "field 'nowIndicatorView'", EpgNowIndicatorView.class);
        target.channelsLabel=  Utils.findRequiredViewAsType(source, R.id.epg_channel_grid_label, "field 'channelsLabel'", FontTextView.class);
    }

    @Override
    public void unbind() {
        EpgGridView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.channelGridView = null;
        target.timeLineView = null;
        target.nowIndicatorView = null;
        target.channelsLabel = null;
    }
}
