/*
 * Shows the account's contracts as focusable cards and, when one is clicked, asks the account
 * handler to make it the current contract. Focus and default states restyle the card container
 * through the base presenter's helpers. A click first tells the update callback, then runs the
 * update on an io thread and handles the result on the main thread. Success finishes the startup
 * step and notifies the callback. Failure shows a non-cancelable dialog whose single button clears
 * the login settings and restarts first-time login.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.FlavoredAccountHandler;
import tv.caldelio.threeready.api.account.model.Contract;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.Session;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Presenter for the cards containing the Contract details.
 * Clicking a card updates the selected contract.
 */
public class ContractCardPresenter extends BaseCardPresenter<ContractCardPresenter.ViewHolder, Contract> {
    private static final String TAG = "tv.caldelio.threeready.ui.account.presenter.ContractCardPresenter";

    /**
     * These collaborators are looked up from Components when each presenter is constructed, so
     * they must be registered before that.
     */
    protected final Navigator navigator = Components.get(Navigator.class);
    private final FlavoredAccountHandler accountHandler = Components.get(FlavoredAccountHandler.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    /**
     * Its onFinished is called only after a successful contract update, never on failure.
     */
    private final StepCallback stepCallback;
    /**
     * Holds the most recently built failure dialog. The button listener dismisses through this
     * field, so a newer failure replaces the instance it refers to.
     */
    private AlertDialog contractUpdateFailedDialog;
    private final ContractUpdateCallback contractUpdateCallback;
    protected Translator translator = Components.get(Translator.class);

    public ContractCardPresenter(Context context, StepCallback stepCallback, ContractUpdateCallback contractUpdateCallback) {
        super(context);
        this.stepCallback = stepCallback;
        this.contractUpdateCallback = contractUpdateCallback;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without attaching, since the leanback row adds the view to the parent itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.contract_card, parent, false));
    }

    @Override
    public void onBindHolder(ViewHolder holder, Contract item) {
        super.onBindHolder(holder, item);
        holder.onBind(item);
    }

    @Override
    public void onDefaultState(ViewHolder holder, Contract item) {
        super.onDefaultState(holder, item);
        applyUnfocusedState(holder.contractCardContainer);
    }

    @Override
    public void onFocusedState(ViewHolder holder, Contract item) {
        super.onFocusedState(holder, item);
        applyFocusedState(holder.contractCardContainer);
    }

    @Override
    public void onClicked(ViewHolder holder, Contract item) {
        super.onClicked(holder, item);
        // Called before the request starts, so the caller learns of the attempt even when the
        // update then fails and onContractUpdated never comes.
        contractUpdateCallback.updateContractOngoing();
        // The item's id selects the contract. subscribeOn keeps the network work off the main
        // thread, and observeOn makes the callbacks and the dialog run on the main thread.
        accountHandler.updateContract(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // No action required.
                    }

                    @Override
                    public void onComplete() {
                        // The startup step is finished before the update callback hears of
                        // success.
                        stepCallback.onFinished();
                        contractUpdateCallback.onContractUpdated();
                        Log.d(TAG, "Contract successfully updated");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "Contract update failed", e);
                        // Each failure builds and shows a new dialog.
                        createContractUpdateFailedDialog();
                    }
                });
    }

    /**
     * If contract update fails, the user will see an error message;
     * Pop up an alert dialog with an error message and a try again button.
     */
    public void createContractUpdateFailedDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder();
        alertDialogBuilder.title(translator.get("GENERIC_ERROR_HANDLING_TITLE"));
        alertDialogBuilder.description(translator.get("ERR_PLAYER_GENERIC_MESSAGE"));
        // Button type 0 is the value the listener below checks to run the reset. The width comes
        // from the activity's application resources.
        alertDialogBuilder.addButton(0, translator.get("TRY_AGAIN_BUTTON"),
                navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.try_again_button_width));
        // Not cancelable, so the try-again button is the only way out of the dialog.
        alertDialogBuilder.cancelable(false);
        alertDialogBuilder.dismissOnBtnClick(true);
        contractUpdateFailedDialog = alertDialogBuilder.build();
        contractUpdateFailedDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
            @Override
            public void onButtonClick(int btnType, BaseButtonDialog dialog) {
                if (btnType == 0) {
                    contractUpdateFailedDialog.dismiss();

                    // Reset the authentication values.
                    Settings.authenticated.put(context,false);
                    Settings.claroId.put(context, "");
                    Settings.needsToSelectDefaultContract.put(context, false);
                    Session.isGuest.put(context,true);

                    // Restart the First Time Login.
                    navigator.showLoginDialog(navigator::startFirstTimeLoginFlow);
                }
            }
        });
        // Shown above any dialog already on screen.
        navigator.showDialogOnTop(contractUpdateFailedDialog);
    }

    public class ViewHolder extends BaseCardPresenter.ViewHolder {

        @BindView(R.id.contract_details)
        protected TextView contractDetails;
        @BindView(R.id.contract_card_container)
        protected FrameLayout contractCardContainer;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);

            // The placeholder font color is set once per holder at creation, not on each bind.
            contractDetails.setTextColor(layoutConfig.getPlaceholderFontColor());
        }

        void onBind(Contract item) {
            // Set the contract details.
            contractDetails.setText(item.getDescription());
        }
    }

    /**
     * Implemented by the screen hosting the cards. updateContractOngoing comes first on every
     * click, and onContractUpdated comes only on success.
     */
    public interface ContractUpdateCallback {
        // Callback method to be called before starting the contract update.
        void updateContractOngoing();

        // Callback method to be called after the contract update succeeded.
        void onContractUpdated();
    }
}
