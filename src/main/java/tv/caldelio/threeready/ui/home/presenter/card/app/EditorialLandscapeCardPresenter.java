/*
 * Landscape variant of EditorialA2CardPresenter. It inflates the editorial_landscape_card layout
 * and returns landscape dimension resources for the card width, height and top padding. It also
 * installs the app_a1_card_animator_selector animator as its focus animation.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.ui.R;

/**
 * Landscape editorial card presenter.
 *
 */
public class EditorialLandscapeCardPresenter extends EditorialA2CardPresenter {

    public EditorialLandscapeCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.editorial_landscape_card, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected int getCardTopPadding() {
        // getDimensionPixelOffset truncates the dimension to whole pixels instead of rounding it.
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_landscape_card_top_padding);
    }

    @Override
    public int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_landscape_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_landscape_card_height);
    }

    @Override
    protected void setStateListAnimator(EditorialA2CardPresenter.ViewHolder holder) {
        // Loads a new animator for each call, so holders do not share one animator instance.
        holder.view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.app_a1_card_animator_selector));
    }
}
