/*
 * Small portrait variant of EditorialA2CardPresenter. It returns small-portrait dimension
 * resources for width, height and top padding, and installs editorial_portrait_animator_selector
 * as its focus animation. It does not override onCreateViewHolder, so it keeps the parent's layout
 * inflation. After each parent bind it applies its own alignment offset.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.animation.AnimatorInflater;
import android.content.Context;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.ui.R;

/**
 *  Editorial portrait card presenter.
 *
 */
public class EditorialPortraitCardPresenter extends EditorialA2CardPresenter {

    public EditorialPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ViewHolder holder, ModuleItem item) {
        super.onBindHolder(moduleConfig, holder, item);
        // Called after super.onBindHolder so this offset replaces whatever the parent bind left on
        // the holder.
        setAlignmentOffset(holder, getItemAlignmentOffset());
    }

    private int getItemAlignmentOffset() {
        // The offset is read from resources on every bind, not cached.
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_a2_portrait_alignment_offset);
    }

    @Override
    public int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_small_portrait_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_small_portrait_card_height);
    }

    @Override
    protected int getCardTopPadding() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_small_portrait_card_top_padding);
    }

    @Override
    protected void setStateListAnimator(EditorialA2CardPresenter.ViewHolder holder) {
        // Only this animator differs here; the card size comes from the small-portrait dimensions
        // above.
        holder.view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.editorial_portrait_animator_selector));
    }
}
