/*
 * Binds a person card view holder to its layout. The constructor finds the image and name views by
 * id and stores them in the holder's fields. unbind clears those fields and the stored holder, and
 * it may run only once: a second call throws IllegalStateException.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class PersonCardPresenter$ViewHolder_ViewBinding implements Unbinder {
	private PersonCardPresenter.ViewHolder target;

	public PersonCardPresenter$ViewHolder_ViewBinding(PersonCardPresenter.ViewHolder target, View source) {
		this.target = target;

		target.personImage = Utils.findRequiredViewAsType(source, R.id.person_image, "field 'personImage'", ImageView.class);
		target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", FontTextView.class);
	}

	@Override
	public void unbind() {
		PersonCardPresenter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.personImage = null;
		target.personName = null;
	}
}
