/*
 * Presents a titled horizontal stripe of subscription content whose cards can be channels or VOD
 * items. The constructor builds one card presenter selector, mapping TvChannel items to channel
 * cards and VodItem items to VOD cards, and every stripe from this presenter shares it. Each
 * holder takes the parent's recycled view pool and styles its title, card spacing and start offset
 * once, at creation. Each bind sets the title and height, then builds a new adapter over the
 * item's content using the shared selector and pool. Unbind drops that adapter.
 */
package tv.caldelio.threeready.ui.account.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.account.model.SubscriptionContentItem;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;

/**
 * Presenter for the Subscription Stripe Module.
 */
public class SubscriptionContentStripePresenter extends BasePresenter<SubscriptionContentStripePresenter.ViewHolder, SubscriptionContentItem<Object>> {
    /**
     * Chooses a card presenter by the class of each content item. It is built once in the
     * constructor and reused by every stripe's adapter.
     */
    final PresenterSelector cardPresenterSelector;

    public SubscriptionContentStripePresenter(Context context) {
        super(context);
        InterfacePresenterSelector cardPresenterSelector = new InterfacePresenterSelector();
        cardPresenterSelector.addClassPresenter(TvChannel.class, new SubscriptionChannelCardPresenter(this.context));
        cardPresenterSelector.addClassPresenter(VodItem.class, new SubscriptionVodCardPresenter(this.context));
        this.cardPresenterSelector = cardPresenterSelector;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        // Inflated with the parent's context and given the recycled pool passed down from the
        // enclosing row.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.subscrption_content_stripe, parent, false), recycledViewPool);
    }

    @Override
    public void onBindHolder(ViewHolder holder, SubscriptionContentItem<Object> item) {
        holder.onBind(item);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        // Removing the adapter after the base unbind releases the card views, so a recycled holder
        // keeps no old items until its next bind sets a new adapter.
        super.onUnbindHolder(holder);
        // Reset adapter
        holder.stripeView.gridView.setAdapter(null);
    }

    public class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.stripe_presenter_view)
        public StripeModuleView stripeView;

        /**
         * The pool must be set here, before any bind, because setupGridData reads it back from the
         * stripe view.
         */
        public ViewHolder(View view, RecyclerView.RecycledViewPool recycledViewPool) {
            super(view);

            ButterKnife.bind(this, view);
            // Set Recycled pool from parent stripe.
            stripeView.setRecyclerViewPool(recycledViewPool);
            // Set style for items and module.
            setupViewStyle();
            // Set spacing between cards.
            setSpacingBetweenCards();
            // Set start padding
            setStartPadding();
        }

        /**
         * Set title style.
         */
        private void setupViewStyle() {
            // Title color comes from the layout config at creation time and is always bold.
            stripeView.title.setTextColor(Components.get(LayoutConfig.class).getFontColor());
            stripeView.title.setFontType(FontType.BOLD);
        }

        /**
         * Set spacing between cards.
         */
        private void setSpacingBetweenCards() {
            // Horizontal gap between cards, in pixels from a dimension resource.
            stripeView.gridView.setHorizontalSpacing(
                    view.getResources().getDimensionPixelOffset(R.dimen.subscription_stripe_module_grid_horizontal_spacing));
        }

        /**
         * Set start padding for the first item.
         */
        private void setStartPadding() {
            // Sets the point where the focused card aligns, as a percentage of the grid width.
            // This offset gives the first card its start padding.
            stripeView.gridView.setWindowAlignmentOffsetPercent(view.getResources().getInteger(R.integer.subscription_stripe_window_alignment_offset));
        }

        /**
         * Create the Stripe.
         */
        private void onBind(SubscriptionContentItem<Object> item) {
            // Set title and stripe height.
            setStripeTitle(item);
            // Title and height go first, then the cards.
            setupGridData(item);
        }

        /***
         * Set stripe title.
         */
        private void setStripeTitle(SubscriptionContentItem<Object> item) {
            stripeView.title.setText(item.getTitle());
            // Height is taken from the item, so stripes in one list may differ in height.
            stripeView.setStripeHeight(item.getStripeHeight());
        }

        /**
         * Setup Stripe items.
         */
        private void setupGridData(SubscriptionContentItem<Object> item) {
            //Update stripe with items provided.
            ArrayObjectAdapter itemsAdapter = new ArrayObjectAdapter();
            // Copies the item's content into a new adapter. Empty content gives a stripe with a
            // title and no cards.
            itemsAdapter.addAll(0, item.getContent());

            RecyclerView.RecycledViewPool recycledViewPool = stripeView.getRecyclerViewPool();
            // A new bridge adapter is built on every bind. It shares the card selector and the
            // pool the holder got at creation.
            ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(itemsAdapter, cardPresenterSelector, recycledViewPool);
            stripeView.gridView.setAdapter(bridgeAdapter);
        }
    }
}
