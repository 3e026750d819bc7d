/*
 * Base for the app's dialog fragments. Subclasses supply the Dialog through createDialog, and
 * onCreateDialog routes its key-up and key-down events to overridable hooks unless blockKeys is
 * true. While the fragment is attached, a layout listener compares the activity content height
 * with its visible frame to report the keyboard being shown or hidden. A DialogListener is told on
 * every start and once on dismiss, after which it is dropped and the shared disposables are
 * cleared.
 */
package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.disposables.CompositeDisposable;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.startup.StartupFlow;

/**
 * Base dialog implementation which does not provide any data or UI layout of the dialog content.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Cleared rather than disposed on dismiss, so the composite can still accept new
     * subscriptions.
     */
    protected final CompositeDisposable disposable = new CompositeDisposable();
    protected final StartupFlow startupFlow = Components.get(StartupFlow.class);
    protected final Navigator navigator = Components.get(Navigator.class);
    private DialogListener dialogListener;

    private boolean isDismissed;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreate has already run at this point, so the blockKeys check below can see state
        // loaded there, such as a subclass's model.
        final Dialog dialog = createDialog(savedInstanceState);

        // When keys are blocked, no listener is attached and none of the key hooks below are
        // called from it.
        if(!blockKeys()) {
            dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onKeyUp(event);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(event);
                }
                // Actions other than up and down are left unconsumed.
                return false;
            });
        }
        return dialog;
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);

    /**
     * Check if the visible screen height is shortened to detect if the keyboard is displayed or hidden.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =  () -> {
        final View view = getActivity().findViewById(android.R.id.content);

        Rect visibleRect = new Rect();
        view.getWindowVisibleDisplayFrame(visibleRect);

        // Example: at density 2.0 the margin is 100 px, and a 1920 px content view with a 1100 px
        // visible frame gives 820, so the keyboard counts as shown. This runs on every layout
        // pass, so the hooks can fire again with the same result.
        int heightDiff = view.getHeight() - visibleRect.height();
        float marginOfError = Math.round(BaseDialogFragment.dpToPx(view.getContext(), 50));

        if (heightDiff > marginOfError) {
            onKeyboardDisplayed();
        } else {
            onKeyboardHide();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final View view = getActivity().findViewById(android.R.id.content);
        // The listener is held in a single field so that onDetach removes exactly the instance
        // added here.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        final View view = getActivity().findViewById(android.R.id.content);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public static float dpToPx(Context context, float valueInDp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // For example, 50 dp at density 1.5 returns 75.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }


    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(dialogListener != null) {
            dialogListener.onStart(this);
        }
        // Reapplied on every start, so overrides of isCancelable, such as a model-driven value,
        // take effect.
        setCancelable(isCancelable());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is dropped after it is notified, so a later onDismiss reaches no listener.
        isDismissed = true;
        if(dialogListener != null) {
            dialogListener.onDismiss(this);
        }
        dialogListener = null;
        disposable.clear();
    }

    public boolean isDismissed() {
        return isDismissed;
    }

    public void onKeyboardDisplayed() {
    }

    public void onKeyboardHide() {
    }

    public boolean onKeyDown(KeyEvent event) {
        // Key-down events are consumed exactly when blockKeys returns true.
        return blockKeys();
    };

    public boolean onKeyUp(KeyEvent event) {
        // Every key-up not consumed earlier is offered to
        // ChannelSwitchDialog.handleExternalNumericalInput, and its result decides whether the
        // event is consumed.
        return ChannelSwitchDialog.handleExternalNumericalInput(getActivity(), startupFlow, navigator, event, true);
    }

    public boolean onKeyLongPress(KeyEvent event) {
        return false;
    };

    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    };

    public void onUserInteraction() {
    };


    public boolean isCancelable() {
        return true;
    }

    /**
     * The default priority of 100 matches the DialogModel default.
     */
    public int getPriority() {
        return 100;
    }

    public boolean blockKeys() {
        return false;
    }

    public interface DialogListener {
        default void onStart(BaseDialogFragment dialogFragment) {

        }

        default void onDismiss(BaseDialogFragment dialogFragment) {

        }
    }
}
