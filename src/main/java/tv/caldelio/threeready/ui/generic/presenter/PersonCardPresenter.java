/*
 * Base for cards that show a person as an image with a name, for any item type; subclasses supply
 * the name and load the picture. onCreateViewHolder inflates the person card layout into a
 * ViewHolder. onBindHolder sets the alignment offset, the name text and then the image, and
 * onUnbindHolder cancels the image load. Focus changes switch the name between bold and regular
 * fonts and top margins, and swap the image foreground between a circular focus ring and an empty
 * drawable.
 */
package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Abstract class for person modular cards.
 */
public abstract class PersonCardPresenter<TItem>
        extends BaseModularCardPresenter<PersonCardPresenter.ViewHolder, TItem> {

    public PersonCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View view = inflater.inflate(R.layout.person_card, viewGroup, false);

        return new PersonCardPresenter.ViewHolder(view);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, PersonCardPresenter.ViewHolder holder, TItem data) {
        super.onBindHolder(moduleConfig, holder, data);

        int iconSize = context.getResources().getDimensionPixelOffset(R.dimen.person_card_offset);
        setAlignmentOffset(holder, iconSize);

        holder.personName.setText(getName(data));

        updatePersonImage(holder, data);
    }

    @Override
    public void onUnbindHolder(ModuleConfig moduleConfig, ViewHolder holder) {
        super.onUnbindHolder(moduleConfig, holder);

        // Clearing the Glide request cancels any load still running and releases the image, so a
        // recycled holder cannot later show this item's picture.
        Glide.with(context).clear((holder.personImage));
    }

    @Override
    public void onFocusedState(ModuleConfig moduleConfig, ViewHolder holder, TItem data) {
        super.onFocusedState(moduleConfig, holder, data);

        // Focused cards get twice the card margin above the name: with a card_margin of 8 px, the
        // top margin goes from 8 px to 16 px.
        holder.updatePersonName(FontType.DETAIL_BOLD, context.getResources().getDimensionPixelOffset(R.dimen.card_margin) * 2);

        LayoutConfig mLayoutConfig = Components.get(LayoutConfig.class);
        // The layout config is fetched on each focus change and captured by the lambda that builds
        // the circular focus foreground.
        applyFocusedState(holder.personImage, (context) -> UiUtils.createCircleTransparentFocusForeground(context, mLayoutConfig));
    }

    @Override
    public void onDefaultState(ModuleConfig moduleConfig, ViewHolder holder, TItem data) {
        super.onDefaultState(moduleConfig, holder, data);

        holder.updatePersonName(FontType.DETAIL_REGULAR, context.getResources().getDimensionPixelOffset(R.dimen.card_margin));

        applyUnfocusedState(holder.personImage, (context) -> new ColorDrawable());
    }

    /**
     * Gets the name of the person.
     *
     * @param item The item that contains the person details.
     * @return The name of the person.
     */
    protected abstract String getName(TItem item);

    /**
     * Subclasses load the item's picture into holder.personImage here; onBindHolder calls this
     * last, after the name text is set.
     */
    protected abstract void updatePersonImage(ViewHolder holder, TItem data);

    /**
     * View holder class for person cards.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.person_image)
        ImageView personImage;

        @BindView(R.id.person_name)
        FontTextView personName;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void updatePersonName(FontType fntyp, int margin) {
            personName.setFontType(fntyp);
            // The cast requires the name view's parent to be a ConstraintLayout, or it throws
            // ClassCastException. Only the top margin is kept and the other three are zeroed, and
            // setLayoutParams re-applies the params so the view is laid out again.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) personName.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, 0);
            personName.setLayoutParams(layoutParams);
        }
    }
}
