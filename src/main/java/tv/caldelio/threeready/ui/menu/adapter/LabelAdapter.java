package tv.caldelio.threeready.ui.menu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * Adapter for a row of labels, drawn with the same item layout as the main menu rows.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {

    private final List<String> mLabels;

    public LabelAdapter(List<String> labels) {
        mLabels = labels;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_menu_item, parent, false);
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelHolder holder, int position) {
        holder.mTitleView.setText(mLabels.get(position));
    }

    @Override
    public int getItemCount() {
        return mLabels == null ? 0 : mLabels.size();
    }

    /**
     * RecyclerView Holder for a label.
     */
    static class LabelHolder extends RecyclerView.ViewHolder {
        /**
         * Title view bound by the menu_title id, the same id MenuItemHolder binds.
         */
        @BindView(R.id.menu_title)
        FontTextView mTitleView;

        LabelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
