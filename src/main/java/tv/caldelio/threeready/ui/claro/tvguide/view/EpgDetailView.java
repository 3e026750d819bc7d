/*
 * Shows the details of one EPG broadcast above a date picker row, inside a ConstraintLayout that
 * inflates its own layout. The constructor binds the child views, puts the loading text in the
 * title and wires the date picker click to a listener that setupDatePicker may set later. Each
 * updateDetails call resets the icons and the channel name and starts both Glide image loads. It
 * then either drops back to the loading state for a DummyBroadcast or fills the title, metadata,
 * synopsis and icons. Callers switch date picker focus through requestFocusForDatePicker and
 * clearFocusForDatePicker, which also recolour the hint.
 */
package tv.caldelio.threeready.ui.claro.tvguide.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.LocaleTimeUtils;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.tv.model.DummyBroadcast;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.claro.tvguide.listener.DatePickerClickListener;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BroadcastOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.utils.CrossFadeTransitionFactory;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * View which contains the image of the selected broadcast, its channel,
 * title, metadata and long synopsis, and the EPG date picker.
 */
public class EpgDetailView extends ConstraintLayout {
    /**
     * Both are looked up once from the component registry when the view is constructed and reused
     * for all later updates.
     */
    private final Translator translator = Components.get(Translator.class);
    private final LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

    /**
     * Filled by ButterKnife.bind in the constructor, so none of these may be used before
     * inflation.
     */
    @BindView(R.id.channel_logo) protected ImageView channelLogo;
    @BindView(R.id.channel_name) protected FontTextView channelName;
    @BindView(R.id.program_title) protected FontTextView programTitle;
    @BindView(R.id.image_background) protected ImageView backgroundImageView;
    @BindView(R.id.icons_container) protected BroadcastOrderedIconsContainer iconsContainer;
    @BindView(R.id.metadata) protected FontTextView metadata;
    @BindView(R.id.long_synopsis) protected FontTextView longSynopsis;

    //DatePicker
    @BindView(R.id.epg_date_picker_holder) protected ConstraintLayout datePickerHolder;
    @BindView(R.id.epg_date_picker_hint) protected FontTextView datePickerHint;
    @BindView(R.id.epg_date_picker_title) protected FontTextView datePickerTitle;
    @BindView(R.id.epg_date_picker_icon) protected ImageView datePickerIcon;

    /**
     * Stays null until setupDatePicker runs; the holder's click handler checks it, so clicks
     * before then do nothing.
     */
    private DatePickerClickListener datePickerClickListener;

    public EpgDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public EpgDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as parent attaches the layout's children here and returns this
        // view, so binding root fills this instance's fields.
        View root = inflate(context, R.layout.epg_detail_layout, this);
        ButterKnife.bind(root);

        // The loading text stays in the title until the first updateDetails call replaces it.
        programTitle.setText(translator.get("MODULE_CARD_LOADING"));

        channelName.setTextColor(layoutConfig.getFontColor());

        datePickerTitle.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        datePickerHint.setText(translator.get("EPG_SELECT_DAY"));
        // The picker starts unfocusable with the default hint colour until
        // requestFocusForDatePicker is called.
        clearFocusForDatePicker();

        // The lambda reads the field at click time, so a listener set after construction still
        // takes effect.
        datePickerHolder.setOnClickListener((v) -> {
            if (datePickerClickListener != null) {
                datePickerClickListener.onClick();
            }
        });
    }

    /**
     * Update the UI with broadcast details.
     */
    public void updateDetails(Broadcast broadcast, TvChannel channel) {
        // hideAll clears icons left from the previous broadcast. The channel name is made visible
        // again because an earlier successful logo load sets it to GONE.
        iconsContainer.hideAll();
        iconsContainer.setVisibility(VISIBLE);
        channelName.setVisibility(VISIBLE);
        channelName.setText(channel.getName());
        // Images load before the dummy check, so a DummyBroadcast still gets its channel logo and
        // background request.
        uploadImages(channelLogo, backgroundImageView, broadcast, channel);

        // For a DummyBroadcast its title is shown as the loading text and metadata, synopsis and
        // icons are hidden; nothing below runs.
        if (broadcast instanceof DummyBroadcast) {
            resetUi(broadcast.getTitle());
            return;
        }

        programTitle.setText(broadcast.getTitle());
        updateMetadata(broadcast);
        longSynopsis.setText(updateSynopsis(broadcast.getDescription()));

        iconsContainer.showParentalRating(broadcast.getParentalRating(), broadcast.isSelfParental());

        // The replay icon only appears when the broadcast can be replayed; otherwise it stays
        // hidden from hideAll above.
        if (broadcast.canReplay()) {
            iconsContainer.showReplayIcon(broadcast);
        }

        // Re-shows fields that an earlier dummy broadcast may have hidden.
        displayFields();
    }

    /**
     * Joins up to three parts with " • ", each added only when non-empty: title with season and
     * episode, up to two genres, and the date. For example, an empty title, genres [A, B, C] and
     * date d give "A, B • d".
     */
    private void updateMetadata(Broadcast broadcast) {
        SpannableStringBuilder metadataText = new SpannableStringBuilder();

        String titleWithSeasonEpisode = broadcast.getTitleWithSeasonEpisode(translator, "", " - ");
        String separator = "";
        if (!TextUtils.isEmpty(titleWithSeasonEpisode)) {
            metadataText.append(titleWithSeasonEpisode);
            separator = " • ";
        }

        // limit(2) keeps only the first two genres; an empty list joins to "" and the genre part
        // is skipped.
        String genres = TextUtils.join(", ", broadcast.getGenres().stream().limit(2).toArray());
        if (!TextUtils.isEmpty(genres)) {
            metadataText.append(separator).append(genres);
            separator = " • ";
        }

        String date = LocaleTimeUtils.getDate(broadcast, translator, Components.get(LocaleSettings.class));
        if (!TextUtils.isEmpty(date)){
            // A separator goes before the date only when an earlier part was appended, so a date
            // alone carries no leading bullet.
            if (!TextUtils.isEmpty(metadataText)) {
                metadataText.append(separator);
            }
            metadataText.append(date);
        }

        metadata.setText(metadataText);
    }

    /**
     * Update the images which represent a broadcast.
     * Uses two approaches for loading in order to show background image better.
     *
     * @param logoImageView The image view for the channel logo.
     * @param backgroundImageView The image view for the broadcast background image.
     * @param broadcast The broadcast from which we want to take the images.
     * @param channel The channel from which we want to take the images.
     */
    private  void uploadImages(final ImageView logoImageView, final ImageView backgroundImageView, final Broadcast broadcast, final TvChannel channel) {
        // The background loads the broadcast itself, and the same landscape drawable serves as
        // fallback, placeholder and error image. RGB_565 uses half the memory per pixel of
        // ARGB_8888, and the shape selector picks the episode or movie picture shape.
        Context context = getContext();

        // Load background image.
        Glide.with(context)
                .load(broadcast)
                .fallback(R.drawable.claro_fallback_image_landscape)
                .placeholder(R.drawable.claro_fallback_image_landscape)
                .error(R.drawable.claro_fallback_image_landscape)
                .format(DecodeFormat.PREFER_RGB_565)
                .optionalCenterInside()
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, broadcast.isEpisode() ? PictureShapeSelector.DETAILS_TV_EPISODE : PictureShapeSelector.DETAILS_MOVIE)
                .into(backgroundImageView);

        // Load channel logo image.
        Glide.with(this).clear(logoImageView);
        // Clearing the logo view first cancels any earlier logo request, so a slow load for the
        // previous channel cannot land here. The request is sized to the channel_logo dimension
        // resources, and its listener decides whether the channel name stays visible.
        Glide.with(this)
                .load(new TvChannelReference(channel.getId()))
                .override(
                        context.getResources().getDimensionPixelSize(R.dimen.channel_logo_width),
                        context.getResources().getDimensionPixelSize(R.dimen.channel_logo_height))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the name text is set again and stays visible as updateDetails
                        // left it; returning false lets Glide still apply its failure handling to
                        // the view.
                        channelName.setText(channel.getName());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A loaded logo replaces the name, so the name is hidden; returning false
                        // lets Glide still set the drawable on the view.
                        channelName.setVisibility(GONE);
                        return false;
                    }
                })
                .into(logoImageView);
    }

    /**
     * Set up the date picker and its icon.
     */
    public void setupDatePicker(long currentDate, DatePickerClickListener clickListener) {
        // The listener is stored before the date text is set, and it replaces any earlier
        // listener.
        datePickerClickListener = clickListener;
        setupDatePickerSelectedDate(currentDate);
    }

    /**
     * Sets the selected day for the date picker.
     */
    public void setupDatePickerSelectedDate(long selectedDate) {
        // The selected day in milliseconds is formatted by LocaleTimeUtils with the translator's
        // texts.
        datePickerTitle.setText(LocaleTimeUtils.getFormattedDate(selectedDate, translator));
    }

    /**
     * Adds bold text style to synopsis
     * @param synopsis to be styled
     * @return the bold styled text
     */
    private SpannableString updateSynopsis(String synopsis) {
        // Null or empty input gives an empty span, so the synopsis view is cleared rather than
        // keeping old text.
        if (TextUtils.isEmpty(synopsis)) {
            return new SpannableString("");
        }

        // UiUtils colours the text around ":" with the placeholder font colour; bold is then
        // layered on the same span.
        SpannableString spannableString = UiUtils.addDividerColor(synopsis, ":", Components.get(LayoutConfig.class).getPlaceholderTransparentFontColor());
        // Only the first colon counts. For "Cast: A, B" indexOf is 4, so bold covers offsets 0 to
        // 5 exclusive, "Cast:". Without a colon no bold is added.
        int boldEnd = synopsis.indexOf(":");
        if (boldEnd >= 0) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                    0,
                    boldEnd + 1, // +1 to also include ":"
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Reverses hideFields; called at the end of each non-dummy update.
     */
    private void displayFields() {
        metadata.setVisibility(VISIBLE);
        longSynopsis.setVisibility(VISIBLE);
        iconsContainer.setVisibility(VISIBLE);
    }

    /**
     * hideAll runs before hiding the container so no stale icon reappears when it is shown again.
     */
    private void hideFields() {
        iconsContainer.hideAll();
        iconsContainer.setVisibility(GONE);
        metadata.setVisibility(GONE);
        longSynopsis.setVisibility(GONE);
    }

    /**
     * Reset UI to the default "Loading" mode.
     */
    private void resetUi(String loading) {
        // The dummy broadcast's title is used as the loading text.
        programTitle.setText(loading);
        setPlaceholderBackground();
        hideFields();
    }

    /**
     * Cross-fades the fallback drawable in, replacing the background request that uploadImages
     * started for the dummy broadcast.
     */
    private void setPlaceholderBackground() {
        Glide.with(this)
                .load(R.drawable.claro_fallback_image_landscape)
                .transition(DrawableTransitionOptions.with(new CrossFadeTransitionFactory()))
                .into(backgroundImageView);

        backgroundImageView.setVisibility(View.VISIBLE);
    }

    /**
     * True when the holder or any of its children holds focus.
     */
    public boolean datePickerHasFocus() {
        return datePickerHolder.hasFocus();
    }

    /**
     * The holder becomes focusable only for this request, and the hint switches to the regular
     * font colour to mark focus.
     */
    public void requestFocusForDatePicker() {
        datePickerHolder.setFocusable(true);
        datePickerHolder.requestFocus();
        datePickerHint.setTextColor(layoutConfig.getFontColor());
    }

    /**
     * This makes the holder unfocusable and restores the default hint colour; it does not move
     * focus to another view.
     */
    public void clearFocusForDatePicker() {
        datePickerHolder.setFocusable(false);
        datePickerHint.setTextColor(layoutConfig.getDatePickerDefaultFontColor());
    }


}
