/*
 * Shows a module's items as two horizontal Leanback rows under a title, with placeholder cards
 * keeping the rows aligned column by column. MultiRowAdapterWrapper splits one item collection
 * into a first-row and a second-row adapter. setAdapterWrapper then builds a bridge adapter for
 * each row; this needs setPresenterSelector to have been called first and reads the ModuleConfig
 * given to setModuleConfig. dispatchKeyEvent takes over D-pad handling: up and down move focus to
 * the same column in the other row, and left and right scroll both rows together.
 * PinnableStripeDelegate shares the pin image, hint and both rows, and is updated on focus changes
 * and on window attach and detach.
 */
package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ApiConfig;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.api.config.model.worlds.PinItem;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.MultiRowEmptyPresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.fragment.HomeFragment;
import tv.caldelio.threeready.ui.home.presenter.card.app.EditorialMultipleRowPresenter;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableHintView;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableStripeDelegate;

/**
 * View for a multiple row stripe.
 */
public class MultipleRowStripeView extends ConstraintLayout {
    private static final String TAG = LogTag.makeTag(MultipleRowStripeView.class);
    /**
     * Used only to turn the module's configured title into the displayed text.
     */
    private final Translator translator = Components.get(Translator.class);

    @BindView(R.id.stripe_module_title)
    public FontTextView titleView;

    /**
     * Receives the pin image, hint view and both rows in onFinishInflate and drives the
     * pinned-card scrolling and hint state.
     */
    private final PinnableStripeDelegate pinnableStripeDelegate = new PinnableStripeDelegate();

    @BindView(R.id.stripe_module_first_row)
    public HorizontalGridView firstRowView;

    @BindView(R.id.stripe_module_second_row)
    public HorizontalGridView secondRowView;

    @BindView(R.id.stripe_module_hint_gradient)
    PinnableHintView hintView;

    @BindView(R.id.stripe_module_pin_image)
    ImageView pinImage;

    /**
     * Stays null until setAdapterWrapper; dispatchKeyEvent and hasPlaceholderItem read it without
     * a null check.
     */
    private MultiRowAdapterWrapper adapterWrapper;
    /**
     * Holds the wrapping selector built in setPresenterSelector, not the selector passed in.
     */
    private PresenterSelector presenterSelector;
    private ModuleConfig moduleConfig;

    /**
     * Renders every PlaceholderItem; its width is chosen in resizeEmptyPresenter from what the
     * first row contains.
     */
    private final MultiRowEmptyPresenter multiRowEmptyPresenter;

    /**
     * Time of the first ACTION_DOWN since the last non-down event, or 0. A key held longer than
     * 500 ms makes left and right jump instead of smooth-scroll.
     */
    private long mFirstEventPressedTime;

    /**
     * Both flags are set only to true, by initialize, while it scans the first-row items.
     */
    private boolean hasModuleItem = false;
    private boolean hasPinItem = false;

    public MultipleRowStripeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the two-row layout into this view and replaces only the bottom padding with the
     * stripe margin, keeping start, top and end padding.
     */
    public MultipleRowStripeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.multiple_row_view, this, true);
        multiRowEmptyPresenter = new MultiRowEmptyPresenter(context);
        setPadding(getPaddingStart(), getPaddingTop(), getPaddingEnd(),
                (int) context.getResources().getDimension(R.dimen.tv_channel_multiple_row_stripe_bottom_margin));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Fills the @BindView fields through MultipleRowStripeView_ViewBinding; the fields are
        // null before this, so the delegate setup below must follow it.
        ButterKnife.bind(this, MultipleRowStripeView.this);

        pinnableStripeDelegate.initPinComponents(
                pinImage,
                hintView,
                firstRowView,
                secondRowView
        );
        hintView.changeArrowIconBottomMargin(0);

        //Change title text color and add transparency
        titleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        // 0.7 is the unfocused look; requestChildFocus raises it to 1 and focusSearch sets it back
        // when focus leaves the stripe.
        titleView.setAlpha(0.7f);

        //prevent focus on second row
        secondRowView.setFocusable(false);
    }

    /**
     * Giving both rows the same pool lets card views scrolled out of one row be reused by the
     * other row, and by any other stripe given this pool.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        firstRowView.setRecycledViewPool(pool);
        secondRowView.setRecycledViewPool(pool);
    }

    /**
     * Reads the focused view's window position now, before layout can move it, but acts on it in a
     * posted task that runs after this focus change finishes.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        final int[] viewCoords = new int[2];
        focused.getLocationInWindow(viewCoords);

        post(() -> {
            titleView.setAlpha(1);
            bringChildToFront(child);

            // If the focused view is above the screen, move the window down to the static stripe position.
            if (viewCoords[1] < 0 && secondRowView.getVisibility() == VISIBLE) {
                // Request focus down.
                secondRowView.requestFocus();
            }
        });

        // Runs on every focus change inside the stripe so the hint follows the current scroll
        // state.
        pinnableStripeDelegate.changeHintVisibility();

        super.requestChildFocus(child, focused);
    }

    /**
     * Decides whether focus is leaving the stripe. Because && binds tighter than ||, the test is:
     * up to a view outside the first row, or down to a view in neither row.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = super.focusSearch(focused, direction);

        if (direction == FOCUS_UP && firstRowView.indexOfChild(nextFocus) == -1
                || direction == FOCUS_DOWN && (secondRowView.indexOfChild(nextFocus) == -1 && firstRowView.indexOfChild(nextFocus) == -1)
        ){
            // Leaving the stripe deactivates it, resets the pin state, dims the title and moves
            // off the pinned card. Any other direction, including left and right, keeps it
            // activated.
            setActivated(false);
            pinnableStripeDelegate.resetState();
            titleView.setAlpha(0.7f);
            resetScrollPosition();
        } else {
            setActivated(true);
        }

        return nextFocus;
    }

    /**
     * Only with a pinned card at first-row position 0: scrolls both rows to position 1 so the
     * stripe is no longer resting on the pin card when focus leaves.
     */
    private void resetScrollPosition() {
        if (hasPinItem && firstRowView.getSelectedPosition() == 0) {
            firstRowView.smoothScrollToPosition(1);
            secondRowView.smoothScrollToPosition(1);
        }
    }

    /**
     * Wraps the caller's selector so PlaceholderItem always gets the empty presenter and every
     * other object is resolved by the given selector. This does not rebuild the rows, so it must
     * run before setAdapterWrapper.
     */
    public void setPresenterSelector(PresenterSelector selector) {
        PresenterSelector presenterSelector = selector;
        ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
        classPresenterSelector.addClassPresenter(PlaceholderItem.class, multiRowEmptyPresenter);
        classPresenterSelector.addClassPresenterSelector(Object.class, presenterSelector);
        this.presenterSelector = classPresenterSelector;
    }

    public void setModuleConfig(ModuleConfig moduleConfig) {
        this.moduleConfig = moduleConfig;
    }

    /**
     * Rebuilds both rows at once, so the presenter selector and module config must already be set.
     */
    public void setAdapterWrapper(MultiRowAdapterWrapper adapterWrapper) {
        this.adapterWrapper = adapterWrapper;

        initialize();
    }

    public MultiRowAdapterWrapper getAdapterWrapper() {
        return adapterWrapper;
    }

    /**
     * Does nothing to the rows until both the wrapper and the selector are set. The title is still
     * set at the end, so moduleConfig must be non-null even then.
     */
    private void initialize() {
        if (adapterWrapper != null && presenterSelector != null) {
            ArrayObjectAdapter firstRowAdapter = adapterWrapper.getFirstRowAdapter();
            ArrayObjectAdapter secondRowAdapter = adapterWrapper.getSecondRowAdapter();

            firstRowView.setAdapter(new ModularItemBridgeAdapter(moduleConfig, firstRowAdapter, presenterSelector));
            ModularItemBridgeAdapter adapter = new ModularItemBridgeAdapter(moduleConfig, secondRowAdapter, presenterSelector);
            secondRowView.setAdapter(adapter);

            // An empty second row is hidden and the first row shrinks to single-row height.
            updateVisibilitySecondRow(adapter);

            // Scans the first row to learn whether it holds a pinned card or module items; these
            // flags drive placeholder width, pin setup and key handling.
            if (firstRowAdapter.size() > 0) {
                for (int i = 0; i < firstRowAdapter.size(); i++) {
                    if (firstRowAdapter.get(i) instanceof PinItem) {
                        hasPinItem = true;
                    } else if (firstRowAdapter.get(i) instanceof ModuleItem) {
                        hasModuleItem = true;
                    }
                }
                // Must follow the scan because the width depends on the flags just set.
                resizeEmptyPresenter();
                if (hasPinItem) {
                    pinnableStripeDelegate.setPinnable(true);
                    pinnableStripeDelegate.setModuleId(moduleConfig.getModuleId());
                    pinnableStripeDelegate.scrollToStartPosition();
                }
            }
        }

        titleView.setText(translator.get(moduleConfig.getTitle()));
    }

    /**
     * Placeholders use the narrower placeholder width when the first row has a pinned card or
     * module items, and the card width otherwise.
     */
    private void resizeEmptyPresenter() {
        if (hasModuleItem || hasPinItem) {
            multiRowEmptyPresenter.setWidth(getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.multiple_row_placeholder_width));
        } else {
            multiRowEmptyPresenter.setWidth(getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.tv_channel_a_card_width));
        }
    }

    private void updateVisibilitySecondRow(ModularItemBridgeAdapter adapter) {
        if (adapter.getAdapter().size() == 0) {
            secondRowView.setVisibility(View.GONE);
            firstRowView.setRowHeight(getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.tv_channel_c_single_row_height));
        } else {
            secondRowView.setVisibility(View.VISIBLE);
        }
    }

    public void setWindowAlignmentOffsetPercent(int offsetPercent) {
        firstRowView.setWindowAlignmentOffsetPercent(offsetPercent);
        secondRowView.setWindowAlignmentOffsetPercent(offsetPercent);
    }

    public void setRowHeight(int rowHeight) {
        firstRowView.setRowHeight(rowHeight);
        secondRowView.setRowHeight(rowHeight);
    }

    /**
     * The first row gets no bottom padding and the second row's top padding equals the item
     * spacing, so the gap between the rows matches the gap between cards.
     */
    public void setRowPadding(int paddingLeft, int paddingTop,
                              int paddingRight, int paddingBottom) {
        firstRowView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        secondRowView.setPadding(paddingLeft, secondRowView.getHorizontalSpacing(), paddingRight, paddingBottom);
    }

    /**
     * Re-applies the second row's top padding so the row gap keeps matching the new item spacing;
     * its other paddings are unchanged.
     */
    public void setItemSpacing(int spacing) {
        firstRowView.setItemSpacing(spacing);
        secondRowView.setItemSpacing(spacing);
        secondRowView.setPadding(secondRowView.getPaddingLeft(), secondRowView.getHorizontalSpacing(),
                secondRowView.getPaddingRight(), secondRowView.getPaddingBottom());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; any other action resets the press timer at the
        // bottom of this method.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFirstEventPressedTime==0) {
                mFirstEventPressedTime = System.currentTimeMillis();
            }
            switch (event.getKeyCode()) {
                // Moves from the second row to the card above it; when the second row has no
                // focus, returns false so focus can move out of the stripe.
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Select first row
                    if (secondRowView.getFocusedChild() != null) {
                        int position = secondRowView.getSelectedPosition();
                        requestFocusForPosition(firstRowView, position);
                    } else {
                        return false;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With 6 or fewer items there is no second row to move to.
                    if (adapterWrapper.isSingleRow()) return false;
                    // A placeholder under the selected column means there is no card to move down
                    // to.
                    if (secondRowView.getAdapter() != null
                            && secondRowView.getAdapter() instanceof ModularItemBridgeAdapter
                            && ((ModularItemBridgeAdapter) secondRowView.getAdapter()).getItem(firstRowView.getSelectedPosition()) instanceof PlaceholderItem) {
                        return false;
                    }
                    // A module item at the last first-row position has nothing under it, so down
                    // is passed on.
                    if (hasModuleItem && firstRowView.getAdapter() != null && firstRowView.getSelectedPosition() == firstRowView.getAdapter().getItemCount() - 1)
                        return false;
                    ApiConfig apiConfig = Components.get(ApiConfig.class);
                    // Page size from the module config, falling back to the API default; used
                    // below to decide whether the last column has a card under it.
                    int pageSize = moduleConfig.getSize(apiConfig.getPageSize());

                    // Select second row
                    if (firstRowView.getFocusedChild() != null && secondRowView.getVisibility() == VISIBLE) {
                        // Check and prevent pressing "DPAD_DOWN" on Editorial card if there is no item on second row.
                        if (hasPlaceholderItem() && firstRowView.getSelectedPosition() == getFirstRowItemCount() - 1) {
                            // With one first-row card there is nothing below. Otherwise down is
                            // refused when the second row holds more than half an even page; e.g.
                            // page size 8 and 5 second-row items gives 5 > 4 and returns false.
                            if (getFirstRowItemCount() == 1 || (getSecondRowItemCount() > pageSize / 2 && pageSize % 2 == 0)) {
                                return false;
                            }
                            // Select the last second row item when the second row has fewer items than the first row
                            firstRowView.setSelectedPosition(getSecondRowItemCount() - 1);
                            requestFocusForPosition(secondRowView, firstRowView.getSelectedPosition() - 1);
                            return true;
                        }

                        //Select second row item which is under the first row at this true position
                        int position = firstRowView.getSelectedPosition();
                        // Both rows share column indexes, so the same position lands on the card
                        // directly below.
                        requestFocusForPosition(secondRowView, position);
                    } else {
                        return false;
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // From the start of either row, left also opens the side menu, but only while
                    // the home screen is the content fragment.
                    if ((firstRowView.getFocusedChild() != null || secondRowView.getFocusedChild() != null)
                            && (firstRowView.getSelectedPosition() == 0 || secondRowView.getSelectedPosition() == 0)
                            && Components.get(Navigator.class).getContentFragment() instanceof HomeFragment) {
                        Components.get(Navigator.class).expandSideMenu();
                    }
                    // The pin card sits at position 0 with a placeholder under it, so leaving
                    // second-row position 1 scrolls both rows to 0 and focuses the first row.
                    if (hasPinItem && secondRowView.getSelectedPosition() == 1) {
                        firstRowView.smoothScrollToPosition(0);
                        secondRowView.smoothScrollToPosition(0);
                        firstRowView.requestFocus();
                    } else if (hasPlaceholderItem()
                            && firstRowView.getFocusedChild() != null
                            && firstRowView.getSelectedPosition() == getFirstRowItemCount() - 1) {
                        // Case : When the last card on the first row is selected and DPAD_LEFT is pressed
                        // 1. Set position on second row by firstRowItemCount - 2.
                        // 2. Request focus for firstRowView by getFirstRowItemCount() - 2 to select the previous card on the first row.
                        secondRowView.setSelectedPosition(getFirstRowItemCount() - 2);
                        requestFocusForPosition(firstRowView, getFirstRowItemCount() - 2);
                    } else if ((System.currentTimeMillis() - 500)  > mFirstEventPressedTime) {
                            scrollToPosition(firstRowView, firstRowView.getSelectedPosition() - 1);
                            scrollToPosition(secondRowView, secondRowView.getSelectedPosition() - 1);
                    } else {
                            smoothScrollToPosition(firstRowView, firstRowView.getSelectedPosition() - 1);
                            smoothScrollToPosition(secondRowView, secondRowView.getSelectedPosition() - 1);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // From the last real second-row card, with a placeholder after it, right moves
                    // up to the last first-row card, but only when that card uses the editorial
                    // presenter.
                    if (hasPlaceholderItem()
                            && secondRowView.getFocusedChild() != null
                            && secondRowView.getSelectedPosition() == getSecondRowItemCount() - 2) {
                        Object item = adapterWrapper.getFirstRowAdapter().get(getFirstRowItemCount() - 1);
                        if (presenterSelector.getPresenter(item) instanceof EditorialMultipleRowPresenter) {
                            secondRowView.setSelectedPosition(getFirstRowItemCount() - 1);
                            requestFocusForPosition(firstRowView, getFirstRowItemCount() - 1);
                        }
                    } else if (firstRowView.getSelectedPosition() != getFirstRowItemCount() - 1
                            || secondRowView.getSelectedPosition() != getSecondRowItemCount() - 1) {
                        if ((System.currentTimeMillis() - 500)  > mFirstEventPressedTime) {
                            scrollToPosition(firstRowView, firstRowView.getSelectedPosition() + 1);
                            scrollToPosition(secondRowView, secondRowView.getSelectedPosition() + 1);
                        } else {
                            smoothScrollToPosition(firstRowView, firstRowView.getSelectedPosition() + 1);
                            smoothScrollToPosition(secondRowView, secondRowView.getSelectedPosition() + 1);
                        }
                    }
                    return true;
                default:
                    return super.dispatchKeyEvent(event);
            }
        } else {
            mFirstEventPressedTime = 0;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Goes to the layout manager so the row jumps without animation; throws if the row has no
     * layout manager.
     */
    private void scrollToPosition(HorizontalGridView horizontalGridView, int position) {
        Objects.requireNonNull(horizontalGridView.getLayoutManager()).scrollToPosition(position);
    }

    private void smoothScrollToPosition(HorizontalGridView horizontalGridView, int position) {
        horizontalGridView.smoothScrollToPosition(position);
    }

    /**
     * Focus can move only to a card whose view is currently laid out; otherwise an error is logged
     * and focus stays where it is.
     */
    private void requestFocusForPosition(HorizontalGridView gridView, int pos) {
        if (gridView == null) {
            Log.e(TAG, "Can not request focus for position [" + pos + "], because the gridView is NULL!");
            return;
        }
        RecyclerView.ViewHolder viewHolder = gridView.findViewHolderForAdapterPosition(pos);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        } else {
            Log.e(TAG, "Can not request focus for position [" + pos + "], because the viewHolder is NULL!");
        }
    }

    /**
     * Counts come from the bridge adapters, so placeholders are included.
     */
    private int getFirstRowItemCount() {
        return firstRowView.getAdapter() != null ? firstRowView.getAdapter().getItemCount() : 0;
    }

    private int getSecondRowItemCount() {
        return secondRowView.getAdapter() != null ? secondRowView.getAdapter().getItemCount() : 0;
    }

    /**
     * True when the second row ends with a placeholder, meaning the last first-row column has no
     * card below it.
     */
    public boolean hasPlaceholderItem() {
        ArrayObjectAdapter secondRowAdapter = adapterWrapper.getSecondRowAdapter();
        return secondRowAdapter != null
                && secondRowAdapter.size() > 0
                && secondRowAdapter.get(secondRowAdapter.size() - 1) instanceof PlaceholderItem;
    }

    @Override
    protected void onAttachedToWindow() {
        // The pin state listener is active only while the stripe is attached, so a detached stripe
        // does not react to pin changes.
        pinnableStripeDelegate.enablePinnableStateListener();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        pinnableStripeDelegate.disablePinStateListener();
        super.onDetachedFromWindow();
    }

    /**
     * Empty card placeholder for cards with width greater than 1
     */
    private static class PlaceholderItem {
    }

    /**
     * Owns the two row adapters for a stripe. The adapters are created once and refilled on each
     * setItems, so a view already bound to them sees the new contents.
     */
    public static class MultiRowAdapterWrapper {
        private Collection mItemList;
        private ArrayObjectAdapter mFirstRowAdapter = new ArrayObjectAdapter();
        private ArrayObjectAdapter mSecondRowAdapter = new ArrayObjectAdapter();

        /**
         * Keeps the collection reference and re-splits it at once; later changes to the collection
         * are not seen until setItems is called again.
         */
        public void setItems(Collection items) {
            this.mItemList = items;
            splitItems();
        }

        /**
         * Predicate for single row view detection
         *
         * @return true for single row modules otherwise false
         */
        public boolean isSingleRow() {
            // Counts every item, including pinned and module items; e.g. 6 items gives a single
            // row and 7 gives two.
            return getItemCount() <= 6;
        }

        /**
         * Works on a copy so the caller's collection is not touched. With two rows the order of
         * the passes matters: the pinned card first, then alternating items, then module items
         * inserted last at their positions.
         */
        private void splitItems() {
            ArrayList<Object> items = new ArrayList<>();
            if (mItemList != null) {
                items.addAll(mItemList);
            }
            if (isSingleRow()) {
                mFirstRowAdapter.setItems(items, null);
                mSecondRowAdapter.clear();
            } else {
                ArrayList<Object> firstRowItems = new ArrayList<>();
                ArrayList<Object> secondRowItems = new ArrayList<>();

                //Pinned card always goes in the first row
                addPinnedCard(firstRowItems, secondRowItems, items);
                addItems(firstRowItems, secondRowItems, items);
                addModuleItems(firstRowItems, secondRowItems, items);

                mFirstRowAdapter.setItems(firstRowItems, null);
                mSecondRowAdapter.setItems(secondRowItems, null);
            }
        }

        private void addPinnedCard(ArrayList<Object> firstRowItems, ArrayList<Object> secondRowItems,
                                   ArrayList<Object> items) {
            // Only a PinItem at index 0 counts as pinned; it takes column 0 of the first row and a
            // placeholder fills the space under it.
            if (!items.isEmpty()) {
                if (items.get(0) instanceof PinItem) {
                    firstRowItems.add(items.get(0));
                    secondRowItems.add(new PlaceholderItem());
                }
            }
        }

        private void addItems(ArrayList<Object> firstRowItems, ArrayList<Object> secondRowItems,
                              ArrayList<Object> items) {

            // Deals the remaining non-module items column by column; e.g. [a, b, c, d, e] gives
            // first row a, c, e and second row b, d.
            List filteredItems = items.stream()
                    .filter(item -> !(item instanceof ModuleItem))
                    .collect(Collectors.toList());
            for (int i = 0; i < filteredItems.size(); i++) {
                if (i % 2 == 0) {
                    firstRowItems.add(filteredItems.get(i));
                } else {
                    secondRowItems.add(filteredItems.get(i));
                }
            }
        }

        private void addModuleItems(ArrayList<Object> firstRowItems, ArrayList<Object> secondRowItems,
                                    ArrayList<Object> items) {
            // Each module item takes a first-row column with a placeholder under it.
            List moduleItems = items.stream()
                    .filter(item -> item instanceof ModuleItem && !(item instanceof PinItem))
                    .collect(Collectors.toList());
            moduleItems.forEach(item -> {
                if (item instanceof ModuleItem) {
                    Integer moduleItemPosition = ((ModuleItem) item).getPosition();
                    // No position, or one beyond the first row, appends at the end. Otherwise it
                    // is inserted there, and the placeholder at the same index capped at the
                    // second row's size; e.g. first [a, c, e], second [b, d], position 1 gives [a,
                    // M, c, e] and [b, P, d].
                    if (moduleItemPosition == null || moduleItemPosition > firstRowItems.size()) {
                        firstRowItems.add(item);
                        secondRowItems.add(new PlaceholderItem());
                    } else {
                        firstRowItems.add(moduleItemPosition, item);
                        secondRowItems.add(Math.min(moduleItemPosition, secondRowItems.size()), new PlaceholderItem());
                    }
                }
            });
        }

        ArrayObjectAdapter getFirstRowAdapter() {
            return mFirstRowAdapter;
        }

        ArrayObjectAdapter getSecondRowAdapter() {
            return mSecondRowAdapter;
        }

        /**
         * 0 before any setItems call; otherwise the size of the collection last passed in, not of
         * the row adapters.
         */
        public int getItemCount() {
            if (mItemList == null) {
                return 0;
            }
            return mItemList.size();
        }
    }
}
