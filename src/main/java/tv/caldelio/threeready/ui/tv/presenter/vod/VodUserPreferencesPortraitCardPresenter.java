package tv.caldelio.threeready.ui.tv.presenter.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.ContentItemCardPresenter;

/**
 * VOD card presenter used to select the user preferences.
 */
public class VodUserPreferencesPortraitCardPresenter extends VodA2PortraitCardPresenter {

    public VodUserPreferencesPortraitCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(ModuleConfig moduleConfig, ContentA1PortraitCardPresenter.ViewHolder holder, VodItem item) {
        super.onBindHolder(moduleConfig, holder, item);

        // The play button background is swapped for the user-preference icon, because on these
        // cards it acts as the selection check mark.
        holder.playButtonView.setBackground(context.getResources().getDrawable(R.drawable.icon_user_preference));

        // A recycled holder still shows its previous item's selection, so the bucket decides it.
        List<Object> selectedItems = Components.get(BucketManager.class).getBucket("BUCKET_KEY_USER_PREFERENCES_LIST");
        updateCoverOverlayAndIcon(holder, selectedItems != null && selectedItems.contains(item));
    }

    /**
     * The click toggles the selection without calling super, so no base click handling runs.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onClicked(ModuleConfig moduleConfig, ContentA1PortraitCardPresenter.ViewHolder holder, VodItem item) {
        BucketManager bucketManager = Components.get(BucketManager.class);
        // Play button visibility is the only selection state. Visible means selected, so the click
        // removes the item from the BUCKET_KEY_USER_PREFERENCES_LIST bucket; otherwise it adds the
        // item. The view and the bucket have to change together.
        if (holder.getPlayButtonView().getVisibility() == View.VISIBLE) {
            updateCoverOverlayAndIcon(holder, false);
            bucketManager.removeItemFromBucket("BUCKET_KEY_USER_PREFERENCES_LIST", item);
        } else {
            updateCoverOverlayAndIcon(holder, true);
            bucketManager.addItemToBucket("BUCKET_KEY_USER_PREFERENCES_LIST", item);
        }

        // The selection state is tracked by the play button visibility.
        return false;
    }

    /**
     * The title gradient may be absent from the layout, so it is null-checked on both paths.
     */
    private void updateCoverOverlayAndIcon(ContentA1PortraitCardPresenter.ViewHolder holder, boolean isSelected) {
        if (isSelected) {
            // Hide the title and display the selection check icon
            if (holder.getTitleGradientView() != null) {
                holder.getTitleGradientView().setVisibility(View.GONE);
            }
            holder.getPlayButtonView().setVisibility(View.VISIBLE);

            // Show the selection overlay
            holder.getCoverView().setForeground(new ColorDrawable(context.getResources()
                    .getColor(R.color.fti_user_preference_selected_overlay, null)));
        } else {
            // Show the title and hide the selection check icon
            holder.getPlayButtonView().setVisibility(View.GONE);

            // Remove the selection overlay
            holder.getCoverView().setForeground(null);
            if (holder.getTitleGradientView() != null) {
                holder.getTitleGradientView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected ContentItemPortraitCardPresenter<ContentA1PortraitCardPresenter.ViewHolder, VodItem>.ExpandRunnable getExpandRunnable(ContentA1PortraitCardPresenter.ViewHolder holder) {
        // No expansion animation on these items.
        return null;
    }

    @Override
    protected ContentItemPortraitCardPresenter<ContentA1PortraitCardPresenter.ViewHolder, VodItem>.CollapseRunnable getCollapseRunnable(ContentA1PortraitCardPresenter.ViewHolder holder) {
        // No collapse animation on these items.
        return null;
    }

    /**
     * Left empty so that base visibility changes cannot overwrite the selection state held by the
     * play button.
     */
    @Override
    protected void changePlayButtonVisibility(ContentItemCardPresenter.ViewHolder holder, int visibilityType) {
        // The play button icon is reused as a check icon for these items.
    }
}
