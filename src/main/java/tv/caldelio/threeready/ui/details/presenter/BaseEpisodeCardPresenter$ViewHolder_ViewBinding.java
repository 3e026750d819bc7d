/*
 * Binds the eight view fields of an episode card ViewHolder to views found by id in the given
 * layout, and clears them again on unbind. The constructor looks up each field with
 * Utils.findRequiredViewAsType, which throws if a view is missing or of the wrong class. unbind
 * nulls the fields and the stored target, so it can succeed only once per binding.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

/**
 * ViewBinding for episode card.
 */
public class BaseEpisodeCardPresenter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields this binding fills; it is null after unbind, and that is how a
     * repeated unbind is detected.
     */
    private BaseEpisodeCardPresenter.ViewHolder target;

    public BaseEpisodeCardPresenter$ViewHolder_ViewBinding(BaseEpisodeCardPresenter.ViewHolder target, View source) {
        this.target = target;

        // Each description string only names the field in the error raised when the id is absent
        // from source or the view has another class.
        target.progressIndicatorView = Utils.findRequiredViewAsType(source, R.id.episode_card_progress_bar, "field 'progressIndicatorView'", ProgressIndicatorView.class);
        target.detailsView = Utils.findRequiredViewAsType(source, R.id.episode_card_details, "field 'detailsView'", FontTextView.class);
        target.orderedIconsContainer = Utils.findRequiredViewAsType(source, R.id.card_icons_container, "field 'orderedIconsContainer'", BaseOrderedIconsContainer.class);
        target.coverView = Utils.findRequiredViewAsType(source, R.id.episode_card_cover, "field 'coverView'", ImageView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.episode_card_title, "field 'titleView'", FontTextView.class);
        target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
        target.markersView = Utils.findRequiredViewAsType(source, R.id.episode_card_marker, "field 'markersView'", ContentMarkerView.class);
        target.coverContainer = Utils.findRequiredViewAsType(source, R.id.episode_cover_container, "field 'coverContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BaseEpisodeCardPresenter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This is cleared before the fields, so a second call throws at the check above instead of
        // touching the holder again.
        this.target = null;

        // After these assignments, any view read through the holder is null rather than a view
        // from the old layout.
        target.progressIndicatorView = null;
        target.detailsView = null;
        target.orderedIconsContainer = null;
        target.coverView = null;
        target.titleView = null;
        target.playIcon = null;
        target.markersView = null;
        target.coverContainer = null;
    }
}
