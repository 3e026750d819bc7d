/*
 * Connects each view field of the now/next card's view holder to its child view in the inflated
 * layout, and releases those references again. The constructor looks up every id in the source
 * view and assigns it. unbind nulls the same fields along with the stored holder, so each binding
 * can be cleared only once.
 */
package tv.caldelio.threeready.ui.tv.presenter.nownext;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;

public class TvNowNextA1CardPresenter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound view holder until unbind; null afterwards marks the binding as cleared and
   * makes a second unbind throw.
   */
  private TvNowNextA1CardPresenter.ViewHolder target;

  public TvNowNextA1CardPresenter$ViewHolder_ViewBinding(TvNowNextA1CardPresenter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, and the quoted field name appears
    // in that error; the AsType variant also casts the result to the given class.
    target.mNowNextBackground = Utils.findRequiredView(source, R.id.now_next_background, "field 'mNowNextBackground'");
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.now_next_cover, "field 'mCoverView'", ImageView.class);
    target.mLogoGradient = Utils.findRequiredViewAsType(source, R.id.now_next_channel_logo_gradient, "field 'mLogoGradient'", ImageView.class);
    target.mSmallLogoView = Utils.findRequiredViewAsType(source, R.id.now_next_small_channel_logo, "field 'mSmallLogoView'", ImageView.class);
    target.mPlayButtonView = Utils.findRequiredView(source, R.id.now_next_play_button_view, "field 'mPlayButtonView'");
    target.mLiveProgressBarView = Utils.findRequiredViewAsType(source, R.id.tv_now_next_a1_card_progress_bar, "field 'mLiveProgressBarView'", ProgressIndicatorView.class);
    target.mNowProgramStartTimeView = Utils.findRequiredViewAsType(source, R.id.now_program_start_time, "field 'mNowProgramStartTimeView'", FontTextView.class);
    target.mNowProgramTitleView = Utils.findRequiredViewAsType(source, R.id.now_program_title, "field 'mNowProgramTitleView'", TextView.class);
    target.mIconContainerView = Utils.findRequiredViewAsType(source, R.id.icon_container, "field 'mIconContainerView'", BroadcastOrderedIconsContainer.class);
    target.mNextProgramStartTimeView = Utils.findRequiredViewAsType(source, R.id.next_program_start_time, "field 'mNextProgramStartTimeView'", FontTextView.class);
    target.mNextProgramTitleView = Utils.findRequiredViewAsType(source, R.id.next_program_title, "field 'mNextProgramTitleView'", FontTextView.class);
    target.markerView = Utils.findRequiredViewAsType(source, R.id.tv_now_next_a1_card_marker, "field 'markerView'", ContentMarkerView.class);
    target.contentProviderView = Utils.findRequiredViewAsType(source, R.id.tv_now_next_a1_card_content_provider, "field 'contentProviderView'", ContentProviderView.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.tv_now_next_a1_card_container, "field 'cardContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TvNowNextA1CardPresenter.ViewHolder target = this.target;
    // Reading target into a local and nulling the field first means a repeated unbind fails fast
    // here instead of re-clearing fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference stops the holder from keeping the card's layout reachable once
    // it is unbound.
    target.mNowNextBackground = null;
    target.mCoverView = null;
    target.mLogoGradient = null;
    target.mSmallLogoView = null;
    target.mPlayButtonView = null;
    target.mLiveProgressBarView = null;
    target.mNowProgramStartTimeView = null;
    target.mNowProgramTitleView = null;
    target.mIconContainerView = null;
    target.mNextProgramStartTimeView = null;
    target.mNextProgramTitleView = null;
    target.markerView = null;
    target.contentProviderView = null;
    target.cardContainer = null;
  }
}
