/*
 * Presents a module as a single scrolling stripe of cards with a title, an optional icon and an
 * optional pin indicator. onCreateViewHolder inflates the layout and applies what stays fixed for
 * a view: title color, shared view pool and grid alignment. onBindHolder then sets the title,
 * icon, adapter, spacing, height and margin for each module, decides whether the stripe is
 * pinnable, and installs a key interceptor that routes D-pad presses through onKeyDown.
 * onUnbindHolder detaches the adapter and cancels the pending pin lookup. Subclasses supply the
 * card presenter selector and the stripe height, and may override the data list, spacing and
 * margin.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.generic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleVariant;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.home.ModuleData;
import tv.caldelio.threeready.api.worlds.WorldsHandler;
import tv.caldelio.threeready.data.generic.DataSourceLoader;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.DrawableUtils;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.presenter.module.BaseStripeModulePresenter;
import tv.caldelio.threeready.ui.home.view.StripeModuleView;
import tv.caldelio.threeready.ui.home.view.StripeView;

public abstract class StripeModulePresenter extends BaseStripeModulePresenter<StripeModulePresenter.ViewHolder> {
    /**
     * Resolved from the component registry once, when the presenter is constructed. The account
     * handler is used for the guest check, and the navigator for the side menu and the current
     * content fragment.
     */
    protected final AccountHandler accountHandler = Components.get(AccountHandler.class);
    protected final Navigator navigator = Components.get(Navigator.class);
    protected final Map<ModuleVariant, PresenterSelector> mVariantCardPresenterMap = new HashMap<>();
    public StripeModulePresenter(Context context, DataSourceLoader loader) {
        super(context, loader);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, RecyclerView.RecycledViewPool viewPool) {
        View moduleView = LayoutInflater.from(context).inflate(R.layout.stripe_presenter, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder(moduleView);
        // The title color follows the font color of the global layout config rather than a
        // per-module value.
        viewHolder.stripeView.title.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        viewHolder.stripeView.setRecyclerViewPool(viewPool);
        // The percentage comes from an integer resource and sets where along the grid the focused
        // card is held while scrolling.
        viewHolder.stripeView.gridView.setWindowAlignmentOffsetPercent(context.getResources().getInteger(R.integer.stripe_window_alignment_offset));
        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, ModuleData data) {
        super.onBindHolder(viewHolder, data,null);
        ModuleConfig moduleConfig = data.getModuleConfig();
        // Fixed size tells the RecyclerView that item changes do not resize the grid itself, so
        // item updates avoid a full relayout of the stripe.
        viewHolder.stripeView.gridView.setHasFixedSize(true);

        invalidateStripeTitle(viewHolder, data);
        setIconsForStripe(viewHolder, moduleConfig);

        updateAdapter(viewHolder, data);

        viewHolder.stripeView.gridView.setHorizontalSpacing(getStripeVerticalSpacing());
        viewHolder.stripeView.setStripeHeight(getStripeHeight());

        // Only the bottom margin is applied. Left, top and right are reset to zero, and the cast
        // requires the parent to give the stripe margin layout params.
        int bottomMargin = getStripeBottomMargin();
        ((ViewGroup.MarginLayoutParams) viewHolder.stripeView.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);

        // A stripe is pinnable only when its config allows it and the first item of a non-empty
        // list is a PinItem. That first item's module id identifies the stripe for the pin lookup.
        if (moduleConfig.isPinnable() && data.getDataSource().getList() != null && !data.getDataSource().getList().isEmpty()
                && data.getDataSource().getList().get(0) instanceof PinItem) {
            String moduleId = ((PinItem) data.getDataSource().getList().get(0)).getModuleId();
            setPinStateForStripe(viewHolder, moduleId);
            viewHolder.stripeView.setPinnable(true);
            viewHolder.stripeView.setModuleId(moduleId);
            // A negative selected position means nothing has been selected yet, so a pinnable
            // stripe starts scrolled to its first card.
            if (viewHolder.stripeView.gridView.getSelectedPosition() < 0) {
                viewHolder.stripeView.scrollToStartPosition();
            }
        } else {
            // Both values are cleared so that a recycled holder which last showed a pinnable
            // module does not keep its pin state.
            viewHolder.stripeView.setPinnable(false);
            viewHolder.stripeView.setModuleId(null);
        }

        // Only ACTION_DOWN events reach onKeyDown, with the list size read at key time as the
        // stripesPerRow argument. Returning true consumes the key.
        viewHolder.stripeView.gridView.setOnKeyInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return onKeyDown(event, viewHolder, data.getDataSource().getList().size());
            }
            return false;
        });
    }

    /**
     * Turns the focused child's adapter position into a column and a row using stripesPerRow, then
     * consumes keys at the grid edges. For example, with stripesPerRow 5 and 12 items, position 8
     * is row 1, column 3, and lastRowStart is 11 / 5 = 2. DOWN there finds that the last row only
     * reaches column 11 % 5 = 1, so focus jumps to the last item, 11. RIGHT on the last column or
     * the last item is swallowed, and LEFT on column 0 opens the side menu only while the home
     * fragment is shown. Other keys fall through to the base class.
     */
    protected boolean onKeyDown(KeyEvent event, ViewHolder viewHolder, int stripesPerRow) {
        StripeView gridView = viewHolder.stripeView.gridView;

        int selectedPosition = gridView.getChildAdapterPosition(gridView.getFocusedChild());
        int currentColumn = selectedPosition % stripesPerRow;
        int lastRowStart = viewHolder.stripeView.gridView.getAdapter() != null
                ? ((viewHolder.stripeView.gridView.getAdapter().getItemCount() - 1) / stripesPerRow) : 0;
        int currentRow = (selectedPosition / stripesPerRow);

        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                && (currentColumn == stripesPerRow - 1
                || selectedPosition == viewHolder.stripeView.gridView.getAdapter().getItemCount() - 1)) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && currentColumn == 0
                && navigator.getContentFragment() instanceof HomeFragment) {
            navigator.expandSideMenu();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && currentRow + 1 == lastRowStart
                && currentColumn > ((viewHolder.stripeView.gridView.getAdapter().getItemCount() - 1) % stripesPerRow)) {
            // The card that loses focus is deactivated before the selection jumps to the last
            // item.
            viewHolder.stripeView.gridView.getFocusedChild().setActivated(false);
            viewHolder.stripeView.gridView.setSelectedPosition(viewHolder.stripeView.gridView.getAdapter().getItemCount() - 1);
            viewHolder.stripeView.gridView.requestFocus();
            return true;
        }

        return super.onKeyDown(event, viewHolder, stripesPerRow);
    }

    @Override
    public void onUnbindHolder(ViewHolder holder) {
        super.onUnbindHolder(holder);

        // With the adapter removed, the next bind of this holder finds no adapter and builds a new
        // ModularItemBridgeAdapter.
        holder.stripeView.gridView.setAdapter(null);

        // Cancelling here stops a late pin result from loading an icon into a holder that may
        // already show another module.
        RxUtils.disposeSilently(holder.pinDisposable);
    }

    /**
     * @return Get the margin at the bottom of the stripe.
     */
    public int getStripeBottomMargin() {
        return context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_bottom_margin);
    }

    @SuppressLint("SetTextI18n")
    private void invalidateStripeTitle(ViewHolder viewHolder, ModuleData data) {
        viewHolder.stripeView.title.setText(getTitle(data));
    }

    /**
     * Keeps the grid's current adapter when its module config equals the new one, and only
     * replaces its items. Objects.equals is used, so two null configs also match. A different
     * config gets a fresh ArrayObjectAdapter and bridge adapter, because the card presenters
     * depend on the config. The cast assumes that any adapter on the grid was set by this method.
     */
    protected void updateAdapter(ViewHolder viewHolder, ModuleData data) {
        if (viewHolder.stripeView.gridView.getAdapter() != null) {
            ModularItemBridgeAdapter adapter = (ModularItemBridgeAdapter) viewHolder.stripeView.gridView.getAdapter();
            if (Objects.equals(adapter.getModuleConfig(), data.getModuleConfig())) {
                adapter.getAdapter().setItems(getAdapterData(data), null);
                return;
            }
        }

        ArrayObjectAdapter arrayAdapter = new ArrayObjectAdapter();
        // Stable ids let the RecyclerView match old and new item views across item updates instead
        // of treating every card as new.
        arrayAdapter.setHasStableIds(true);
        arrayAdapter.setItems(getAdapterData(data), null);

        PresenterSelector cardPresenterSelector = getCardPresenterSelector(data.getModuleConfig());
        // The bridge adapter gets the stripe's shared pool, so its card views are recycled
        // together with those of other stripes using that pool.
        RecyclerView.RecycledViewPool viewPool = viewHolder.stripeView.getRecyclerViewPool();

        ModularItemBridgeAdapter gridAdapter = new ModularItemBridgeAdapter(data.getModuleConfig(), arrayAdapter, cardPresenterSelector, viewPool);

        viewHolder.stripeView.gridView.setAdapter(gridAdapter);
    }

    /**
     * Get the data list to display in the adapter.
     */
    protected List getAdapterData(ModuleData data) {
        // Both the reused adapter and a freshly built one take their items from this method.
        return data.getDataSource().getList();
    }

    /**
     * Called only when a new bridge adapter is built, so a reused adapter keeps the selector it
     * was created with.
     */
    protected abstract PresenterSelector getCardPresenterSelector(ModuleConfig moduleConfig);

    /**
     * Resolves the icon named in the config. With no icon name, any compound drawable left on a
     * recycled title is removed.
     */
    private void setIconsForStripe(ViewHolder viewHolder, ModuleConfig moduleConfig) {
        if (!TextUtils.isEmpty(moduleConfig.getIcon())) {
            Drawable icon = DrawableUtils.getDrawable(context, moduleConfig.getIcon());

            if (icon != null) {
                // setBounds takes left, top, right and bottom, so the icon spans x from 0 to
                // stripe_icon_width and y from stripe_icon_margin_top to stripe_icon_height. Its
                // drawn height is therefore the height dimension minus the top margin.
                icon.setBounds(0, (int) context.getResources().getDimension(R.dimen.stripe_icon_margin_top)
                        , (int) context.getResources().getDimension(R.dimen.stripe_icon_width)
                        , (int) context.getResources().getDimension(R.dimen.stripe_icon_height));
                viewHolder.stripeView.title.setCompoundDrawablePadding((int) this.context.getResources().getDimension(R.dimen.stripe_icon_margin_right));
                viewHolder.stripeView.title.setCompoundDrawables(icon, null, null, null);
            } else {
                // When the name resolves to no drawable, only the drawable padding is reset here.
                viewHolder.stripeView.title.setCompoundDrawablePadding(0);
            }
        } else {
            viewHolder.stripeView.title.setCompoundDrawables(null, null, null, null);
        }
    }

    private void setPinStateForStripe(ViewHolder viewHolder, String moduleId) {
        // The pin indicator is shown only for a non-empty module id and an account that is not a
        // guest; otherwise it is hidden.
        if (!TextUtils.isEmpty(moduleId) && !accountHandler.isGuest()) {
            viewHolder.stripeView.pinImage.setVisibility(View.VISIBLE);

            // Dispose the last item pin check of this holder.
            RxUtils.disposeSilently(viewHolder.pinDisposable);
            // The pinned lookup runs on the io scheduler and delivers on the main thread, where
            // Glide swaps in the full or empty pin drawable. The disposable is kept so that a
            // later bind or an unbind can cancel it.
            viewHolder.pinDisposable = Components.get(WorldsHandler.class).isModulePinned(moduleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pinned -> {
                        // Update the item pin state.
                        Glide.with(viewHolder.view)
                                .load(ContextCompat.getDrawable(context, pinned ? R.drawable.ic_pin_full : R.drawable.ic_pin_empty))
                                .into(viewHolder.stripeView.pinImage);
                    });
        } else {
            viewHolder.stripeView.pinImage.setVisibility(View.GONE);
        }
    }

    /**
     * Get the height of the stripe.
     */
    protected abstract int getStripeHeight();

    /**
     * Get the spacing between the items of the stripe.
     */
    protected int getStripeVerticalSpacing() {
        // The returned pixel offset is passed to the grid's setHorizontalSpacing in onBindHolder.
        return context.getResources().getDimensionPixelOffset(R.dimen.stripe_module_grid_horizontal_spacing);
    }

    /**
     * Holds the stripe view bound by id and this holder's pin lookup. The root view must be a
     * ViewGroup, because it is cast before binding.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.stripe_presenter_view)
        public StripeModuleView stripeView;

        /**
         * Each holder has its own pin check. A new check, or an unbind, disposes the previous one.
         */
        Disposable pinDisposable = Disposables.empty();

        public ViewHolder(View view) {
            super(view);

            // Inject views.
            ButterKnife.bind(this, (ViewGroup) view);
        }
    }
}
