/*
 * Renders one playback option of a VOD title in a Leanback row. onCreateViewHolder inflates the
 * layout and tints the text views from the configured font color. onBindHolder then fills the
 * title, content markers, parental-rating and Dolby icons, audio language, subtitle languages, and
 * a duration and availability line from the option's VodItem, VodVariant and AudioProfile. The
 * secondary text rows are hidden when they end up empty, so a recycled holder does not keep the
 * previous option's text. Labels are Translator templates whose placeholders are replaced with the
 * computed values.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.model.AudioProfile;
import tv.caldelio.threeready.api.vod.model.VodItem;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.api.vod.model.VodVariant;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.generic.view.VodOrderedIconsContainer;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;

public class VodPlayOptionsMetadataPresenter extends BasePresenter<VodPlayOptionsMetadataPresenter.ViewHolder, VodPlayOption> {
    private static final String TAG = VodPlayOptionsMetadataPresenter.class.getName();

    /**
     * Both fields are resolved from the Components registry while the presenter is constructed, so
     * the registry must already hold a PlaybackDetailsManager and a Translator at that point.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    private final Translator mTranslator = Components.get(Translator.class);

    public VodPlayOptionsMetadataPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.vod_metadata_presenter, parent, false);

        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ViewHolder holder = new ViewHolder(view);

        holder.mTitleView.setTextColor(layoutConfig.getFontColor());
        // The three secondary rows get the font color passed through applyTransparencyToColor with
        // 0.7, while the title keeps the plain configured color.
        holder.mInfoRow.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));
        holder.mAudioInfo.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));
        holder.mSubtitlesInfo.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));

        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder holder, VodPlayOption item) {
        // The vod, variant and audio profile must all be non-null, because the update methods
        // below call into them without checks.
        updateTitle(holder, item.getVod());

        updateMarkers(holder, item.getVod(), item.getVodVariant());

        updateIconsRow(holder, item.getVod(), item.getVodVariant());

        updateAudioInfo(holder, item.getAudioProfile());

        updateSubtitleInfo(holder, item.getVodVariant());

        updateInfoRow(holder, item.getVod(), item.getVodVariant());
    }

    private void updateTitle(ViewHolder holder, VodItem vod) {
        holder.mTitleView.setText(vod.getTitle());
        holder.mTitleView.setVisibility(View.VISIBLE);
    }

    private void updateMarkers(ViewHolder holder, VodItem vod, VodVariant vodVariant) {
        holder.mContentMarker.showMarkers(vod, ContentMarkers.TypeFilter.PlayOptions);
    }

    private void updateIconsRow(ViewHolder holder, VodItem vod, VodVariant vodVariant) {
        holder.iconsContainer.showParentalRating(vod.getParentalRating(), vod.isSelfParental());

        // Availability is checked for this specific variant, not only the title. The icon is
        // hidden explicitly in the other case so that a reused holder does not keep it.
        boolean isVodDolbyAvailable = playbackDetailsManager.isDolbyAvailable(vod, vodVariant);
        Log.d(TAG, "Is dolby available : " + isVodDolbyAvailable);

        if (isVodDolbyAvailable) {
            holder.iconsContainer.showDolby();
        } else {
            holder.iconsContainer.hideDolby();
        }
    }

    private void updateAudioInfo(ViewHolder holder, AudioProfile audioProfile) {
        String audioLanguageCode = audioProfile.getLanguage();

        // The ISO code is mapped to a display name. If the mapped name is null or empty, the row
        // is hidden instead of showing the template with a blank.
        String audioLanguage = FlavoredLocaleUtils.getLanguageFromIso(audioLanguageCode);

        if (!TextUtils.isEmpty(audioLanguage)) {
            // The %AUDIO_LANGUAGE% placeholder in the translated template is replaced. For
            // example, a template "Audio: %AUDIO_LANGUAGE%" with the name "X" gives "Audio: X".
            String audioLanguageText = mTranslator.get("DETAIL_AUDIO_LANGUAGE").replace("%AUDIO_LANGUAGE%", audioLanguage);

            holder.mAudioInfo.setText(audioLanguageText);
            holder.mAudioInfo.setVisibility(TextUtils.isEmpty(audioLanguageText) ? View.GONE : View.VISIBLE);
        } else {
            holder.mAudioInfo.setVisibility(View.GONE);
        }
    }

    private void updateSubtitleInfo(ViewHolder holder, VodVariant vodVariant) {
        String subtitleLanguages = getSubtitleInfo(vodVariant);

        holder.mSubtitlesInfo.setText(subtitleLanguages);
        holder.mSubtitlesInfo.setVisibility(TextUtils.isEmpty(subtitleLanguages) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the subtitle label. A null or empty list gives the label filled with the "none" text.
     */
    private String getSubtitleInfo(VodVariant episode) {
        List<String> subtitleLangList = episode.getSubtitleLanguages();
        if (subtitleLangList == null || subtitleLangList.isEmpty()) {
            return mTranslator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", mTranslator.get("SUBTITLES_NONE"));
        }

        // replaceAll rewrites the returned list in place, turning each code into whatever
        // getLanguageFromIso returns for it, so the list must be modifiable. Two mapped names A
        // and B are then joined as "A, B".
        subtitleLangList.replaceAll(FlavoredLocaleUtils::getLanguageFromIso);

        String subtitleLanguages = TextUtils.join(", ", subtitleLangList);

        // The joined text can still be empty, for example when a single code maps to an empty
        // name. In that case the "none" label is used, the same as for an empty list.
        if (TextUtils.isEmpty(subtitleLanguages)) {
            return mTranslator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", mTranslator.get("SUBTITLES_NONE"));
        } else {
            return mTranslator.get("DETAIL_SUBTITLES").replace("%SUBTITLE_LANGUAGE%", subtitleLanguages);
        }
    }

    /**
     * Produces "D   L E" from duration D, availability label L and end date E. The three-space
     * separator is only inserted once a duration was appended, so E alone gives "L E". With
     * neither value the row is hidden.
     */
    protected void updateInfoRow(ViewHolder holder, VodItem item, VodVariant vodVariant) {
        StringBuilder builder = new StringBuilder();

        String separator = "";

        String durationStr = LocaleTimeUtils.getDuration(item.getDuration(), mTranslator);
        if (!TextUtils.isEmpty(durationStr)) {
            builder.append(durationStr);
            separator = "   ";
        }

        // The end of the entitlement period is formatted with the current locale settings. An
        // empty result leaves the availability part out.
        String availabilityEndDate = TimeUtils.formatDate(Components.get(LocaleSettings.class), vodVariant.getEntitlementPeriodEnd());
        if (! TextUtils.isEmpty(availabilityEndDate)) {
            builder.append(separator);
            builder.append(mTranslator.get("DETAIL_VOD_AVAILABILITY"));
            builder.append(" ");
            builder.append(availabilityEndDate);
        }

        holder.mInfoRow.setText(builder.toString());
        holder.mInfoRow.setVisibility(TextUtils.isEmpty(builder.toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public long getStableId(VodPlayOption item) {
        // Objects.hash with a single argument equals 31 plus item.hashCode(), widened to long. The
        // id is therefore exactly as stable as VodPlayOption's own hashCode.
        return Objects.hash(item);
    }

    /**
     * Provide references to the view that should be accessible
     * while data are bind to it.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.options_title)
        FontTextView mTitleView;

        @BindView(R.id.options_content_marker)
        ContentMarkerView mContentMarker;

        @BindView(R.id.options_icon_container)
        VodOrderedIconsContainer iconsContainer;

        @BindView(R.id.options_audio_info)
        FontTextView mAudioInfo;

        @BindView(R.id.options_subtitles_info)
        FontTextView mSubtitlesInfo;

        @BindView(R.id.options_info_row)
        FontTextView mInfoRow;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
