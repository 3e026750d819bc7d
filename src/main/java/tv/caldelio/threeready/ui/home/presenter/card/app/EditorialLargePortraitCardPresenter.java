/*
 * Large portrait variant of EditorialA2CardPresenter. It inflates the
 * editorial_large_portrait_card layout and returns large-portrait dimension resources for width
 * and height. Its top padding reuses the editorial_portrait_card_top_padding resource. On each
 * bind it also applies a pinned alignment offset.
 */
package tv.caldelio.threeready.ui.home.presenter.card.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleItem;
import tv.caldelio.threeready.ui.R;

/**
 * Large portrait editorial card presenter.
 *
 */
public class EditorialLargePortraitCardPresenter extends EditorialA2CardPresenter {
    public EditorialLargePortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.editorial_large_portrait_card, parent, false);
        // The holder type is the parent's ViewHolder, so the parent's title and image getters must
        // match the ids in this layout.
        return new ViewHolder(root);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ViewHolder holder, ModuleItem item) {
        super.onBindHolder(moduleConfig, holder, item);
        // Runs after super.onBindHolder, so this offset is the one left on the holder rather than
        // any value set during the parent's bind.
        setAlignmentOffset(holder, context.getResources().getDimensionPixelOffset(R.dimen.pinned_large_portrait_alignment_offset));
    }

    @Override
    public int getEditorialCardWidth() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_large_portrait_card_width);
    }

    @Override
    protected int getEditorialCardHeight() {
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_large_portrait_card_height);
    }

    @Override
    protected int getCardTopPadding() {
        // Shares the portrait top padding resource instead of a large-portrait-specific one.
        return context.getResources().getDimensionPixelOffset(R.dimen.editorial_portrait_card_top_padding);
    }
}
