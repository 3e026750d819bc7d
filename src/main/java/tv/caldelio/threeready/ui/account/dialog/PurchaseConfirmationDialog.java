/*
 * Shows a full-screen purchase confirmation for one VOD item and one product taken from the
 * fragment arguments, with cover, title, audio and subtitle languages, duration, content markers
 * and a row of price buttons. onCreateView binds and styles the views, and onViewCreated fills
 * them in. When the product arrives without a valid price, onCreate starts a background fetch that
 * later overwrites the product's price, currency, name and discount and then rebuilds the UI and
 * buttons itself. Buttons come from a language-to-variant map priced in BRL, while subclasses
 * supply the purchase call, text keys and button order. Rx subscriptions are collected in one list
 * and disposed on dismiss.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.CurrencyType;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.LoadingModel;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

/**
 * Subclasses decide the translation keys, the button order and how a purchase is carried out; this
 * base builds everything else around them.
 */
abstract class PurchaseConfirmationDialog extends BaseDialogFragment {
    protected static final String TAG = LogTag.makeTag(PurchaseConfirmationDialog.class);

    @BindView(R2.id.variant_cover_image)
    ImageView variantCoverImage;
    @BindView(R2.id.dialog_title)
    FontTextView titleView;
    @BindView(R2.id.audio_info)
    FontTextView audioInfo;
    @BindView(R2.id.subtitles_info)
    FontTextView subtitlesInfo;
    @BindView(R2.id.vod_duration)
    FontTextView vodDuration;
    @BindView(R2.id.rent_duration)
    FontTextView rentDuration;
    @BindView(R2.id.product_info)
    FontTextView productInfo;
    @BindView(R2.id.rent_content_marker)
    ContentMarkerView contentMarker;
    @BindView(R2.id.action_grid)
    HorizontalGridView actionGrid;
    @BindView(R2.id.one_click_buy)
    FontTextView oneBuyClickMessage;
    @BindView(R2.id.purchase_loading_spinner)
    ProgressBar purchaseLoadingSpinner;

    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    /**
     * Both are read from the arguments in onCreate; the product may be changed in place by
     * updateProductDetails, so later reads see the fetched values.
     */
    protected VodItem vod;
    protected Product product;

    protected AccountHandler accountHandler = Components.get(AccountHandler.class);

    /**
     * Every subscription started here is added to this list so onDismiss can dispose them
     * together.
     */
    private final List<Disposable> disposables = new ArrayList<>();
    /**
     * One adapter instance is reused for every button update; it is attached in onCreateView and
     * detached in onDismiss.
     */
    private final ActionsButtonsAdapter actionsAdapter = new ActionsButtonsAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, vod and product stay null and onViewCreated returns early on the null
        // vod.
        if (getArguments() != null) {
            vod = (VodItem) getArguments().getSerializable("EXTRA_VOD");
            product = getArguments().getParcelable("EXTRA_PRODUCT");

            // In case the product price is missing, fetch the purchase details for the VOD.
            if (product != null && !product.isValidPrice()) {
                // The fetch starts before the view exists, delivers on the main thread and builds
                // the buttons itself, because onViewCreated stops before building them when the
                // price is invalid.
                updateProductDetails();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_confirmation_dialog, container, false);
        // Binding must come before the style, image and marker calls below, which all use the
        // bound views.
        ButterKnife.bind(this, view);
        setupTextStyle();
        loadCoverImage();

        actionGrid.setAdapter(actionsAdapter);

        // Only markers that match the purchase-confirmation filter are shown.
        contentMarker.showMarkers(vod, ContentMarkers.TypeFilter.PurchaseConfirmation);

        return view;
    }

    /**
     * Zip waits for both the VOD's subscription packages and the user info, but passes on only the
     * packages, so the user info call just has to succeed. Only the first package is used. The
     * buttons are built with a null language, so getActions falls back to the single product's
     * button. An empty list, a null first entry or a failure in either call leaves only a back
     * button.
     */
    private void updateProductDetails() {
        disposables.add(Observable.zip(
                        accountHandler.getSubscriptionPackagesForVod(vod.getId()),
                        accountHandler.getUserInfo(),
                        (productServices, userInfo) -> productServices)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productServices -> {
                    if (!productServices.isEmpty() && productServices.get(0) != null) {

                        // Assign the updated details.
                        ProductService service = productServices.get(0);

                        // These setters change the product object taken from the arguments, so
                        // every later read of product, including the buttons, sees the fetched
                        // price.
                        product.setPrice(service.getValidPrice());
                        product.setCurrency(service.getCurrency());
                        product.setName(service.getTitle());
                        product.setDiscountedPrice(service.getDiscountedPrice());

                        // Create the button actions and set them.
                        LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> productMap = processRentProducts();

                        // Update the UI of the dialog.
                        updateUi(vod.getVariantForProduct(product.getId()), product);

                        // Update the One Click buy message visibility.
                        updateOneClickBuy();

                        // Update the button grid.
                        updateButtons(getActions(productMap, null));

                    } else {
                        // Without a usable package, the back button is still offered so the dialog
                        // can be closed.
                        updateButtons(getBackAction());
                    }
                }, throwable -> {
                    Log.e(TAG, "Failed to get product details for VOD ["
                            + vod + "] with: ", throwable);

                    updateButtons(getBackAction());
                }));
    }

    /**
     * Every text view gets the configured font colour; only the title is bold.
     */
    private void setupTextStyle() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        titleView.setTextColor(layoutConfig.getFontColor());
        titleView.setFontType(FontType.BOLD);

        audioInfo.setTextColor(layoutConfig.getFontColor());
        audioInfo.setFontType(FontType.REGULAR);

        subtitlesInfo.setTextColor(layoutConfig.getFontColor());
        subtitlesInfo.setFontType(FontType.REGULAR);

        vodDuration.setTextColor(layoutConfig.getFontColor());
        vodDuration.setFontType(FontType.REGULAR);

        rentDuration.setTextColor(layoutConfig.getFontColor());
        rentDuration.setFontType(FontType.REGULAR);

        productInfo.setTextColor(layoutConfig.getFontColor());
        productInfo.setFontType(FontType.REGULAR);

        oneBuyClickMessage.setTextColor(layoutConfig.getFontColor());
        oneBuyClickMessage.setFontType(FontType.REGULAR);

    }

    /**
     * Clearing first cancels any earlier load into the same ImageView. The VodItem itself is
     * passed to Glide as the model.
     */
    private void loadCoverImage() {
        Glide.with(getContext()).clear(variantCoverImage);
        Glide.with(getContext())
                .load(vod)
                .into(variantCoverImage);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a VOD, nothing is filled in and no buttons appear.
        if (vod == null) {
            return;
        }

        // Create the button actions and set them.
        LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> productMap = processRentProducts();

        // The first language key becomes the selected one; it is null when the variant has no
        // audio profiles.
        String selectedOptionLanguage = initializeLanguage(productMap);

        updateAudioInfo(selectedOptionLanguage);

        // Update the UI of the dialog.
        updateUi(vod.getVariantForProduct(product.getId()), product);

        // An invalid price means updateProductDetails is already fetching and will build the
        // buttons, so nothing more is done here.
        if (!product.isValidPrice()) {
            return;
        }

        // The user info value is ignored. Success and failure both render the one-click message
        // and the buttons for the selected language, so a failed call only adds a log line.
        disposables.add(accountHandler.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> {
                    // Update the One Click buy message visibility.
                    updateOneClickBuy();

                    //Update the button grid.
                    updateButtons(getActions(productMap, selectedOptionLanguage));
                }, throwable -> {
                    Log.e(TAG, "Error occurred while getting user info", throwable);

                    // Update the One Click buy message visibility.
                    updateOneClickBuy();

                    //Update the button grid.
                    updateButtons(getActions(productMap, selectedOptionLanguage));
                }));
    }

    /**
     * Groups variant/product pairs by each audio language of the variant, keeping the insertion
     * order of languages so the first one met can be selected. When a list already exists for a
     * language, each entry is compared. A strictly cheaper BRL price replaces it, while an equal
     * or higher price, or a missing BRL price, drops the new pair. Example: existing 19.90 and new
     * 9.90 replaces; existing 9.90 and new 19.90 skips.
     */
    private LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> processRentProducts() {
        LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> buttons = new LinkedHashMap<>();

        // The map has one entry, the product's own variant, so every language list starts from
        // that single pair.
        Map<VodVariant, Product> productMap = getVariantProductMap();
        for (VodVariant key : productMap.keySet()) {
            Pair<VodVariant, Product> pair = Pair.create(key, productMap.get(key));
            // A variant that lists the same language twice meets its own pair again; the equal
            // prices make shouldSkipVariant return true, so no duplicate is added.
            for (AudioProfile audioProfile : key.getAudioProfiles()) {

                ArrayList<Pair<VodVariant, Product>> pairs = buttons.get(audioProfile.getLanguage());
                if (pairs != null) {

                    // Update the product variant if it has higher price.
                    for (int i = 0; i < pairs.size(); i++) {
                        if (shouldReplaceVariant(pairs.get(i), pair)) {
                            pairs.set(i, pair);
                            break;
                        } else if (shouldSkipVariant(pairs.get(i), pair)) {
                            break;
                        } else if (i == pairs.size() - 1) {
                            pairs.add(pair);
                            break;
                        }
                    }
                } else {
                    ArrayList<Pair<VodVariant, Product>> products = new ArrayList<>();
                    products.add(pair);
                    buttons.put(audioProfile.getLanguage(), products);
                }
            }
        }
        return buttons;
    }

    private Map<VodVariant, Product> getVariantProductMap() {
        Map<VodVariant, Product> productMap = new HashMap<>();
        // The product's matching variant is the only key.
        productMap.put(vod.getVariantForProduct(product.getId()), product);
        return productMap;
    }

    /**
     * True when the new pair has no BRL price or costs at least as much in BRL as the existing
     * one. Example: existing 12.00 and new 12.00 gives true.
     */
    private boolean shouldSkipVariant(Pair<VodVariant, Product> existingProduct, Pair<VodVariant, Product> newProduct) {

        // If the price for the BRL currency is null or empty, skip this product option.
        if (newProduct.second.getPriceForCurrency(CurrencyType.BRL) == null) {
            return true;
        }

        // Skip current product if it has a higher price than the product in the same group.
        return existingProduct.second.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount()
                <=
                newProduct.second.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount();
    }

    /**
     * True only when the new pair has a BRL price strictly below the existing one; a missing BRL
     * price never replaces.
     */
    private boolean shouldReplaceVariant(Pair<VodVariant, Product> existingProduct, Pair<VodVariant, Product> newProduct) {

        // If the price for the BRL currency is null or empty, skip this product option.
        if (newProduct.second.getPriceForCurrency(CurrencyType.BRL) == null) {
            return false;
        }

        // Replace existing product if it has a higher price than the new product.
        return existingProduct.second.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount()
                >
                newProduct.second.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount();
    }

    /**
     * Because the map keeps insertion order, the first key is the language of the variant's first
     * audio profile.
     */
    private String initializeLanguage(LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> productMap) {
        Set<String> keys = productMap.keySet();

        // There is no audio language available.
        if (keys.isEmpty()) {
            return null;
        }

        // Return the first available audio language as selected one.
        return keys.iterator().next();
    }

    /**
     * An empty list is swapped for the back button so the grid always shows an action. The
     * recursion ends after one step, because getBackAction returns a single element.
     */
    private void updateButtons(List<ActionModel> buttons) {
        if (!buttons.isEmpty()) {
            actionsAdapter.setActions(buttons);
            actionGrid.setVisibility(View.VISIBLE);

            // Scroll and focus only when the adapter holds items, so the first button gets focus.
            if (actionGrid.getAdapter() != null && actionGrid.getAdapter().getItemCount() > 0) {
                actionGrid.smoothScrollToPosition(0);
                actionGrid.requestFocus();
            }
        } else {
            updateButtons(getBackAction());
        }

    }

    /**
     * A null or unknown language, or an empty list, falls back to one button for the dialog's own
     * product. A null product yields no button, so the result can be empty; updateButtons then
     * shows the back button.
     */
    private List<ActionModel> getActions(LinkedHashMap<String, ArrayList<Pair<VodVariant, Product>>> productMap, String selectedOptionLanguage) {
        List<ActionModel> actions = new ArrayList<>();
        List<Pair<VodVariant, Product>> productpairs = productMap.get(selectedOptionLanguage);

        if (productpairs == null || productpairs.isEmpty()) {
            getPurchaseButton(vod.getVariantForProduct(product.getId()), product).ifPresent(actions::add);
        } else {
            for (Pair<VodVariant, Product> productPair : productpairs) {
                //If product not found a back button is displayed.
                getPurchaseButton(productPair.first, productPair.second).ifPresent(actions::add);
            }
        }

        return actions;
    }

    private List<ActionModel> getBackAction() {
        return Collections.singletonList(new ButtonActionModel(
                translator.get("BACK_BUTTON"),
                DetailPageButtonOrder.BACK,
                this::dismiss));
    }

    /**
     * There are three outcomes: no product gives empty, a product without a BRL price gives a
     * loading placeholder, and otherwise a price button is built. The label is passed twice, once
     * as a plain string and once as the spannable that keeps any strikethrough.
     */
    private Optional<ActionModel> getPurchaseButton(VodVariant variant, Product product) {

        if (product == null) {
            return Optional.empty();
        } else if (product.getPriceForCurrency(CurrencyType.BRL) == null) {
            return Optional.of(new LoadingModel());
        }

        return Optional.ofNullable(new ButtonActionModel(
                getButtonText(
                        product.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount(),
                        product.getDiscountedPrice()).toString(),
                buttonOrder(),
                () -> {
                    // One-click buy counts as on when unset; in that case the spinner replaces the
                    // button grid before purchaseProduct is called.
                    if (Settings.oneClickBuy.get(getContext(), true)) {
                        updateViewsVisibility(View.VISIBLE, View.GONE);
                    }
                    // The second argument is the negation of the same one-click setting.
                    purchaseProduct(product.getId(), !Settings.oneClickBuy.get(getContext(), true));
                },
                (view, skipPurchaseDialog) -> onButtonFocusChange(variant, product, skipPurchaseDialog),
                getButtonText(
                        product.getPriceForCurrency(CurrencyType.BRL).getCurrencyAmount(),
                        product.getDiscountedPrice())));
    }

    /**
     * Builds the label from the original price and the discounted price, which arrives as a
     * string. A null or unparsable string is logged and leaves the discount at 0, which hides it.
     * The discount is shown only when its formatted value is not zero with either decimal
     * separator and differs from the original.
     */
    private SpannableStringBuilder getButtonText(double originalPrice, String price) {
        double discountedPrice = 0;
        try {
            discountedPrice = Double.parseDouble(price);
        } catch (Exception e) {
            Log.i(TAG, "getButtonText - can not parse discounted price into double: " + price);
        }

        String currencySign = Components.get(LocaleSettings.class).getCurrencySign();
        String formattedOriginalPrice = StringUtils.formatPrice(originalPrice);
        String formattedDiscountPrice = StringUtils.formatPrice(discountedPrice);

        boolean showDiscountedPrice = !(formattedDiscountPrice.equals("0,00") || formattedDiscountPrice.equals("0.00"))
                && discountedPrice != originalPrice;

        SpannableStringBuilder purchaseButtonText = new SpannableStringBuilder();
        if (!showDiscountedPrice) {
            purchaseButtonText.append(translator.get(getConfirmationButtonTranslationKey(false))
                    .replace("%price%", formattedOriginalPrice)
                    .replace("%currency%", currencySign));
        } else {
            purchaseButtonText.append(translator.get(getConfirmationButtonTranslationKey(true))
                    .replace("%price%", formattedOriginalPrice)
                    .replace("%currency%", currencySign)
                    .replace("%discounted%", formattedDiscountPrice));
            // The strikethrough starts at the first currency sign and covers the sign, one space
            // and the formatted original price. Example: sign "R$", original "19,90", text "Was R$
            // 19,90, now R$ 9,90" gives start 4 and end 4+2+5+1=12, striking "R$ 19,90".
            int oldPriceStartIndex = purchaseButtonText.toString().indexOf(currencySign);
            int oldPriceEndIndex = purchaseButtonText.toString().indexOf(currencySign) +
                    currencySign.length() +
                    formattedOriginalPrice.length() +  // Add one space character.
                    1;

            // A sign at index 0, or no sign found (-1), gets no span, since start must be
            // positive.
            if (oldPriceStartIndex > 0 && oldPriceEndIndex > 0) {
                purchaseButtonText.setSpan(new StrikethroughSpan(), oldPriceStartIndex, oldPriceEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return purchaseButtonText;
    }

    /**
     * Refreshes the details for the focused button's variant and product only when the flag is
     * true; subclasses may override this.
     */
    protected void onButtonFocusChange(VodVariant variant, Product product, boolean skipPurchaseDialog) {
        if (skipPurchaseDialog) {
            updateUi(variant, product);
        }
    }

    /**
     * Audio info is not refreshed here; it is set once from the selected language in
     * onViewCreated.
     */
    protected void updateUi(VodVariant variant, Product product) {
        updateTitle();
        updateSubtitleInfo(variant);
        updateProductInfo(product.getName());
        updateVodDuration();
    }

    // Updates the dialog VOD title.
    private void updateTitle() {
        // The series title is preferred over the item title; the view is hidden only when both are
        // empty.
        if (TextUtils.isEmpty(vod.getSeriesTitle()) && TextUtils.isEmpty(vod.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            String title = translator.get(getTitleTranslationKey()).replace("%PRODUCT_NAME%",
                    !TextUtils.isEmpty(vod.getSeriesTitle()) ? vod.getSeriesTitle() : vod.getTitle());
            titleView.setText(title);
        }
    }

    // Updates the product info
    private void updateProductInfo(String productName) {
        // A null or empty name is replaced by an empty string, so the placeholder still disappears
        // from the template.
        if (TextUtils.isEmpty(productName)) {
            productName = "";
        }
        productInfo.setText(translator.get(getInfoTranslationKey()).replace("%PRODUCT_NAME%", productName));
    }

    // Set the audio language and visibility for audio info.
    private void updateAudioInfo(String selectedOptionLanguage) {
        // A null language, meaning no audio profiles, hides the line.
        String audioDetailsTitle = selectedOptionLanguage != null
                ? translator.get("DETAIL_AUDIO_LANGUAGE").replace("%AUDIO_LANGUAGE%", FlavoredLocaleUtils.getLanguageFromIso(selectedOptionLanguage)) : null;
        audioInfo.setText(audioDetailsTitle);

        // Hide info text if empty.
        audioInfo.setVisibility(TextUtils.isEmpty(audioDetailsTitle) ? View.GONE : View.VISIBLE);
    }

    // Updates the dialog VOD subtitle info.
    private void updateSubtitleInfo(VodVariant variant) {
        String subtitlesDetailsTitle = getSubtitleInfo(variant);
        subtitlesInfo.setText(subtitlesDetailsTitle);

        // Hide subtitle text if empty.
        subtitlesInfo.setVisibility(TextUtils.isEmpty(subtitlesDetailsTitle) ? View.GONE : View.VISIBLE);
    }

    // Builds the subtitle info text from the subtitle languages.
    private String getSubtitleInfo(VodVariant variant) {
        // Each code first has its first letter upper-cased before being mapped to a language name;
        // for example, "pt" becomes "Pt".
        List<String> subtitles = variant.getSubtitleLanguages().stream()
                .map(subtitle -> subtitle.substring(0, 1).toUpperCase() + subtitle.substring(1))
                .collect(Collectors.toList());

        if (!subtitles.isEmpty()) {
            subtitles.replaceAll(FlavoredLocaleUtils::getLanguageFromIso);
            String subtitleLanguage = TextUtils.join(", ", subtitles);
            // The joined text can still be empty after mapping, and then it falls back to the same
            // none label as an empty list.
            if (TextUtils.isEmpty(subtitleLanguage)) {
                return translator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", translator.get("SUBTITLES_NONE"));
            }

            return translator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", subtitleLanguage);
        }
        return translator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", translator.get("SUBTITLES_NONE"));
    }

    // Updates the dialog VOD duration.
    private void updateVodDuration() {
        String duration = LocaleTimeUtils.getDuration(vod.getDuration(), translator);
        vodDuration.setText(duration);

        // Hide duration text if empty.
        vodDuration.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Translucent, title-less full-screen theme, so the dialog covers the whole screen.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Disposing here stops pending fetches from reaching the views after dismissal; the grid
        // is also detached from the button adapter.
        RxUtils.disposeSilently(disposables);
        actionGrid.setAdapter(null);
    }

    private void updateOneClickBuy() {
        // Uses the same setting and default as the click handler, so the message matches what a
        // click does.
        oneBuyClickMessage.setVisibility(
                Settings.oneClickBuy.get(getContext(), true) ? View.VISIBLE : View.GONE
        );

        oneBuyClickMessage.setText(translator.get("ONE_CLICK_BUY_ACTIVATED"));
    }

    /**
     * Protected so subclasses can switch between the spinner and the button grid.
     */
    protected void updateViewsVisibility(int loadingSpinnerVisibility, int actionGridVisibility) {
        purchaseLoadingSpinner.setVisibility(loadingSpinnerVisibility);
        actionGrid.setVisibility(actionGridVisibility);
    }

    /**
     * Called from each price button with the product id and the negated one-click setting.
     */
    abstract void purchaseProduct(String productId, boolean skipPurchaseConfirmationDialog);

    abstract String getTitleTranslationKey();

    abstract String getInfoTranslationKey();

    /**
     * The flag says whether the discounted template is used; that template may hold %discounted%
     * besides %price% and %currency%.
     */
    abstract String getConfirmationButtonTranslationKey(Boolean showDiscountedPrice);

    /**
     * Gives the position of the price buttons among the detail-page buttons.
     */
    abstract DetailPageButtonOrder buttonOrder();

}
