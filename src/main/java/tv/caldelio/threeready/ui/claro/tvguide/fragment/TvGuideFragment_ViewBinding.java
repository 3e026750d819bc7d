/*
 * Binds the guide fragment's grid and detail views onto its fields and clears them on unbind.
 */
package tv.caldelio.threeready.ui.claro.tvguide.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgDetailView;
import tv.caldelio.threeready.ui.claro.tvguide.view.EpgGridView;

public class TvGuideFragment_ViewBinding implements Unbinder {
    private TvGuideFragment target;

    public TvGuideFragment_ViewBinding(TvGuideFragment target, View source) {
        this.target = target;

        // Fails if either view is missing from the layout or has another type.
        target.epgGridView = Utils.findRequiredViewAsType(source, R.id.epg_grid, "field 'epgGridView'", EpgGridView.class);
        target.epgDetailView = Utils.findRequiredViewAsType(source, R.id.epg_preview, "field 'epgDetailView'", EpgDetailView.class);
    }

    @Override
    public void unbind() {
        TvGuideFragment target = this.target;
        // A second unbind call throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.epgGridView = null;
        target.epgDetailView = null;
    }
}
