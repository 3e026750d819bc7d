/*
 * Binds and releases the six view fields of the play-options metadata view holder. The constructor
 * looks up each view by its layout id in the source view and stores it, cast to the expected type,
 * in the holder. unbind clears the same fields and works once per binding object, because it nulls
 * target first and a second call then throws.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

public class VodPlayOptionsMetadataPresenter$ViewHolder_ViewBinding implements Unbinder {
  private VodPlayOptionsMetadataPresenter.ViewHolder target;

  public VodPlayOptionsMetadataPresenter$ViewHolder_ViewBinding(
      VodPlayOptionsMetadataPresenter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the inflated layout or the view
    // has a different type, so the layout must contain every id listed here. The quoted field name
    // appears in that error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.options_title, "field 'mTitleView'", FontTextView.class);
    target.mContentMarker = Utils.findRequiredViewAsType(source, R.id.options_content_marker, "field 'mContentMarker'", ContentMarkerView.class);
    target.iconsContainer = Utils.findRequiredViewAsType(source, R.id.options_icon_container, "field 'iconsContainer'", VodOrderedIconsContainer.class);
    target.mAudioInfo = Utils.findRequiredViewAsType(source, R.id.options_audio_info, "field 'mAudioInfo'", FontTextView.class);
    target.mSubtitlesInfo = Utils.findRequiredViewAsType(source, R.id.options_subtitles_info, "field 'mSubtitlesInfo'", FontTextView.class);
    target.mInfoRow = Utils.findRequiredViewAsType(source, R.id.options_info_row, "field 'mInfoRow'", FontTextView.class);
  }

  @Override
  public void unbind() {
    VodPlayOptionsMetadataPresenter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentMarker = null;
    target.iconsContainer = null;
    target.mAudioInfo = null;
    target.mSubtitlesInfo = null;
    target.mInfoRow = null;
  }
}
