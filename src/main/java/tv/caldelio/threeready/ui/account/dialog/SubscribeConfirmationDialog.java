/*
 * Full-screen dialog that shows a subscription package as a header row, followed by optional
 * channel and VOD stripes in a leanback vertical grid. newInstance stores the product id and VOD
 * item in the arguments, and onViewCreated reads them back. It then attaches the adapter to the
 * grid and fetches the subscription details on an IO thread. The result is added to cardAdapter on
 * the main thread. The header presenter's action calls the purchase-success callback. Fetch errors
 * are only logged, so the grid stays empty. The subscription and the grid adapter are released in
 * onDestroyView.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Optional;

import kotlin.Unit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.FlavoredAccountHandler;
import tv.caldelio.threeready.api.account.model.ProductService;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.model.SubscriptionContentItem;
import tv.caldelio.threeready.ui.account.model.SubscriptionHeaderItem;
import tv.caldelio.threeready.ui.account.presenter.SubscriptionContentStripePresenter;
import tv.caldelio.threeready.ui.account.presenter.SubscriptionHeaderPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.Translator;

public class SubscribeConfirmationDialog extends BaseDialogFragment {

    private static final String TAG = LogTag.makeTag(SubscribeConfirmationDialog.class);

    /**
     * Filled by ButterKnife inside onCreateView, so it is usable from onViewCreated on and is
     * cleared again by the binding's unbind.
     */
    @BindView(R.id.vertical_grid_view)
    VerticalGridView verticalGridView;
    private final FlavoredAccountHandler accountHandler = Components.get(FlavoredAccountHandler.class);
    private final Translator translator = Components.get(Translator.class);
    /**
     * The same adapter is wrapped for the grid in setupGridView and filled later by
     * updateGridData, so items added after the fetch appear without reattaching anything.
     */
    private final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();
    private Disposable disposable = Disposables.empty();
    private OnPurchaseSuccessCallback onPurchaseSuccessCallback;



    public static SubscribeConfirmationDialog newInstance(String productId, VodItem vodItem) {
        SubscribeConfirmationDialog dialog = new SubscribeConfirmationDialog();

        Bundle args = new Bundle();
        args.putString("EXTRA_PRODUCT_ID", productId);
        args.putSerializable("EXTRA_ITEM", vodItem);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_confirmation_dialog, container, false);
        // Binding must happen here, before onViewCreated calls setupGridView, or verticalGridView
        // would still be null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String productId = getArguments().getString("EXTRA_PRODUCT_ID");
        VodItem vodItem = (VodItem) getArguments().getSerializable("EXTRA_ITEM");

        setupGridView();

        fetchSubscriptionDetails(productId, vodItem);
    }

    protected void fetchSubscriptionDetails(String productId, VodItem vodItem) {
        disposable = accountHandler.getSubscriptionDetails(productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((subscriptionDetails) -> updateGridData(subscriptionDetails, vodItem),
                        (error) -> Log.e(TAG, "Fail to get subscription details", error));
    }

    private void setupGridView() {
        InterfacePresenterSelector presenterSelector = new InterfacePresenterSelector();
        // The Kotlin function type needs Unit.INSTANCE as its return value. The callback is read
        // when the action fires, so setting it after the dialog is built still takes effect.
        presenterSelector.addClassPresenter(SubscriptionHeaderItem.class, new SubscriptionHeaderPresenter(() -> {
            if (onPurchaseSuccessCallback != null) {
                onPurchaseSuccessCallback.onSuccess();
            }
            return Unit.INSTANCE;
        }, getContext()));
        presenterSelector.addClassPresenter(SubscriptionContentItem.class, new SubscriptionContentStripePresenter(getContext()));


        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(cardAdapter, presenterSelector);
        verticalGridView.setAdapter(itemBridgeAdapter);
    }

    private void updateGridData(ProductService productService, VodItem vodItem) {
        // The header always comes first. Example: with three channels and an empty content list,
        // the adapter ends with two items, the header and the channel stripe.
        cardAdapter.add(new SubscriptionHeaderItem(productService, vodItem));

        createChannelStripeItem(productService)
                .ifPresent(cardAdapter::add);

        createVodStripeItem(productService)
                .ifPresent(cardAdapter::add);

        // Notifies over index 0 to size, so every row is redrawn, including the header added
        // first.
        cardAdapter.notifyItemRangeChanged(0, cardAdapter.size());
    }

    private Optional<SubscriptionContentItem> createChannelStripeItem(ProductService productService) {
        // A null or empty channel list yields no stripe rather than an empty row; the stripe
        // height comes from a dimension resource.
        if (productService.getChannels() == null || productService.getChannels().isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new SubscriptionContentItem(productService.getChannels(), translator.get("PACKAGE_DETAIL_PAGE_CHANNELS_STRIPE"),
                getResources().getDimensionPixelOffset(R.dimen.subscription_channel_stripe_height)));
    }

    private Optional<SubscriptionContentItem> createVodStripeItem(ProductService productService) {
        // Same rule as the channel stripe, applied to the content list with its own height
        // resource.
        if (productService.getContent() == null || productService.getContent().isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new SubscriptionContentItem(productService.getContent(), translator.get("PACKAGE_DETAIL_PAGE_ASSETS_STRIPE"),
                getResources().getDimensionPixelOffset(R.dimen.subscription_vod_stripe_height)));
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Uses a translucent, title-less, full-screen theme.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Disposing stops a late fetch result from adding items after the view is gone. Clearing
        // the adapter drops the grid's hold on the presenters and the adapter.
        disposable.dispose();
        verticalGridView.setAdapter(null);


    }

    public void setOnPurchaseSuccessCallback(OnPurchaseSuccessCallback onPurchaseSuccessCallback) {
        this.onPurchaseSuccessCallback = onPurchaseSuccessCallback;
    }

    public interface OnPurchaseSuccessCallback {
        void onSuccess();
    }

}
