/*
 * Links the dialog's eleven view fields to views in an inflated layout and releases them again.
 * The constructor looks up each view by its id and assigns it to the matching field on the dialog.
 * unbind nulls the same fields and forgets the dialog, so the binding can be released only once.
 * ButterKnife.bind in the dialog's onCreateView leads to this constructor.
 */
package tv.caldelio.threeready.ui.account.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

/**
 * Holds the dialog only between construction and unbind; a null target means the bindings were
 * already cleared.
 */
public class PurchaseConfirmationDialog_ViewBinding implements Unbinder {
    private PurchaseConfirmationDialog target;

    /**
     * Each lookup requires the view to exist with the given type; the quoted field name is used in
     * ButterKnife's error message when a view is missing or of the wrong type.
     */
    @UiThread
    public PurchaseConfirmationDialog_ViewBinding(PurchaseConfirmationDialog target, View source) {
        this.target = target;

        target.variantCoverImage = Utils.findRequiredViewAsType(source, R.id.variant_cover_image, "field 'variantCoverImage'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'titleView'", FontTextView.class);
        target.audioInfo = Utils.findRequiredViewAsType(source, R.id.audio_info, "field 'audioInfo'", FontTextView.class);
        target.subtitlesInfo = Utils.findRequiredViewAsType(source, R.id.subtitles_info, "field 'subtitlesInfo'", FontTextView.class);
        target.vodDuration = Utils.findRequiredViewAsType(source, R.id.vod_duration, "field 'vodDuration'", FontTextView.class);
        target.rentDuration = Utils.findRequiredViewAsType(source, R.id.rent_duration, "field 'rentDuration'", FontTextView.class);
        target.productInfo = Utils.findRequiredViewAsType(source, R.id.product_info, "field 'productInfo'", FontTextView.class);
        target.contentMarker = Utils.findRequiredViewAsType(source, R.id.rent_content_marker, "field 'contentMarker'", ContentMarkerView.class);
        target.actionGrid = Utils.findRequiredViewAsType(source, R.id.action_grid, "field 'actionGrid'", HorizontalGridView.class);
        target.oneBuyClickMessage = Utils.findRequiredViewAsType(source, R.id.one_click_buy, "field 'oneBuyClickMessage'", FontTextView.class);
        target.purchaseLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.purchase_loading_spinner, "field 'purchaseLoadingSpinner'", ProgressBar.class);
    }

    /**
     * A second call throws IllegalStateException, because the target was set to null on the first
     * call.
     */
    @Override
    public void unbind() {
        PurchaseConfirmationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.variantCoverImage = null;
        target.titleView = null;
        target.audioInfo = null;
        target.subtitlesInfo = null;
        target.vodDuration = null;
        target.rentDuration = null;
        target.productInfo = null;
        target.contentMarker = null;
        target.actionGrid = null;
        target.oneBuyClickMessage = null;
        target.purchaseLoadingSpinner = null;
    }
}
