package tv.caldelio.threeready.ui.secret;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

/**
 * Its three text views are assigned by EndpointAdapter$ViewHolder_ViewBinding.
 */
class EndpointAdapter$ViewHolder extends RecyclerView.ViewHolder {

    @BindView
    TextView mEndpointName;
    @BindView
    TextView mEndpointSerial;
    @BindView
    TextView mEndpointUrl;

    protected EndpointAdapter$ViewHolder() {
        super(null);
    }
}
