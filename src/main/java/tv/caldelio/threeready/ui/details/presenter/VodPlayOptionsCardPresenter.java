/*
 * Builds and binds play option cards. Each card is inflated with the configured placeholder colour
 * as its background and labelled from its option. As focus changes, it is styled through the base
 * class focus helpers. A click first stores the chosen audio language in settings, then requests
 * the player and closes open dialogs.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;

/**
 * Card for one VOD play option. Clicking opens the player with that option's variant and audio language.
 */
public class VodPlayOptionsCardPresenter extends BaseCardPresenter<VodPlayOptionsCardPresenter.ViewHolder, VodPlayOption> {

    private final Navigator navigator = Components.get(Navigator.class);

    public VodPlayOptionsCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.playoptions_card, parent, false);
        ViewHolder holder = new ViewHolder(v);

        holder.view.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());
        return holder;
    }

    @Override
    public void onBindHolder(ViewHolder ui, VodPlayOption item) {
        super.onBindHolder(ui, item);
        // The card names its option: the audio language, or the title when the variant has none.
        ((TextView) ui.view.findViewById(R.id.channel_logo_text)).setText(item.getAudioProfile() == null
                ? item.getVod().getTitle() : FlavoredLocaleUtils.getLanguageFromIso(item.getAudioProfile().getLanguage()));
    }

    @Override
    public void onClicked(ViewHolder holder, VodPlayOption item) {
        super.onClicked(holder, item);
        // The options of a variant differ only in audio; the player starts on the player audio language.
        Settings.playerAudioLanguage.put(context, item.getAudioProfile() == null ? null : item.getAudioProfile().getLanguage());
        navigator.showVodPlayer(PlaybackEventAction.UNDEFINED, item.getVodVariant(), item.getVod());
        navigator.clearAllDialogs();
    }

    @Override
    public long getStableId(VodPlayOption item) {
        // The ID comes from VodPlayOption's own hashCode, so equal options share a stable ID.
        return Objects.hash(item);
    }

    @Override
    public void onDefaultState(ViewHolder ui, VodPlayOption item) {
        super.onDefaultState(ui, item);
        // Focus styling is applied to the inner container, not to the card root.
        applyUnfocusedState(ui.cardContainer);
    }

    @Override
    public void onFocusedState(ViewHolder ui, VodPlayOption item) {
        super.onFocusedState(ui, item);
        applyFocusedState(ui.cardContainer);
    }

    /**
     * Adds to the base holder the container that takes the focus styling, and the logo view.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.card_container)
        RelativeLayout cardContainer;

        @BindView(R.id.logo)
        ImageView logo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
