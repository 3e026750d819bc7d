package tv.caldelio.threeready.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSectionSeparatorDecorator;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeSeparatorProvider;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableHintView;
import tv.caldelio.threeready.ui.home.presenter.card.pinned.PinnableStripeDelegate;

/**
 * Custom Rails View to show labels. includes i.e. title label which should not scroll.
 */
public class LabeledStripeView extends FrameLayout {
    private static final String TAG = LogTag.makeTag(LabeledStripeView.class);

    @BindView(R2.id.labeled_stripe_grid)
    HorizontalGridView gridView;
    @BindView(R2.id.stripe_module_hint_gradient)
    PinnableHintView hintView;
    @BindView(R2.id.stripe_module_pin_image)
    ImageView pinImage;

    // Delegates pinnable specific logic.
    private final PinnableStripeDelegate pinnableStripeDelegate = new PinnableStripeDelegate();

    private int labelLayout = R.layout.stripe_label_view;
    private final List<StripeLabel> labels = new ArrayList<>();
    private final List<LabelView> labelViewList = new ArrayList<>();

    private StripeSeparatorProvider<StripeLabel> labelProvider;

    private ItemBridgeAdapter adapter;

    private StripeSectionSeparatorDecorator sectionSeparatorDecorator;

    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateLabels();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            updateLabels();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            updateLabels();
        }
    };
    /**
     * Field initializers run after the superclass constructor, so resources are already available
     * here.
     */
    private final int labelRightPadding = (int) getResources().getDimension(R.dimen.details_label_space);
    private boolean hideSelected;

    public LabeledStripeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledStripeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LabeledStripeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (attrs != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LabeledStripeView, 0, 0);
            // The TypedArray is recycled even if reading the attribute fails.
            try {
                hideSelected = attributes.getBoolean(R.styleable.LabeledStripeView_hide_selected, false);
            } finally {
                attributes.recycle();
            }
        }
    }

    /**
     * Disable/enable pinnable state
     *
     * @param pinnable true if the stripe is pinnable by the user or false otherwise
     */
    public void setPinnable(Boolean pinnable) {
        pinnableStripeDelegate.setPinnable(pinnable);
    }

    public void changeArrowIconBottomMargin(int margin) {
        hintView.changeArrowIconBottomMargin(margin);
    }

    /**
     * Set the module id of the parent module.
     *
     * @param moduleId ModuleId of the parent module.
     */
    public void setModuleId(String moduleId) {
        pinnableStripeDelegate.setModuleId(moduleId);
    }

    /**
     * Scrolls the stripe to the start position.
     */
    public void scrollToStartPosition() {
        pinnableStripeDelegate.scrollToStartPosition();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before any of the bound views below are used.
        ButterKnife.bind(this, this);
        pinnableStripeDelegate.initPinComponents(pinImage, hintView, gridView);

        gridView.setGravity(Gravity.CENTER_VERTICAL);

        // Add an on scroll listener to update the label visibility.
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                invalidateLabelViews();
            }
        });

        // Add layout change logic.
        gridView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> postInvalidateLabelViews());

        // Add layout change logic.
        gridView.setOnChildLaidOutListener((parent, view, position, id) -> postInvalidateLabelViews());

        // Update activation state and label visibility, on recycle.
        gridView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                // Recycled children take on the stripe's current activation state as they attach.
                child.setActivated(isActivated());
                invalidateLabelViews();
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
                invalidateLabelViews();
            }
        });

        sectionSeparatorDecorator = new StripeSectionSeparatorDecorator();
        gridView.addItemDecoration(sectionSeparatorDecorator);
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        gridView.setRecycledViewPool(pool);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The stripe becomes activated before focus moves into it, so the separator tint and child
        // state are updated first.
        setActivated(true);
        pinnableStripeDelegate.changeHintVisibility();
        super.requestChildFocus(child, focused);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = super.focusSearch(focused, direction);
        // A focus target that is not a direct child means focus is leaving the stripe, so the pin
        // state is reset and the stripe deactivated.
        if (indexOfChild(view) == -1) {
            pinnableStripeDelegate.resetState();
            setActivated(false);
        }
        return view;
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        int separatorColor = getResources().getColor(activated
                ? R.color.label_stripe_view_separator_activated
                : R.color.label_stripe_view_separator_default, null);

        // Update separators color.
        for (StripeLabel label : labels) {
            // Labels without a separator drawable are skipped.
            if (label.getSeparatorDrawable() != null) {
                label.getSeparatorDrawable().setTint(separatorColor);
            }
        }
    }

    public void setStripeHeight(int stripeHeight) {
        // Layout params must already exist; this does not request a layout, so the new height
        // applies on the next pass.
        getLayoutParams().height = stripeHeight;
    }

    /**
     * Adds a listener that will be called when an item becomes selected.
     */
    public void addOnChildViewHolderSelectedListener(OnChildViewHolderSelectedListener listener) {
        // Only one listener is kept; a later call replaces the earlier one.
        gridView.setOnChildViewHolderSelectedListener(listener);
    }

    /**
     * @return The adapter which displays the labeled stripe items.
     */
    public ItemBridgeAdapter getAdapter() {
        return adapter;
    }

    /**
     * Set the adapter and separator provider for the stripe view content.
     *
     * @param adapter  Initialized adapter instance.
     * @param provider provides the labels of the stripe.
     */
    public void setAdapter(ItemBridgeAdapter adapter, StripeSeparatorProvider<StripeLabel> provider) {
        // The old adapter is detached so its changes no longer rebuild this stripe's labels.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(adapterDataObserver);
        }

        this.adapter = adapter;
        this.labelProvider = provider;

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        gridView.setAdapter(adapter);

        if (sectionSeparatorDecorator != null) {
            sectionSeparatorDecorator.setAdapter(adapter);
        }

        // Labels are built at once for the new data; a null adapter leaves the existing label
        // views in place.
        if (adapter != null) {
            updateLabels();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus) {
            invalidateLabelViews();
        }
    }

    public void setWindowAlignmentOffsetPercent(float windowAlignmentOffset) {
        gridView.setWindowAlignmentOffsetPercent(windowAlignmentOffset);
    }

    public void setWindowAlignment(int alignment) {
        gridView.setWindowAlignment(alignment);
    }

    public void setWindowAlignmentOffset(int offset) {
        gridView.setWindowAlignmentOffset(offset);
    }

    public void setItemSpacing(int spacing) {
        gridView.setItemSpacing(spacing);
    }

    public void setRowHeight(int rowHeight) {
        gridView.setRowHeight(rowHeight);
    }

    public void setGridPadding(int left, int top, int right, int bottom) {
        gridView.setPadding(left, top, right, bottom);
    }

    /**
     * @param layout Set the layout resource for the label view.
     */
    public void setLabelLayout(int layout) {
        labelLayout = layout;
    }

    public HorizontalGridView getGridView() {
        return gridView;
    }

    /**
     * Old label views are removed before the labels are reloaded, so views are rebuilt with fresh
     * ranges on the next invalidation.
     */
    private void updateLabels() {
        clearLabelViews();
        labels.clear();

        // labelProvider must be non-null whenever an adapter is set; the data observer calls this
        // too.
        labels.addAll(labelProvider.getSeparators());

        // Update the labels for the section separator.
        if (sectionSeparatorDecorator != null) {
            sectionSeparatorDecorator.setSeparators(labels);
        }
        postInvalidateLabelViews();
    }

    private void clearLabelViews() {
        for (LabelView labelView : labelViewList) {
            removeView(labelView);
        }
        labelViewList.clear();
        Log.d(TAG, "Clear label views.");
    }

    private void postInvalidateLabelViews() {
        // Deferred to the next frame because the layout listeners call this while the grid is
        // still laying out, when adding or removing label views should not happen.
        post(this::invalidateLabelViews);
    }

    /**
     * Invalidates and calculates the shown label views.
     * A labels is visible as long as it has child in the current grid view.
     */
    public void invalidateLabelViews() {
        // Without an adapter there are no labels to place; clearHiddenLabels also depends on this
        // check.
        if (adapter == null) {
            return;
        }

        int count = getGridView().getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getGridView().getChildAt(i);
            if (v == null) {
                continue;
            }

            RecyclerView.ViewHolder vh = getGridView().getChildViewHolder(v);
            if (vh == null) {
                continue;
            }

            // This creates label views on demand, only for labels that have a child currently
            // attached to the grid.
            LabelView labelView = getLabelViewForPosition(vh.getAdapterPosition());
            if (labelView != null) {
                invalidateLabel(labelView);
            }
        }

        clearHiddenLabels();
    }

    /**
     * Checks if the label view is overlapped by the next label view or not.
     *
     * @param labelView The view to check.
     * @return True if the label view is hidden under the next label or false otherwise.
     */
    private boolean isLabelOverlapsByNextLabel(LabelView labelView) {
        int labelIndex = labelViewList.indexOf(labelView);
        if (labelIndex < 0 || labelIndex == labelViewList.size() - 1) {
            return false;
        }

        LabelView nextLabel = labelViewList.get(labelIndex + 1);
        if (nextLabel.getVisibility() != View.VISIBLE) {
            return false;
        }

        // Label views are placed at x = 0 and shifted by left padding, so the next label's left
        // padding is its on-screen start. If this label is at least that wide, the next label
        // covers it.
        return labelView.getWidth() >= nextLabel.getPaddingLeft();
    }

    /**
     * Set the label of the selected view as activated.
     * The other views will be deactivated automatic by index is not equals "activeIndex".
     */
    public void setSelectedLabel(int activeIndex) {
        // Passing an index outside the list deactivates every label.
        for (int index = 0; index < labelViewList.size(); index++) {
            labelViewList.get(index).setActivated(index == activeIndex);
        }
    }

    /**
     * Remove the hidden label views from the view tree and from the label list.
     * Applicable only when the adapter is circular and no layout is in progress.
     */
    private void clearHiddenLabels() {
        // Only circular stripes prune label views, because scrolling keeps creating new
        // per-section views there. Removing views during a layout pass is avoided by waiting for a
        // later call.
        if (!adapter.isCircular() || isInLayout()){
            return;
        }

        List<LabelView> labelsToKeep = new ArrayList<>();
        for (LabelView labelView : labelViewList) {
            // Visibility is recomputed first so views that scrolled off are the ones removed.
            invalidateLabel(labelView);
            if (labelView.getVisibility() == View.VISIBLE) {
                labelsToKeep.add(labelView);
            } else {
                removeView(labelView);
            }
        }

        labelViewList.clear();
        labelViewList.addAll(labelsToKeep);
    }

    /**
     * Find the label which is responsible to the given adapter position.
     * If the label doesn't yet exists it create a new label view and add
     * it to the list.
     *
     * @param position The position of the child to get the label for.
     * @return The label view which is associated with the given position.
     */
    private LabelView getLabelViewForPosition(int position) {
        // Search in our label list if one of them responsible for the position.
        for (LabelView labelView : labelViewList) {
            // Ranges are half-open: startPosition is included and endPosition is not, matching
            // isChildInLabel.
            if (labelView.startPosition <= position && labelView.endPosition > position) {
                return labelView;
            }
        }

        // If the label doesn't exist yet, search it in our provider.
        StripeLabel label = getLabelForPosition(position);
        if (label == null) {
            return null;
        }

        // Create the label view from the provider.
        LabelView labelView = (LabelView) LayoutInflater.from(getContext()).inflate(labelLayout, this, false);
        labelView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
        labelView.setText(label.getTitle());
        labelView.setCompoundDrawablesWithIntrinsicBounds(label.getLeftDrawable(), null, null, null);

        int adapterSize = adapter.getAdapter().size();
        // With one label or fewer, or an empty underlying adapter, the single view spans every
        // item from 0 to getItemCount(), including all circular repetitions.
        if (labels.size() <= 1 || adapterSize <= 0) {
            // If the stripe only has one label, it covers the whole adapter.
            labelView.startPosition = 0;
            labelView.endPosition = adapter.getItemCount();
        } else {
            // If the adapter is circular a single label might cover multiple sections.
            // Base the position range on the section for which the label position is being created.
            int section = (position / adapterSize);
            // The label's start and end are section-relative, so the same label repeats once per
            // adapter cycle. For example, with adapterSize 10, position 23 and a label covering 3
            // to 6, section is 2 and the view covers 23 to 26.
            labelView.startPosition = section * adapterSize + label.getStartPosition();
            labelView.endPosition = section * adapterSize + label.getEndPosition();
        }

        labelViewList.add(labelView);
        addView(labelView);
        return labelView;
    }

    /**
     * Retrieve the label responsible for the given adapter position.
     * The label might be one in the series that are iterated with the same label.
     *
     * @param position The position of the child to get the label for.
     * @return The label which is associated with the given position.
     */
    private StripeLabel getLabelForPosition(int position) {
        // Circular adapters report positions beyond the base list, but labels hold base positions,
        // so the position is normalized before matching.
        position = adapter.getNormalizedPosition(position);
        for (StripeLabel label : labels) {
            if (label.getStartPosition() <= position && label.getEndPosition() > position) {
                return label;
            }
        }

        return null;
    }

    /**
     * Updates the visibility and the left position of the label view.
     *
     * @param labelView The label to move into position.
     */
    private void invalidateLabel(LabelView labelView) {
        // If the position is invalid do not shown it.
        if (shouldLabelBeVisible(labelView)) {
            int left = getVisibleLabelLeft(labelView);
            int right = getVisibleLabelRight(labelView);

            // `right` is a distance from this view's right edge, not a coordinate. For example,
            // with a width of 1000 and right 200, the label shows only if left < 800.
            boolean fitInLabel = left < getWidth() - right;
            if (fitInLabel) {
                labelView.setSmoothVisibility(View.VISIBLE);
                // When the pin icon is shown, the title moves right by an extra margin to clear
                // it.
                labelView.setPadding(left + (pinImage.getVisibility() == View.VISIBLE
                                ? getResources().getDimensionPixelOffset(R.dimen.pinned_stripe_title_extra_margin) : 0
                        ),
                        labelView.getPaddingTop(),
                        labelRightPadding, // Always use the defined right padding instead from the dynamically calculated one.
                        labelView.getPaddingBottom());
            } else {
                labelView.setSmoothVisibility(View.INVISIBLE);
            }
        } else {
            labelView.setSmoothVisibility(View.INVISIBLE);
        }

        // Padding and visibility changes apply on the next layout pass.
        labelView.requestLayout();
    }

    /**
     * Check if the label points to a view currently on screen and is not overlapped by the next label.
     */
    private boolean shouldLabelBeVisible(LabelView labelView) {
        // If the label is for the selected view and hideSelected flag is set, it should be hidden.
        if(hideSelected && labelView.startPosition == getGridView().getSelectedPosition()) {
            // With hide_selected set, the label whose range starts at the selected position stays
            // hidden.
            return false;
        }

        View startView = getFirsVisibleChildForLabel(labelView);
        return startView != null && !isLabelOverlapsByNextLabel(labelView);
    }

    /**
     * Get the first view currently visible on the screen for the given label view.
     */
    private View getFirsVisibleChildForLabel(LabelView labelView) {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View v = gridView.getChildAt(i);
            if (v == null) {
                continue;
            }

            // Make sure the item is in the label and visible.
            if (v.getLeft() < getWidth() && v.getRight() > 0 && isChildInLabel(v, labelView)) {
                return v;
            }
        }

        return null;
    }

    /**
     * Get the last child view for the given label.
     */
    private View getLastVisibleViewForLabel(LabelView labelView) {
        for (int i = gridView.getChildCount() - 1; i >= 0; i--) {
            View v = gridView.getChildAt(i);
            if (v == null) {
                continue;
            }

            // Make sure the item is in the label.
            if (isChildInLabel(v, labelView)) {
                return v;
            }
        }

        return null;
    }

    /**
     * @return The left position for the given label.
     */
    private int getVisibleLabelLeft(LabelView labelView) {
        View view = getFirsVisibleChildForLabel(labelView);

        // If the label isn't visible anchor it to the grid paddingStart position to make sure
        // the label is at the right position as soon as it appears on the screen.
        if (view == null) {
            // An off-screen label is kept at the grid's start, so it appears in the right place as
            // soon as a child scrolls in.
            return gridView.getPaddingStart() + gridView.getLeft();
        }

        // Make sure the label is not placed before the gridViews paddingStart
        return Math.max(gridView.getPaddingStart(), view.getLeft() + gridView.getLeft());
    }

    /**
     * @return The right position for the given label.
     */
    private int getVisibleLabelRight(LabelView labelView) {
        if (adapter == null) {
            return 0;
        }

        View view = getLastVisibleViewForLabel(labelView);
        // The list is never null, and it is not empty here because every label passed in comes
        // from it.
        LabelView lastLabel = labelViewList != null ? labelViewList.get(labelViewList.size() - 1) : null;

        if (view == null) {
            // With no child on screen, the label keeps only the grid's end padding on the right.
            return getWidth() - gridView.getPaddingEnd();
        } else if (lastLabel != null && lastLabel.equals(labelView) && !adapter.isCircular()) {
            return gridView.getPaddingEnd();
        }

        // Distance from this view's right edge to the label's last child, capped so the label
        // never extends past the grid's end padding. For example, width 1000 with a child right
        // edge at 600 and grid left 0 gives 400.
        return Math.min(getWidth() - gridView.getPaddingEnd(), getWidth() - (view.getRight() + gridView.getLeft()));
    }

    /**
     * Check if the child with the given position is part of the label view or not.
     *
     * @return True if the child position is in the label range.
     */
    private boolean isChildInLabel(View view, LabelView labelView) {
        RecyclerView.ViewHolder viewHolder = gridView.getChildViewHolder(view);
        if (viewHolder == null) {
            return false;
        }

        int childPosition = viewHolder.getAdapterPosition();
        return labelView.startPosition <= childPosition && labelView.endPosition > childPosition;
    }

    @Override
    protected void onAttachedToWindow() {
        // The pin state listener is active only while the view is attached to a window.
        pinnableStripeDelegate.enablePinnableStateListener();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        pinnableStripeDelegate.disablePinStateListener();
        super.onDetachedFromWindow();
    }

    /**
     * Label indicator view to show and position label on top of the horizontal grid view.
     */
    public static class LabelView extends FontTextView {
        /**
         * The first adapter position covered by this label, inclusive.
         */
        int startPosition; // Start position of the label
        /**
         * The end of the covered range, exclusive.
         */
        int endPosition; // range end position of the label

        private Map<Integer, Animation> animationMap;

        public LabelView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initAnimation();
        }

        public void setSmoothVisibility(int visibility) {
            // Fading runs only on a real change, so repeated invalidation with the same state does
            // not restart the animation. Only VISIBLE and INVISIBLE have animations.
            if (visibility != getVisibility()) {
                startAnimation(animationMap.get(visibility));
                super.setVisibility(visibility);
            }
        }

        private void initAnimation() {
            animationMap = new HashMap<>();

            animationMap.put(View.VISIBLE, AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_300));
            animationMap.put(View.INVISIBLE, AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_300));
        }
    }

}
