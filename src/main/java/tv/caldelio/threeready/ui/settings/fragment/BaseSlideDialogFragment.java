package tv.caldelio.threeready.ui.settings.fragment;

import android.app.Dialog;
import android.os.Bundle;

import butterknife.Unbinder;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;

/**
 * Full screen dialog whose content slides in from the side. Subclasses bind their views into
 * mUnBinder and run their own slide animations; the binding is released with the view.
 */
public abstract class BaseSlideDialogFragment extends BaseDialogFragment {

    protected Unbinder mUnBinder;

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }
}
