/*
 * Feeds a RecyclerView of detail-page actions, creating a loading row for LoadingModel items and a
 * button row for every other model. setActions orders the list by DetailPageButtonOrder rank
 * before redrawing. Bound button holders receive the adapter's optional global click listener,
 * which can intercept clicks before a model's own listener. An optional start position makes the
 * row at that position request focus when its view is attached.
 */
package tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.LoadingModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder.ButtonViewHolder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.viewholder.LoadingViewHolder;

public class ActionsButtonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position whose view takes focus on attach; the default of -1 turns this off.
     */
    private int focusedPosition = -1;

    /**
     * Starts as an immutable empty list, so the first two constructors show zero items until
     * setActions supplies one.
     */
    private List<ActionModel> actions = Collections.emptyList();
    private final ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener;

    public interface GlobalItemClickListener {
        // return true if click was consumed
        boolean onClick(ActionModel model);
    }

    public interface OnItemClickListener {
        void onClick();
    }

    /**
     * With no global listener, button clicks go straight to each model's own listener.
     */
    public ActionsButtonsAdapter() {
        this.globalItemClickListener = null;
    }

    public ActionsButtonsAdapter(int focusedPosition) {
        this.globalItemClickListener = null;
        this.focusedPosition = focusedPosition;
    }

    /**
     * Unlike setActions, this keeps the list in the given order and does not sort it.
     */
    public ActionsButtonsAdapter(List<ActionModel> actions, ActionsButtonsAdapter.GlobalItemClickListener globalItemClickListener) {
        this.actions = actions;
        this.globalItemClickListener = globalItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 is the loading item, 1 is a button
        switch (viewType) {
            case 0:
                return createLoadingViewHolder(parent);
            case 1:
                return createButtonViewHolder(parent);
        }
        throw new IllegalStateException("Action type not supported");
    }

    private ButtonViewHolder createButtonViewHolder(@NonNull ViewGroup parent) {
        return new ButtonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_item, parent, false), globalItemClickListener);
    }

    private LoadingViewHolder createLoadingViewHolder(@NonNull ViewGroup parent) {
        return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_loading_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only LoadingModel maps to 0. ButtonActionModel and any other subtype fall through to 1,
        // so an unrecognised model gets a button holder that onBindViewHolder then leaves unbound.
        ActionModel actionModel = actions.get(position);
        if (actionModel instanceof LoadingModel) {
            return 0;
        } else if (actionModel instanceof ButtonActionModel) {
            return 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ActionModel actionModels = actions.get(position);

        // Loading rows need no data. A button holder is bound only when the model at that position
        // is also a ButtonActionModel.
        if (holder instanceof ButtonViewHolder && actionModels instanceof ButtonActionModel) {
            ((ButtonViewHolder) holder).bind((ButtonActionModel) actions.get(position));
        }
    }

    public void setActions(List<ActionModel> actions) {
        // Sorts the caller's list itself, so that list must be mutable, and the same object then
        // becomes the backing list.
        DetailPageButtonOrder.sort(actions);
        this.actions = actions;
        // Redraws every row, because no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // For example, with focusedPosition 2 the third row requests focus whenever its view is
        // attached, including when it scrolls back into view.
        if (focusedPosition > -1 && holder.getAbsoluteAdapterPosition() == focusedPosition) {
            holder.itemView.requestFocus();
        }
    }
}
