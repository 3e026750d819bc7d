/*
 * Bridges a leanback ArrayObjectAdapter to a RecyclerView. A DataObserver forwards each change in
 * the backing adapter to the matching RecyclerView notify call. getItemViewType asks the presenter
 * selector for each item's presenter and records it in mPresenters, so onCreateViewHolder can map
 * a view type back to a presenter. Each view holder wraps that presenter's own holder, and focus,
 * key, click and long-click events go through overridable hooks to the presenter. In circular mode
 * the reported count is Integer.MAX_VALUE and positions are folded onto the real items by modulo.
 * With stable IDs, rebinding the same item turns into a partial refresh.
 */
package tv.caldelio.threeready.ui.generic.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FacetProvider;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.SinglePresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.presenter.EmptyPresenter;

/**
 * This Adapter listens for changes in its backing ArrayObjectAdapter and relays them
 * as a normal {@link RecyclerView.Adapter}.
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter {
    static final String TAG = LogTag.makeTag(ItemBridgeAdapter.class);

    /**
     * Item view holder wrapper which handle the binding with the presenters.
     */
    public class PresenterViewHolder extends RecyclerView.ViewHolder implements FacetProvider {
        /**
         * Fixed at creation: the presenter chosen for this view type and the holder it created,
         * whose view is also this holder's itemView.
         */
        final BasePresenter<Presenter.ViewHolder, Object> mPresenter;
        final Presenter.ViewHolder mHolder;
        /**
         * Set on each non-null bind and cleared in onViewRecycled; the four listeners below ignore
         * events while it is null.
         */
        Object mItem;
        /**
         * These listener instances are replaced by resetListeners on every full bind.
         */
        OnFocusChangeListener mFocusChangeListener = new OnFocusChangeListener();
        OnKeyListener mOnKeyListener = new OnKeyListener();
        OnClickListener mOnClickListener = new OnClickListener();
        View.OnLongClickListener mOnLongClickListener = new OnLongClickListener();
        /**
         * Stable ID of the currently bound item, compared on the next bind to detect a rebind of
         * the same item; reset to NO_ID on recycle.
         */
        long mItemId = RecyclerView.NO_ID;

        PresenterViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, View view,
                            Presenter.ViewHolder holder) {
            super(view);
            mPresenter = presenter;
            mHolder = holder;
        }

        public final BasePresenter getPresenter() {
            return mPresenter;
        }

        public final Presenter.ViewHolder getViewHolder() {
            return mHolder;
        }

        public final Object getItem() {
            return mItem;
        }

        @Override
        public Object getFacet(Class<?> facetClass) {
            // Facet lookups are answered by the presenter's holder, not by this wrapper.
            return mHolder.getFacet(facetClass);
        }
    }

    /**
     * Handle long click events for the adapter items.
     */
    final class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            Log.v(TAG, "onLongClicked" + v);
            // onCreateViewHolder tags the item view with its PresenterViewHolder, which lets any
            // of these listeners get the holder back from the view.
            PresenterViewHolder viewHolder = (PresenterViewHolder) v.getTag();
            Object item = viewHolder.mItem;
            if (item == null) {
                Log.w(TAG, "Skipp long click. The is null.");
                // Returning false leaves the long click unconsumed.
                return false;
            }

            return onViewHolderLongClicked(viewHolder.mPresenter, viewHolder.mHolder, item);
        }
    }

    /**
     * Handle click events for the adapter items.
     */
    final class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.v(TAG, "onClicked" + v);
            PresenterViewHolder viewHolder = (PresenterViewHolder) v.getTag();
            Object item = viewHolder.mItem;
            if (item == null) {
                Log.w(TAG, "Skipp click. The item is null.");
                return;
            }

            onViewHolderClicked(viewHolder.mPresenter, viewHolder.mHolder, item);
        }
    }

    /**
     * Handle key events for the adapter items.
     */
    final class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            PresenterViewHolder viewHolder = (PresenterViewHolder) v.getTag();
            Object item = viewHolder.mItem;
            if (item == null) {
                Log.w(TAG, "Skipp key. The item is null.");
                // Returning false lets the key event continue through normal view dispatch.
                return false;
            }

            return onViewHolderKeyEvent(viewHolder.mPresenter, viewHolder.mHolder, item, event);
        }
    }

    /**
     * Handle focus events for the adapter items.
     */
    final class OnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            PresenterViewHolder viewHolder = (PresenterViewHolder) v.getTag();
            Object item = viewHolder.mItem;
            if (item == null) {
                Log.w(TAG, "Skipp focus change. The item is null.");
                return;
            }

            // Gaining focus applies the presenter's focused state, and losing it applies the
            // default state.
            if (hasFocus) {
                onFocusedViewHolder(viewHolder.mPresenter, viewHolder.mHolder, item);
            } else {
                onDefaultViewHolder(viewHolder.mPresenter, viewHolder.mHolder, item);
            }
        }
    }

    /**
     * Read by getItemViewType and getItemId to pick a presenter per item; when it is null, every
     * item uses an EmptyPresenter.
     */
    private final PresenterSelector mPresenterSelector;
    private final RecyclerView.RecycledViewPool mRecycledViewPool;
    /**
     * Set only by the boolean constructors; false for every other path.
     */
    private boolean mCircular;
    private ArrayObjectAdapter mAdapter;
    /**
     * Presenters seen so far by getItemViewType; onCreateViewHolder searches this list by view
     * type, so a type must have passed through getItemViewType before a holder for it can be
     * created.
     */
    private ArrayList<BasePresenter> mPresenters = new ArrayList<>();

    /**
     * Registered on the current backing adapter in setAdapter and unregistered when that adapter
     * is replaced.
     */
    private ObjectAdapter.DataObserver mDataObserver = new ObjectAdapter.DataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public ItemBridgeAdapter(ArrayObjectAdapter adapter,
                             PresenterSelector presenterSelector, RecyclerView.RecycledViewPool recycledViewPool) {
        // setAdapter only touches mAdapter and stable-ID mode, so it can run before the selector
        // and pool are assigned.
        setAdapter(adapter);
        mPresenterSelector = presenterSelector;
        this.mRecycledViewPool = recycledViewPool;

        // Needs both mPresenterSelector and mRecycledViewPool, so it must come after they are set.
        initRecyclerViewPool();
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector, boolean circular) {
        setAdapter(adapter);
        mPresenterSelector = presenterSelector;
        // The circular constructors create a private pool instead of sharing one.
        this.mRecycledViewPool = new RecyclerView.RecycledViewPool();
        this.mCircular = circular;

        initRecyclerViewPool();
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter) {
        // Uses the backing adapter's own selector, with circular scrolling off.
        this(adapter, adapter.getPresenterSelector());
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter, RecyclerView.RecycledViewPool recycledViewPool) {
        this(adapter, new SinglePresenterSelector(presenter), recycledViewPool);
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter) {
        this(adapter, presenter, false);
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, Presenter presenter, boolean circular) {
        this(adapter, new SinglePresenterSelector(presenter), circular);
    }

    public ItemBridgeAdapter(ArrayObjectAdapter adapter, PresenterSelector presenterSelector) {
        this(adapter, presenterSelector, false);
    }

    /**
     * Initialise the pool recycler view with the max amount of view for every presenter.
     */
    private void initRecyclerViewPool() {
        // With no selector or presenter list, the pool keeps its default per-type limits.
        if (mPresenterSelector == null || mPresenterSelector.getPresenters() == null) {
            return;
        }

        for (Presenter presenter : mPresenterSelector.getPresenters()) {
            // Only BasePresenter instances supply a view type and a cap; other presenters leave
            // the pool untouched.
            if (presenter instanceof BasePresenter) {
                BasePresenter basePresenter = (BasePresenter) presenter;
                mRecycledViewPool.setMaxRecycledViews(basePresenter.getItemViewType(), basePresenter.getMaxRecyclerViewCount());
            }
        }
    }

    /**
     * @return True if the adapter has circular scrolling enabled.
     */
    public boolean isCircular() {
        return mCircular;
    }

    public ArrayObjectAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ArrayObjectAdapter adapter) {
        // Setting the same adapter again is a no-op, which also avoids registering the observer
        // twice.
        if (adapter == mAdapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter == null) {
            // A null adapter makes getItemCount return 0, so the view is cleared.
            notifyDataSetChanged();
            return;
        }
        mAdapter.registerObserver(mDataObserver);
        // Copies the backing adapter's stable-ID mode. RecyclerView.Adapter.setHasStableIds throws
        // once the adapter has observers, so a mode change only works before this adapter is
        // attached.
        if (hasStableIds() != mAdapter.hasStableIds()) {
            setHasStableIds(mAdapter.hasStableIds());
        }
        notifyDataSetChanged();
    }

    /**
     * Retrieve the presenter for a given view type.
     *
     * @param viewType The given view type.
     */
    private BasePresenter getPresenterForType(int viewType) {
        // Linear scan, where the first presenter with a matching view type wins.
        for (BasePresenter presenter : mPresenters) {
            if (presenter.getItemViewType() == viewType) {
                return presenter;
            }
        }
        Log.d(TAG, "No presenter found.");
        // An unknown type gets a fresh EmptyPresenter rather than failing.
        return new EmptyPresenter();
    }

    @Override
    public int getItemCount() {
        int itemCount = mAdapter != null ? mAdapter.size() : 0;
        if (mCircular) {
            // Circular mode reports an effectively endless list, so scrolling never reaches an
            // end. An empty backing adapter still reports 0, so nothing is bound.
            return itemCount == 0 ? 0 : Integer.MAX_VALUE;
        }
        return itemCount;
    }

    /**
     * Calculate the actual model position from the circular one.
     *
     * @param position The circular position.
     * @return The normalized position.
     */
    public int getNormalizedPosition(int position) {
        int itemCount = mAdapter != null ? mAdapter.size() : 0;
        // Folds an adapter position onto the backing list. For example, with 5 items, position 12
        // becomes 12 % 5 = 2. With no items it returns 0.
        return itemCount == 0 ? 0 : (position % itemCount);
    }

    /**
     * @return The model item at the given adapter position.
     */
    public Object getItem(int position) {
        if (mAdapter == null || mAdapter.size() == 0) {
            return null;
        }

        // Works for both modes, because in non-circular mode the position is already below the
        // size and the modulo leaves it unchanged.
        return mAdapter.get(getNormalizedPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // IDs are only produced when the backing adapter declares stable IDs.
        if (mAdapter == null || mAdapter.size() == 0 || !mAdapter.hasStableIds()) return RecyclerView.NO_ID;
        Object item = mAdapter.get(getNormalizedPosition(position));
        if (item == null) return RecyclerView.NO_ID;
        if (mPresenterSelector == null) {
            return RecyclerView.NO_ID;
        }
        Presenter presenter = mPresenterSelector.getPresenter(item);
        if (!(presenter instanceof BasePresenter)) return RecyclerView.NO_ID;
        // The ID comes from the presenter that the selector assigns to the item, so it is only as
        // stable as that presenter's getStableId.
        return ((BasePresenter) presenter).getStableId(item);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        BasePresenter presenter;

        if (mPresenterSelector == null) {
            Log.w(TAG, "Presenter selector is null. Empty presenter will be used for item " + item);
            presenter = new EmptyPresenter();
        } else {
            try {
                // A presenter that is not a BasePresenter throws ClassCastException here, which is
                // caught, and the item falls back to an EmptyPresenter.
                presenter = (BasePresenter) mPresenterSelector.getPresenter(item);
            } catch (Exception e) {
                Log.w(TAG, "Exception while casting presenter to BasePresenter", e);
                presenter = null;
            }
            if (presenter == null) {
                Log.w(TAG, "No presenter found for " + item + " ; position:" + position);
                presenter = new EmptyPresenter();
            }
        }

        // Registers each newly seen presenter so onCreateViewHolder can find it by view type;
        // indexOf compares with equals.
        if (mPresenters.indexOf(presenter) < 0) {
            mPresenters.add(presenter);
            Log.v(TAG, "getItemViewType added presenter " + presenter + " type " + presenter.getItemViewType());
        }

        return presenter.getItemViewType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v(TAG, "onCreateViewHolder viewType " + viewType);

        BasePresenter presenter = getPresenterForType(viewType);
        // The presenter builds its view holder with access to the shared pool.
        Presenter.ViewHolder child = presenter.onCreateViewHolder(parent, mRecycledViewPool);
        View view = child.view;
        PresenterViewHolder holder =
                new PresenterViewHolder(presenter, view, child);
        View itemView = holder.mHolder.view;
        // Wires the tag and all four listeners at creation; a full bind later replaces the
        // listeners through resetListeners.
        if (itemView != null) {
            itemView.setTag(holder);
            itemView.setOnFocusChangeListener(holder.mFocusChangeListener);
            itemView.setOnClickListener(holder.mOnClickListener);
            itemView.setOnLongClickListener(holder.mOnLongClickListener);
            itemView.setOnKeyListener(holder.mOnKeyListener);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Null payloads make the full-bind path run unless a same-ID rebind is detected.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
        PresenterViewHolder vh = (PresenterViewHolder) holder;
        // Copies the payloads into a fresh list so ITEM_REFRESH can be added without changing the
        // list RecyclerView passed in.
        List partialRefreshPayload = new ArrayList<>();
        if (payloads != null) {
            partialRefreshPayload.addAll(payloads);
        }

        Object item = getItem(position);
        // A null item leaves the holder with its previous item, ID and listeners.
        if (item == null) {
            Log.w(TAG, "Skipp data bind. The item is null.");
            return;
        }

        // When stable IDs are on and the new ID equals the one already bound, ITEM_REFRESH is
        // added. For example, a holder bound to ID 42 and rebound to an item with ID 42 gets a
        // partial refresh instead of a full bind.
        long newItemId = getItemId(position);
        // do a partial refresh
        if (hasStableIds()
                && newItemId != RecyclerView.NO_ID
                && newItemId == vh.mItemId) {
            partialRefreshPayload.add(BasePresenter.RefreshPayload.ITEM_REFRESH);
        }

        // update the item to the newest one;
        vh.mItem = item;
        // Stored for the same-ID comparison on the next bind.
        vh.mItemId = newItemId;
        // Exposes the count, raw position and normalized position on the view as tags. For
        // example, in circular mode with 3 items, position 7 is tagged with count
        // Integer.MAX_VALUE, position 7 and normalized position 1.
        holder.itemView.setTag(R.integer.adapter_size, getItemCount());
        holder.itemView.setTag(R.integer.adapter_position, position);
        holder.itemView.setTag(R.integer.normalized_adapter_position, getNormalizedPosition(position));

        // A full bind replaces the listeners, binds, then applies the focused or default state
        // that matches the view's current focus, so a reused view starts in the right state.
        if (partialRefreshPayload.isEmpty()) {
            resetListeners(vh);
            onBindViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);

            if (holder.itemView.hasFocus()) {
                onFocusedViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            } else {
                onDefaultViewHolder(vh.mPresenter, vh.mHolder, vh.mItem);
            }
        } else {
            // A partial refresh only passes the payloads; listeners and focus state stay as they
            // were.
            onBindViewHolder(vh.mPresenter, vh.mHolder, vh.mItem, partialRefreshPayload);
        }
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenters that the view has been binded with a new item.
     */
    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item, List payloads) {
        presenter.onBindHolder(holder, item, payloads);
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenters that the view has been binded with a new item.
     */
    protected void onBindViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        presenter.onBindHolder(holder, item);
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenter that the adapter item is not focused.
     */
    protected void onDefaultViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        presenter.onDefaultState(holder, item);
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenter that the adapter item is focused.
     */
    protected void onFocusedViewHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        presenter.onFocusedState(holder, item);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        PresenterViewHolder vh = ((PresenterViewHolder) holder);
        // The presenter is told to unbind while the old item is still set. Clearing the item
        // afterwards makes the listeners ignore events until the next bind.
        onUnbindHolder(vh.mPresenter, vh.mHolder, vh.mItem);
        vh.mItem = null;
        vh.mItemId = RecyclerView.NO_ID;
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenter that the adapter item has been recycled.
     */
    protected void onUnbindHolder(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        presenter.onUnbindHolder(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        PresenterViewHolder vh = (PresenterViewHolder) holder;
        vh.mPresenter.onViewAttachedToWindow(vh.mHolder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        PresenterViewHolder vh = (PresenterViewHolder) holder;
        vh.mPresenter.onViewDetachedFromWindow(vh.mHolder);
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        Log.d(TAG, "On failed to recycle view." + holder);
        // Returning true tells RecyclerView to recycle the view even though it still has transient
        // state.
        return true;
    }

    /**
     * Method which could be overridden by implementation classes.
     * Notify the presenters about key events for the held items.
     */
    protected boolean onViewHolderKeyEvent(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item, KeyEvent event) {
        return presenter.onKeyEvent(holder, item, event);
    }

    /**
     * @param holder The pressed item that request the click.
     * @param item   The item model associated with the holder.
     */
    protected void onViewHolderClicked(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        presenter.onClicked(holder, item);
    }

    /**
     * @param holder The pressed item that request the click.
     * @param item   The item model associated with the holder.
     */
    protected boolean onViewHolderLongClicked(BasePresenter<Presenter.ViewHolder, Object> presenter, Presenter.ViewHolder holder, Object item) {
        return presenter.onLongClicked(holder, item);
    }

    /**
     * Reset every listener to his default state.
     */
    private void resetListeners(PresenterViewHolder viewHolder) {
        // Gives the holder four new listeners and sets them on the item view. Each listener finds
        // the holder through the view's tag, and View keeps only one listener of each kind, so any
        // listener set on the view since the last bind is dropped.
        viewHolder.mFocusChangeListener = new ItemBridgeAdapter.OnFocusChangeListener();
        viewHolder.mOnKeyListener = new ItemBridgeAdapter.OnKeyListener();
        viewHolder.mOnClickListener = new ItemBridgeAdapter.OnClickListener();
        viewHolder.mOnLongClickListener = new ItemBridgeAdapter.OnLongClickListener();

        viewHolder.itemView.setOnFocusChangeListener(viewHolder.mFocusChangeListener);
        viewHolder.itemView.setOnClickListener(viewHolder.mOnClickListener);
        viewHolder.itemView.setOnLongClickListener(viewHolder.mOnLongClickListener);
        viewHolder.itemView.setOnKeyListener(viewHolder.mOnKeyListener);
    }
}
