/*
 * Binds the date picker dialog's title and list views onto its fields and clears them on unbind.
 */
package tv.caldelio.threeready.ui.claro.tvguide.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class EpgDatePickerDialogFragment_ViewBinding implements Unbinder {
    private EpgDatePickerDialogFragment target;

    public EpgDatePickerDialogFragment_ViewBinding(EpgDatePickerDialogFragment target, View source) {
        this.target = target;

        // Fails if either view is missing from the layout or has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.date_picker_title, "field 'title'", FontTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.date_picker_rv, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EpgDatePickerDialogFragment target = this.target;
        // A second unbind call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.recyclerView = null;
    }
}
