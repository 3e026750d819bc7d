/*
 * Rent variant of the purchase confirmation dialog that supplies rent-specific translation keys
 * and button order, adds a rental-duration line and overrides purchaseProduct. newInstance packs
 * the VOD item and product into the arguments under EXTRA_VOD and EXTRA_PRODUCT. When confirmed is
 * true, the rental is handed to the rent PIN dialog; otherwise the VOD is purchased directly on an
 * IO thread. On success that direct path shows a transaction notification; on error it shows a
 * rent-limit or generic notification and calls updateViewsVisibility.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.generic.exception.BackendException;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodHandler;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.vod.model.RentLimitException;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class RentConfirmationDialog extends PurchaseConfirmationDialog {

    public static RentConfirmationDialog newInstance(VodItem vodItem, Product product) {
        RentConfirmationDialog dialog = new RentConfirmationDialog();

        Bundle args = new Bundle();
        args.putSerializable("EXTRA_VOD", vodItem);
        args.putParcelable("EXTRA_PRODUCT", product);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected void updateUi(VodVariant variant, Product product) {
        super.updateUi(variant, product);
        // Runs after the parent has filled the shared views, so only the duration line is added
        // here.
        updateRentDuration(product);
    }

    private void updateRentDuration(Product product) {
        long rentalDuration = product.getRentalPeriodInHours();
        String translation = translator.get("DETAIL_RENTAL_TIME_TEMPLATE");
        // Example: the template "Rental: %RENTAL_DURATION% hours" with a period of 48 becomes
        // "Rental: 48 hours".
        String placeholder = translation.replace("%RENTAL_DURATION%", String.valueOf(rentalDuration));

        // Hides the line when the substituted text is blank.
        if (StringUtils.isBlank(placeholder)) {
            rentDuration.setVisibility(View.GONE);
        } else {
            SpannableString spannableString = new SpannableString(placeholder);

            // The bold span runs from the first occurrence of the number to the end of the text.
            // In the example, start is 8, so "48 hours" is bolded.
            int start = placeholder.indexOf(String.valueOf(rentalDuration));
            int end = placeholder.length();

            // The check start > 0 skips the span both when the number is missing (-1) and when the
            // text begins with it (0).
            if (start > 0) {
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            rentDuration.setText(spannableString);
            rentDuration.setVisibility(View.VISIBLE);
        }
    }

    @Override
    String getConfirmationButtonTranslationKey(Boolean confirmed) {
        // A confirmed rental uses the discounted-price button label; otherwise the regular price
        // label is used.
        return confirmed ? "SCREEN_DETAIL_RENT_FOR_DISCOUNTED_PRICE_BUTTON" : "SCREEN_DETAIL_RENT_FOR_PRICE_BUTTON";
    }

    @Override
    DetailPageButtonOrder buttonOrder() {
        return DetailPageButtonOrder.Rent;
    }

    @SuppressLint("CheckResult")
    @Override
    void purchaseProduct(String genericProductId, boolean confirmed) {
        if (confirmed) {
            // A confirmed rental goes through the rent PIN dialog, which performs the purchase
            // itself once the PIN is accepted.
            navigator.showRentPinDialog(vod, genericProductId);
        } else {
            try {
                // Adding the subscription to the inherited composite disposable ties its lifetime
                // to the dialog's other subscriptions. Unlike the PIN path, this direct purchase
                // does no content-rights update.
                disposable.add(Components.get(VodHandler.class).purchaseVod(vod, genericProductId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            Components.get(Navigator.class).showPurchaseTransactionNotification(vod, genericProductId);
                        }, e -> {
                            if (e instanceof RentLimitException) {
                                Log.e(PurchaseConfirmationDialog.TAG, "Rent limit exceeded error: " + e.getMessage());
                                navigator.showRentFailedNotification(true);
                            } else {
                                Log.e(PurchaseConfirmationDialog.TAG, "Rent error.", e);
                                navigator.showSubscribeFailedNotification();
                            }
                            // Only the error branch resets the views; the success branch only
                            // shows the notification.
                            updateViewsVisibility(View.GONE, View.VISIBLE);
                        }));
            } catch (BackendException e) {
                // A BackendException thrown while building the purchase call is only printed, with
                // no notification or view change.
                e.printStackTrace();
            }
        }
    }

    @Override
    String getInfoTranslationKey() {
        return "RENT_INFO";
    }

    @Override
    String getTitleTranslationKey() {
        return "SCREEN_RENT_CONFIRMATION_HEADER";
    }
}
