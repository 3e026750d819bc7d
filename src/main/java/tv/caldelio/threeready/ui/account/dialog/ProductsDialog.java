/*
 * Shows a full-screen translucent dialog that lists the purchase products of one VOD item as a
 * horizontal row of cards. The item goes into the arguments in newInstance and is read back in
 * onCreate. The views are bound in onCreateView. onViewCreated then styles the texts and fills the
 * row from the variant's products. A background request fetches subscription packages for the item
 * and, on the main thread, copies their price data into matching products before redrawing the
 * row. The adapter is detached and pending requests are disposed when the dialog is dismissed.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.account.model.Product;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.presenter.ProductCardPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class ProductsDialog extends BaseDialogFragment {

    private static final String TAG = LogTag.makeTag(ProductsDialog.class);

    @BindView(R.id.dialog_title)
    FontTextView titleTextView;

    @BindView(R.id.dialog_subtitle)
    FontTextView subtitleTextView;

    @BindView(R.id.products_stripe_view)
    HorizontalGridView productServicesStripeView;

    @BindView(R.id.vod_title)
    FontTextView vodTitle;

    /**
     * Item whose products are listed; it is set only from the arguments in onCreate, so it stays
     * null when no arguments were given.
     */
    private VodItem vodItem;

    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
    private final Translator translator = Components.get(Translator.class);
    /**
     * Collects each request started by updateProductDetails, so onDismiss can dispose all of them
     * together.
     */
    private final List<Disposable> disposables = new ArrayList<>();

    public static ProductsDialog newInstance(VodItem vodItem) {
        ProductsDialog dialog = new ProductsDialog();
        Bundle args = new Bundle();
        // Keeping the item in the arguments rather than only in a field lets it come back when the
        // framework recreates the fragment; the key must match the one read in onCreate.
        args.putSerializable("EXTRA_ITEM", vodItem);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
            vodItem = (VodItem) args.getSerializable("EXTRA_ITEM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_services_dialog, container, false);
        // Fills the four annotated view fields, which stay null until this runs, so onViewCreated
        // and everything after it depend on this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set Style values.
        titleTextView.setTextColor(layoutConfig.getFontColor());
        subtitleTextView.setTextColor(layoutConfig.getFontColor());
        vodTitle.setTextColor(layoutConfig.getFontColor());

        titleTextView.setText(translator.get("SCREEN_ORDER_OPTIONS_TITLE"));
        subtitleTextView.setText(translator.get("SCREEN_ORDER_OPTIONS_SUBHEADER"));
        vodTitle.setText(vodItem.getTitle());
        titleTextView.setFontType(FontType.BOLD);
        subtitleTextView.setFontType(FontType.REGULAR);
        vodTitle.setFontType(FontType.BOLD);
        // Runs after the text setup; both the grid and the later price request read vodItem.
        setupProductGrid();
    }

    private void setupProductGrid() {
        VodVariant variant = vodItem.getVariant(false);
        if (variant == null || variant.getProducts() == null || variant.getProducts().isEmpty()) {
            // Nothing to display without products.
            return;
        }
        // Reached only with at least one product, so an empty dialog never sets up the layout
        // manager or starts a price request.
        centerGridView();
        displayProductServices(variant.getProducts());
    }

    private void centerGridView() {
        if (productServicesStripeView.getLayoutManager() != null) {
            // Auto measure makes the layout manager size the grid from its children, so the row
            // can wrap its cards rather than fill its parent.
            productServicesStripeView.getLayoutManager().setAutoMeasureEnabled(true);
        }
    }

    private void displayProductServices(List<? extends Product> products) {
        // Product item adapter.
        ArrayObjectAdapter rowAdapter = new ArrayObjectAdapter();
        // The adapter holds the same product objects that updateProductDetails later changes, so a
        // change notification is enough to redraw them.
        rowAdapter.addAll(0, products);
        productServicesStripeView.setAdapter(new ModularItemBridgeAdapter(rowAdapter, new ProductCardPresenter(getContext(),vodItem, null),false));
        updateProductDetails(products, rowAdapter);
    }

    @NonNull
    @Override
    protected Dialog createDialog(@Nullable Bundle savedInstanceState) {
        // Replaces the default dialog frame with a translucent, title-less, full-screen theme.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Detaching the adapter releases the card views, and disposing stops any price update that
        // is still pending from touching the row.
        productServicesStripeView.setAdapter(null);
        RxUtils.disposeSilently(disposables);
    }

    private void updateProductDetails(final List<? extends  Product> products, final ArrayObjectAdapter rowAdapter) {
        // Fetches on the io scheduler and delivers on the main thread, because the adapter may
        // only be changed there.
        Disposable sub = Components.get(AccountHandler.class).getSubscriptionPackagesForVod(vodItem.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(packages -> {
                    // An empty result leaves the products as they were and skips the redraw.
                    if (!packages.isEmpty()) {
                        // Each package updates every product whose id equals its product id. For
                        // example, a package for product 7 overwrites that product's price,
                        // currency, name and discounted price, while a product that no package
                        // matches keeps its values.
                        for (ProductService pack : packages) {
                            // Update price data in product
                            products.stream()
                                    .filter(p -> p.getId().equals(pack.getProductId()))
                                    .forEach(p -> {
                                p.setPrice(pack.getValidPrice());
                                p.setCurrency(pack.getCurrency());
                                p.setName(pack.getTitle());
                                p.setDiscountedPrice(pack.getDiscountedPrice());
                            });
                        }
                        // One notification over the whole row redraws all cards, since the code
                        // does not track which products changed.
                        rowAdapter.notifyArrayItemRangeChanged(0, rowAdapter.size());
                    }
                }, e -> Log.e(TAG, "Failed to get product details for VOD [" + vodItem + "] with: ", e));
        disposables.add(sub);
    }
}
