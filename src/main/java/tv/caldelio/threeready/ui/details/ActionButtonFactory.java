/*
 * Builds the action buttons of a video-on-demand detail page: play or resume, a purchase button
 * (buy, rent, subscribe, order or a generic buy), trailer, and add to or remove from my list. Each
 * public make method returns an Optional that is empty when the button does not apply, so a caller
 * can keep just the present ones. What each method builds depends on the guest state from
 * AccountHandler and on the item's entitlement, variants and first product. Click handlers are
 * lambdas that run later and act through the Navigator, and every purchase handler first checks
 * whether purchasing is disabled.
 */
package tv.caldelio.threeready.ui.details;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.util.Objects;
import java.util.Optional;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.FeatureUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.details.presenter.FlavoredBaseDetailsOverviewPresenter;
import tv.caldelio.threeready.ui.details.presenter.OnLikeClickListener;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * Factory class to create buttons for a given detail page based
 * on the subscription, product and purchase state of the VodItem.
 */
public class ActionButtonFactory {
    /**
     * Log tag used when a discounted price cannot be parsed.
     */
    static final String TAG = LogTag.makeTag(ActionButtonFactory.class);

    /**
     * Collaborators are looked up in the component registry once per factory instance, when its
     * fields initialise; the protected ones are also visible to subclasses.
     */
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final LocaleSettings localeSettings = Components.get(LocaleSettings.class);
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);

    private final AccountHandler accountHandler = Components.get(AccountHandler.class);
    private final BucketManager bucketManager = Components.get(BucketManager.class);

    /**
     * Guests always get a Watch button that asks them to log in. Signed-in users get a button only
     * when the item is entitled and has at least one variant; in every other case the result is
     * empty.
     */
    public Optional<ActionModel> makePlayButton(VodItem vodItem, Bookmark bookmark) {
        if (accountHandler.isGuest()) {
            return Optional.of(new ButtonActionModel(0, 0, getWatchActionText(vodItem, false), DetailPageButtonOrder.Watch, () -> {
                navigator.showLoginDialog(() -> {
                    // The item is put in the bucket before the first-time login flow starts, and
                    // only after the login dialog's callback runs.
                    bucketManager.addItemToBucket("KEY_SUBSCRIPTION_VOD_ITEM", vodItem);
                    navigator.startFirstTimeLoginFlow();
                });
            }));
        } else if (vodItem.isEntitled() && vodItem.getVariants() != null && !vodItem.getVariants().isEmpty()) {
            // Resume is decided once, when the button is built, so the label and the Resume or
            // Watch order slot always match.
            boolean isResume = isResume(vodItem, bookmark);
            return Optional.of(new ButtonActionModel(0, 0, getWatchActionText(vodItem, isResume),
                    isResume ? DetailPageButtonOrder.Resume : DetailPageButtonOrder.Watch, () -> {
                // The parental check runs at click time, not at build time. Both branches play the
                // first variant, which the entitlement check above guarantees exists.
                if (parentalControlManager.isRestricted(vodItem)) {
                    navigator.showParentalControlUnblockDialog((res) -> {
                        navigator.showVodPlayer(vodItem.getVariants().get(0), vodItem);
                    });
                } else {
                    navigator.showVodPlayer(vodItem.getVariants().get(0), vodItem);
                }
            }));
        }
        return Optional.empty();
    }

    /**
     * True only when the bookmark points at this same item by id and is playable. A bookmark for
     * another episode gives Play. Objects.equals treats two null ids as equal.
     */
    private boolean isResume(VodItem vodItem, Bookmark bookmark) {
        return bookmark != null
                && bookmark.getContentItem() != null
                && Objects.equals(vodItem.getId(), bookmark.getContentItem().getId())
                && bookmark.isPlayable();
    }

    /**
     * Returns, for example, the translated play text, a space, then the season and episode title.
     * If either number is missing, only the translated text is returned.
     */
    private String getWatchActionText(VodItem vodItem, boolean resume) {
        String resumeText = translator.get(resume ? "SCREEN_DETAIL_RESUME_BUTTON" : "SCREEN_DETAIL_PLAY_BUTTON");
        if (vodItem.hasSeasonNumber() && vodItem.hasEpisodeNumber()) {
            return resumeText + " " + vodItem.getTitleWithSeasonEpisode(translator, "", " ");
        }
        return resumeText;
    }

    /**
     * Only signed-in users who are not entitled get a purchase button. A multi-purchase variant
     * gives Order. Otherwise the first product's type picks Buy for EST, Rent for TVOD or
     * Subscribe for SVOD, and any other type falls through to empty. With no purchase variant, a
     * generic Buy button appears only when buyWhenNoPurchases is set.
     */
    public Optional<ActionModel> makePurchaseButton(VodItem vodItem, boolean buyWhenNoPurchases) {
        if (!accountHandler.isGuest() && !vodItem.isEntitled()) {
            VodVariant purchaseVariant = vodItem.getVariant(false);
            if (purchaseVariant != null) {
                if (purchaseVariant.isMultiPurchase()) {
                    return Optional.of(createOrderAction(vodItem));
                }
                // Only the first product counts, so the variant must have at least one product or
                // get(0) throws.
                Product defaultProduct = purchaseVariant.getProducts().get(0);

                switch (defaultProduct.getType()) {
                    case EST:
                        return Optional.of(createBuyAction(vodItem, defaultProduct));
                    case TVOD:
                        return Optional.of(createRentalAction(vodItem, defaultProduct));
                    case SVOD:
                        return Optional.of(createSubscriptionAction(vodItem, defaultProduct));
                }
            } else if (buyWhenNoPurchases) {
                return Optional.of(createDefaultPurchaseAction());
            }
        }
        return Optional.empty();
    }

    /**
     * The generic Buy button shows the rent-needed error while purchasing is disabled. Otherwise
     * it shows a dialog that cannot be cancelled and has one Close button, which dismisses it.
     */
    private ActionModel createDefaultPurchaseAction() {
        return new ButtonActionModel(translator.get("SMTV_BUY_BUTTON"), DetailPageButtonOrder.Buy,
                () -> {
                    if (FeatureUtils.Companion.isPurchaseDisabled())
                        navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_RENT_NEEDED_TITLE"),
                                translator.get("SCREEN_DETAIL_ALERT_RENT_NEEDED_BODY"));
                    else {
                        // The navigator must be a FlavoredNavigator here, or the cast throws when
                        // the button is clicked.
                        FlavoredNavigator bellTvNavigator = (FlavoredNavigator) navigator;
                        AlertDialog.Builder builder = new AlertDialog.Builder();
                        builder.title(translator.get("SCREEN_ORDER_OPTIONS_TITLE"));
                        builder.description(translator.get("SCREEN_UPSELL_CHANNEL_ERROR_MESSAGE"));
                        // The Close button width comes from a dimension resource, read through the
                        // application context.
                        builder.addButton(0, translator.get("CLOSE_BUTTON"),
                                navigator.getActivity().getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.try_again_button_width));
                        builder.cancelable(false);
                        builder.dismissOnBtnClick(true);
                        bellTvNavigator.showDialogOnTop(builder.build());
                    }

                });
    }

    /**
     * The Order button opens the product list for the item instead of a single confirmation.
     */
    private ActionModel createOrderAction(VodItem vodItem) {
        return new ButtonActionModel(translator.get("SCREEN_UPSELL_ORDER_BUTTON"), DetailPageButtonOrder.Order, () -> {
            if (FeatureUtils.Companion.isPurchaseDisabled())
                navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_ORDER_NEEDED_TITLE"),
                        translator.get("SCREEN_DETAIL_ALERT_ORDER_NEEDED_BODY"));
            else
                navigator.showProductsDialog(vodItem);
        });
    }

    /**
     * The label is built twice from the same keys: toString gives a plain text copy without spans,
     * and the second call keeps the strikethrough span.
     */
    private ActionModel createRentalAction(VodItem vodItem, Product product) {
        return new ButtonActionModel(getPurchaseActionText(product, "SCREEN_DETAIL_RENT_BUTTON", "SCREEN_DETAIL_RENT_FOR_PRICE_BUTTON", "SCREEN_DETAIL_RENT_FOR_DISCOUNTED_PRICE_BUTTON").toString(),
                DetailPageButtonOrder.Rent,
                getPurchaseActionText(product, "SCREEN_DETAIL_RENT_BUTTON", "SCREEN_DETAIL_RENT_FOR_PRICE_BUTTON", "SCREEN_DETAIL_RENT_FOR_DISCOUNTED_PRICE_BUTTON"), () -> {
            if (FeatureUtils.Companion.isPurchaseDisabled())
                navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_RENT_NEEDED_TITLE"),
                        translator.get("SCREEN_DETAIL_ALERT_RENT_NEEDED_BODY"));
            else
                navigator.showRentConfirmationDialog(vodItem, product);
        });
    }

    private ActionModel createBuyAction(VodItem vodItem, Product product) {
        return new ButtonActionModel(getPurchaseActionText(product, "SCREEN_DETAIL_BUY_BUTTON", "BUY_FOR_PRICE_BUTTON", "BUY_DISCOUNTED_INFO_PRODUCT_TEMPLATE").toString(),
                DetailPageButtonOrder.Buy,
                getPurchaseActionText(product, "SCREEN_DETAIL_BUY_BUTTON", "BUY_FOR_PRICE_BUTTON", "BUY_DISCOUNTED_INFO_PRODUCT_TEMPLATE"), () -> {
            if (FeatureUtils.Companion.isPurchaseDisabled())
                navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_PURCHASE_REQUIRED_TITLE"),
                        translator.get("SCREEN_DETAIL_ALERT_PURCHASE_REQUIRED_BODY"));
            else
                navigator.showBuyConfirmationDialog(vodItem, product);
        });
    }

    /**
     * The subscription confirmation gets the product id rather than the product, and null as its
     * third argument.
     */
    private ActionModel createSubscriptionAction(VodItem vodItem, Product product) {
        return new ButtonActionModel(getPurchaseActionText(product, "SCREEN_DETAIL_SUBSCRIBE_BUTTON", "SUBSCRIBE_FOR_PRICE_BUTTON", "SUBSCRIBE_FOR_DISCOUNTED_PRICE_BUTTON").toString(),
                DetailPageButtonOrder.Subscription,
                getPurchaseActionText(product, "SCREEN_DETAIL_SUBSCRIBE_BUTTON", "SUBSCRIBE_FOR_PRICE_BUTTON", "SUBSCRIBE_FOR_DISCOUNTED_PRICE_BUTTON"), () -> {
            if (FeatureUtils.Companion.isPurchaseDisabled())
                navigator.showErrorDialog(translator.get("SCREEN_DETAIL_ALERT_SUBSCRIPTION_REQUIRED_TITLE"),
                        translator.get("SCREEN_DETAIL_ALERT_SUBSCRIPTION_REQUIRED_BODY"));
            else
                navigator.showSubscribeConfirmationDialog(product.getId(), vodItem, null);
        });
    }

    /**
     * Uses the no-price label when the price is invalid or purchasing is disabled. Otherwise it
     * uses the price label, unless the discounted price is set, non-zero and different from the
     * regular amount; then the discount template is filled and the original price is struck
     * through.
     */
    private SpannableStringBuilder getPurchaseActionText(Product product, String labelWithoutPrice, String labelWithPrice, String labelWithDiscountPrice) {
        String currencySign = Components.get(LocaleSettings.class).getCurrencySign();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (!product.isValidPrice() || FeatureUtils.Companion.isPurchaseDisabled()) {
            spannable.append(translator.get(labelWithoutPrice));
        } else {
            // A failed parse, including a null discounted price, leaves 0.0, and 0.0 selects the
            // plain price label below.
            double discountedPrice = 0.0;
            try {
                discountedPrice = Double.parseDouble(product.getDiscountedPrice());
            } catch (Exception ex_) {
                Log.i(TAG, "getButtonText - can not parse discounted price into double: " + discountedPrice);
            }
            if (product.getDiscountedPrice() == null || discountedPrice == product.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount() || discountedPrice == 0.0) {
                spannable.append(replaceKeyWithPrice(labelWithPrice, product));
            } else {
                spannable.append(translator.get(labelWithDiscountPrice).replace("%price%", getPriceFormatted(product)).replace("%currency%", localeSettings.getCurrencySign()).replace("%discounted%", product.getDiscountedPrice()));
                // Strike through the original, non-discounted price.
                int start = spannable.toString().indexOf(currencySign);
                int end = start + currencySign.length() + getPriceFormatted(product).length() + 1;
                // indexOf returns -1 when the sign is absent. The span is then skipped, and it is
                // also skipped when the sign is at index 0.
                if (start > 0 && end > 0) {
                    spannable.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    /**
     * Fills %price% and %currency% in the translated label. %discounted% is left as it is.
     */
    private String replaceKeyWithPrice(String string, Product product) {
        return translator.get(string).replace("%price%", getPriceFormatted(product)).replace("%currency%", localeSettings.getCurrencySign());
    }

    /**
     * Always formats the BRL amount of the product, whatever the locale.
     */
    private String getPriceFormatted(Product product) {
        return StringUtils.formatPrice(product.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount());
    }

    /**
     * A trailer button exists only when the item has a trailer URL. Guests skip the parental
     * prompt even for restricted items.
     */
    public Optional<ActionModel> makeTrailerButton(VodItem vodItem) {
        if (vodItem.getTrailerPlaybackUrl() != null) {
            return Optional.of(new ButtonActionModel(0, 0, translator.get("SCREEN_DETAIL_TRAILER_BUTTON"), DetailPageButtonOrder.Trailer, () -> {
                if (parentalControlManager.isRestricted(vodItem) && !accountHandler.isGuest()) {
                    navigator.showParentalControlUnblockDialog((res) -> {
                        navigator.showTrailerPlayer(vodItem);
                    });
                } else {
                    navigator.showTrailerPlayer(vodItem);
                }
            }));
        }
        return Optional.empty();
    }

    /**
     * Signed-in users only. The click passes the inMyList value captured at build time, so the
     * button must be rebuilt for its label and click to reflect a changed state.
     */
    public <THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder, TItem extends ContentItem> Optional<ActionModel> makeLikeButton(THolder holder, TItem contentItem, OnLikeClickListener<THolder, TItem> changeFav, boolean inMyList) {
        if (!accountHandler.isGuest()) {
            return Optional.of(new ButtonActionModel(getButtonText(inMyList), DetailPageButtonOrder.Like,
                    () -> changeFav.changeMyListState(holder, contentItem, inMyList), null));
        }
        return Optional.empty();
    }

    /**
     * Picks the remove text when the item is already in the list and the add text otherwise.
     */
    private String getButtonText(Boolean isFavourite) {
        if (isFavourite) {
            return translator.get("REMOVE_FROM_MY_LIST_BUTTON");
        } else {
            return translator.get("ADD_TO_MY_LIST_BUTTON");
        }
    }
}
