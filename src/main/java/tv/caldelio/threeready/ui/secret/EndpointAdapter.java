/*
 * Shows a list of name and url pairs in a RecyclerView, one row per pair, numbered from one. Each
 * row is inflated from endpoint_list_item, and its holder binds three text views with ButterKnife.
 * onBindViewHolder fills them from the pair at that position. The list reference is kept as passed
 * in, so changes to it show only after the adapter is notified.
 */
package tv.caldelio.threeready.ui.secret;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;

/**
 * Lists endpoints (name and url) with their serial number on the secret page.
 */
public class EndpointAdapter extends RecyclerView.Adapter<EndpointAdapter.ViewHolder> {

    /**
     * Each pair's first is the name and second the url. The list must not be null, since
     * getItemCount calls size on it.
     */
    private final List<Pair<String, String>> endpoints;

    public EndpointAdapter(List<Pair<String, String>> endpoints) {
        this.endpoints = endpoints;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.endpoint_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pair<String, String> endpoint = endpoints.get(position);
        // The serial is one-based, so position 0 shows 1.
        holder.mEndpointSerial.setText(String.valueOf(position + 1));
        holder.mEndpointName.setText(endpoint.first);
        holder.mEndpointUrl.setText(endpoint.second);
    }

    @Override
    public int getItemCount() {
        return endpoints.size();
    }

    /**
     * Its three text views are assigned by EndpointAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * R2 ids are the constant copies ButterKnife uses in library modules, where R ids are not
         * final and cannot appear in annotations.
         */
        @BindView(R2.id.endpoint_name)
        TextView mEndpointName;
        @BindView(R2.id.endpoint_serial)
        TextView mEndpointSerial;
        @BindView(R2.id.endpoint_url)
        TextView mEndpointUrl;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
