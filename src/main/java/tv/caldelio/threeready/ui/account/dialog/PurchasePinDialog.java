/*
 * Runs a paid VOD purchase once the inherited afterValidation hook fires, then refreshes channel
 * content rights when a product service with channels was supplied. The chain runs on an IO thread
 * and reports back on the main thread: success calls the optional callback, shows a transaction
 * notification and hides the spinner, while failure picks a rent-limit or a generic failure
 * notification. The Builder sets the VOD item and product id in its constructor and can add the
 * product service and callback. Only one purchase subscription is kept in rentDisposable, and it
 * is disposed both before a new purchase starts and on dismiss.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.content.DialogInterface;
import android.view.View;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.TvServiceHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.vod.model.RentLimitException;
import tv.caldelio.threeready.ui.generic.dialog.FlavoredPinDialog;
import tv.caldelio.threeready.ui.generic.dialog.PinDialog;

public class PurchasePinDialog extends PinDialog {

    private static final String TAG = LogTag.makeTag(PurchasePinDialog.class);

    private final TvServiceHandler tvServiceHandler = Components.get(TvServiceHandler.class);

    private String productId;
    private VodItem vodItem;
    private ProductService productService;
    private OnSuccessPurchaseCallback onSuccessPurchaseCallback;
    /**
     * Starts as an already-disposed placeholder, so buyItem and onDismiss can call dispose before
     * any purchase has run.
     */
    private Disposable rentDisposable = Disposables.empty();

    @Override
    protected void afterValidation() {
        try {
            // A BackendException raised while building the purchase call is only logged; no
            // notification is shown.
            buyItem();
        } catch (BackendException e) {
            Log.e(TAG, "Backend exception for purchase VOD " + e);
        }
    }

    private void buyItem() throws BackendException {
        setLoadingSpinnerVisibility(true);
        // Disposing the earlier chain before replacing the field means a repeated validation
        // cannot leave two purchases running, each firing its own notification.
        rentDisposable.dispose();
        // andThen starts the rights update only after the purchase completes, so a purchase error
        // skips it and goes straight to onPurchaseFail.
        rentDisposable = vodHandler.purchaseVod(vodItem, productId)
                .andThen(updateTvContentRights())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseSuccess, this::onPurchaseFail);
    }

    private CompletableSource updateTvContentRights() {

        // With no product service or no channel list there is nothing to refresh, so an
        // already-completed Completable lets the chain finish at once.
        if (productService == null || productService.getChannels() == null) {
            return Completable.complete();
        }

        // fromAction defers the update until subscription, so it runs on the IO scheduler after
        // the purchase rather than when the chain is built. onErrorComplete swallows a rights
        // failure, so a completed purchase is never reported as failed.
        return Completable.fromAction(() -> tvServiceHandler.updateChannelsContentRights(productService.getChannels()))
                .doOnError((e) -> Log.e(TAG, "Error updating content rights", e))
                .onErrorComplete();
    }

    void onPurchaseSuccess() {
        if (onSuccessPurchaseCallback != null) {
            onSuccessPurchaseCallback.onSuccess();
        }
        navigator.showPurchaseTransactionNotification(vodItem, productId);
        setLoadingSpinnerVisibility(false);
    }

    void onPurchaseFail(Throwable e) {
        // Only RentLimitException leads to the rent-failed notification; any other throwable,
        // including network errors, falls through to the generic failure notification.
        if (e instanceof RentLimitException) {
            Log.e(TAG, "Rent limit exceeded error: " + e.getMessage());
            navigator.showRentFailedNotification(true);
        } else {
            Log.e(TAG, "Purchase error.", e);
            navigator.showSubscribeFailedNotification();
        }
        setLoadingSpinnerVisibility(false);
    }

    private void setLoadingSpinnerVisibility(boolean visible) {
        if (visible) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space in the layout, so the dialog
            // does not shift when it hides.
            loadingSpinner.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Disposing here stops late results from calling the navigator or touching the spinner
        // after the dialog has closed.
        rentDisposable.dispose();
    }

    public interface OnSuccessPurchaseCallback {
        void onSuccess();
    }

    public static class Builder extends FlavoredPinDialog.Builder<PurchasePinDialog> {

        @Override
        protected PurchasePinDialog getPinDialog() {
            return new PurchasePinDialog();
        }

        public Builder(VodItem vodItem, String productId) {
            // Writes straight onto the dialog instance held by the base builder, so both values
            // are set before the dialog is shown.
            pinDialog.vodItem = vodItem;
            pinDialog.productId = productId;
        }

        public Builder setProductService(ProductService productService) {
            pinDialog.productService = productService;
            return this;
        }

        /**
         * Returns the base builder type, so a chain continuing after this call can no longer reach
         * setProductService; call that one first.
         */
        public FlavoredPinDialog.Builder<PurchasePinDialog> setOnSuccessPurchaseCallback(OnSuccessPurchaseCallback callback) {
            pinDialog.onSuccessPurchaseCallback = callback;
            return this;
        }
    }
}
