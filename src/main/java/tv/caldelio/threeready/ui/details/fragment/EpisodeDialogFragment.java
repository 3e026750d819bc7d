/*
 * Abstract base dialog for one episode. It holds the provider logo, title, action grid,
 * description and show-more button views. The generated binding class assigns these fields by
 * their R2 ids and clears them on unbind.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.widget.ImageView;

import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;

import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

/**
 * The dialog for the current selected episode.
 */
public abstract class EpisodeDialogFragment<TContentItem extends ContentItem> extends BaseDialogFragment {

    @BindView(R2.id.episode_dialog_provider_logo)
    protected ImageView providerLogo;

    @BindView(R2.id.episode_dialog_title)
    protected FontTextView titleView;

    /**
     * Horizontal grid holding the episode's action buttons.
     */
    @BindView(R2.id.episode_dialog_action_grid)
    protected HorizontalGridView actionsGridView;

    @BindView(R2.id.episode_dialog_description)
    protected FontTextView descriptionView;

    @BindView(R2.id.episode_dialog_show_more_btn)
    protected ImageView showMoreBtn;
}
