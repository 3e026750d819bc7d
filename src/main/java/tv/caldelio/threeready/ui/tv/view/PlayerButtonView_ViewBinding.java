/*
 * Fills and clears the two child-view fields of a PlayerButtonView, looking each up by id in a
 * source view and checking its type.
 */
package tv.caldelio.threeready.ui.tv.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PlayerButtonView_ViewBinding implements Unbinder {
    private PlayerButtonView target;

    public PlayerButtonView_ViewBinding(PlayerButtonView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the source or the view found is
        // not of the requested class.
        target.mPlayerIcon = Utils.findRequiredViewAsType(source, R.id.player_icon_item_icon, "field 'mPlayerIcon'", PlayerIconView.class);
        target.mPlayerIconTitle = Utils.findRequiredViewAsType(source, R.id.player_icon_item_title, "field 'mPlayerIconTitle'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PlayerButtonView target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayerIcon = null;
        target.mPlayerIconTitle = null;
    }
}
