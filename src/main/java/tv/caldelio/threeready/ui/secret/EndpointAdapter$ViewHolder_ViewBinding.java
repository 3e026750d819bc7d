/*
 * Fills the name, serial and URL text fields of an endpoint row holder when constructed, looking
 * each one up by id in the given row view. unbind later clears those fields and drops the holder.
 * findRequiredViewAsType fails at once if an id is missing from the row or the view found is not a
 * TextView.
 */
package tv.caldelio.threeready.ui.secret;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;

public class EndpointAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EndpointAdapter.ViewHolder target;

  public EndpointAdapter$ViewHolder_ViewBinding(EndpointAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mEndpointName = Utils.findRequiredViewAsType(source, R.id.endpoint_name, "field 'mEndpointName'", TextView.class);
    target.mEndpointSerial = Utils.findRequiredViewAsType(source, R.id.endpoint_serial, "field 'mEndpointSerial'", TextView.class);
    target.mEndpointUrl = Utils.findRequiredViewAsType(source, R.id.endpoint_url, "field 'mEndpointUrl'", TextView.class);
  }

  @Override
  public void unbind() {
    EndpointAdapter.ViewHolder target = this.target;
    // Clearing the holder reference first makes unbind usable only once; a second call throws
    // rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEndpointName = null;
    target.mEndpointSerial = null;
    target.mEndpointUrl = null;
  }
}
