/*
 * Shows a sliding side panel for choosing the audio and subtitle tracks of the current playback.
 * The caller passes track lists and the currently selected ids as arguments through newInstance.
 * Once the layout is bound, onViewCreated slides the right frame in, and initView turns those
 * arguments into header and option rows, marks the selected ones, and hands the whole list to a
 * single presenter row. Dismissing, directly or with the back key, first slides the frame out and
 * closes the dialog only when that animation ends.
 */
package tv.caldelio.threeready.ui.settings.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.media.tv.TvTrackInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.helper.StringUtils;
import tv.caldelio.threeready.api.settings.model.TvTrackListItem.TrackType;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.AnimatorUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.settings.model.TvTrackItemWithIcon;
import tv.caldelio.threeready.ui.settings.model.TvTrackListItem;
import tv.caldelio.threeready.ui.settings.presenter.TvTrackListPresenter;

public class PlayerTvTrackDialogFragment extends BaseSlideDialogFragment {

    /**
     * Both helpers are fetched from the component registry when the fragment object is
     * constructed, not when its view is created.
     */
    private final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    private final Translator translator = Components.get(Translator.class);

    /**
     * Keeps the slide animation that ran last, so a new slide or view destruction can cancel it
     * first.
     */
    private Animator slideAnimator;

    @BindView(R.id.tv_track_content_container)
    LinearLayout contentContainer;

    @BindView(R.id.player_tv_track_right_frame)
    View rightFrame;

    private final ArrayObjectAdapter adapter = new ArrayObjectAdapter();

    private static final String ARG_SUBTITLES = "ARG_SUBTITLES";
    private static final String ARG_AUDIO_TRACKS = "ARG_AUDIO_TRACKS";
    private static final String ARG_SELECTED_SUBTITLE_ID = "ARG_SELECTED_SUBTITLE_ID";
    private static final String ARG_SELECTED_AUDIO_TRACK_ID = "ARG_SELECTED_AUDIO_TRACK_ID";

    /**
     * Flat row list built by initView, with each header followed by its options; setItems hands it
     * to the adapter as one element.
     */
    List<Object> items = new ArrayList<>();

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param subtitles   Text tracks.
     * @param audioTracks Audio tracks.
     * @return A new instance of this fragment.
     */
    public static PlayerTvTrackDialogFragment newInstance(ArrayList<TvTrackInfo> subtitles,
                                                          ArrayList<TvTrackInfo> audioTracks, String selectedSubtitle,
                                                          String selectedAudioTrack) {
        // Either selected id may be null. In that case no option in that group is marked, and the
        // subtitle off row becomes the selected one.
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_SUBTITLES, subtitles);
        args.putParcelableArrayList(ARG_AUDIO_TRACKS, audioTracks);
        args.putString(ARG_SELECTED_SUBTITLE_ID, selectedSubtitle);
        args.putString(ARG_SELECTED_AUDIO_TRACK_ID, selectedAudioTrack);
        PlayerTvTrackDialogFragment fragment = new PlayerTvTrackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public PlayerTvTrackDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_tv_track_settings, container, false);
        // Binding here, before onViewCreated runs, is what lets the slide animation and setItems
        // find rightFrame and contentContainer.
        mUnBinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The slide-in starts before the rows are built, and both rely on views already bound in
        // onCreateView.
        startSlideInAnimation();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops the animator from driving a frame that belongs to a destroyed
        // view.
        AnimatorUtils.cancelAnimators(slideAnimator);
    }

    private void initView() {
        if (getArguments().containsKey(ARG_AUDIO_TRACKS)) {
            ArrayList<TvTrackInfo> audioTracks = getArguments().getParcelableArrayList(ARG_AUDIO_TRACKS);
            // Audio rows appear only with two or more tracks. Subtitles below need just one track,
            // because they also get an off row.
            if (audioTracks != null && audioTracks.size() >= 2) {
                items.add(new TvTrackListItem(translator.get("SCREEN_AUDIO_SUBTITLES_AUDIO_LANGUAGE"), null, false, TrackType.AUDIO));
                items.addAll(addOptions("SCREEN_AUDIO_SUBTITLES_AUDIO_LANGUAGE", audioTracks));
            }
        }

        if (getArguments().containsKey(ARG_SUBTITLES)) {
            final ArrayList<TvTrackInfo> subTitles = getArguments().getParcelableArrayList(ARG_SUBTITLES);
            if (subTitles != null && subTitles.size() >= 1) {
                items.add(new TvTrackListItem(translator.get("SCREEN_AUDIO_SUBTITLES_SUBTITLES"), null, false, TrackType.SUBTITLE));
                List<TvTrackListItem> options = addOptions("SCREEN_AUDIO_SUBTITLES_SUBTITLES", subTitles);
                TvTrackItemWithIcon disableTrackItem = new TvTrackItemWithIcon(
                        translator.get("SCREEN_SUBTITLE_OFF"), null, false,
                        TrackType.SUBTITLE, "SCREEN_SUBTITLE_OFF", "SCREEN_AUDIO_SUBTITLES_SUBTITLES");

                // The off row is selected only when no subtitle option matched the selected
                // subtitle id. So a null or unknown id leaves subtitles shown as off.
                boolean selected = false;
                for (TvTrackListItem item : options) {
                    if (item.isSelected()) {
                        selected = true;
                        break;
                    }
                }
                disableTrackItem.setSelected(!selected);
                items.addAll(options);
                // The options were just appended, so this index is the first subtitle option, and
                // the off row lands directly after the subtitle header. Example: with two audio
                // tracks and three subtitles, the list is [audio header, a1, a2, subtitle header]
                // plus three options, giving size 7; 7 - 3 = 4 puts the off row right after the
                // header.
                items.add(items.size() - subTitles.size(), disableTrackItem);
            }
        }

        setItems(items);
    }

    private void setItems(Collection<?> items) {
        if (contentContainer == null) {
            throw new IllegalStateException("You must call setItems after onCreateView!");
        }
        InterfacePresenterSelector interfacePresenterSelector = new InterfacePresenterSelector();
        Presenter listPresenter = new TvTrackListPresenter(getContext());
        interfacePresenterSelector.addClassPresenter(List.class, listPresenter);
        // ArrayObjectAdapter.add takes a single object, so the whole collection becomes one
        // adapter element. That is why a presenter is registered for List.class and only position
        // 0 is created and bound.
        adapter.add(items);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(adapter, interfacePresenterSelector);
        // The single row view is created and bound by hand and added straight to the LinearLayout,
        // with no RecyclerView holding it.
        RecyclerView.ViewHolder viewHolder = itemBridgeAdapter.onCreateViewHolder(contentContainer,
                itemBridgeAdapter.getItemViewType(0));
        itemBridgeAdapter.onBindViewHolder(viewHolder, 0);
        contentContainer.addView(viewHolder.itemView);
    }

    /**
     * Play sliding-in animation.
     */
    protected void startSlideInAnimation() {
        AnimatorUtils.cancelAnimators(slideAnimator);
        // Moves the frame from settings_width pixels to the right back to its resting place over
        // 300 ms. Any earlier slide is cancelled first, so two animators never drive the same
        // property.
        slideAnimator = ObjectAnimator.ofFloat(rightFrame, View.TRANSLATION_X,
                getResources().getDimensionPixelOffset(R.dimen.settings_width), 0);
        slideAnimator.setDuration(300);
        slideAnimator.start();
    }

    /**
     * Play sliding-out animation.
     */
    protected void startSlideOutAnimation() {
        AnimatorUtils.cancelAnimators(slideAnimator);
        // This is the reverse of the slide-in, going from resting place to settings_width pixels
        // off to the right in 300 ms.
        slideAnimator = ObjectAnimator.ofFloat(rightFrame, View.TRANSLATION_X, 0,
                getResources().getDimensionPixelOffset(R.dimen.settings_width));
        slideAnimator.setDuration(300);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Calling dismiss here would re-enter the override and start another slide-out.
                // The state-loss variant closes the dialog even if the animation ends after the
                // host has saved its state.
                dismissAllowingStateLoss();
            }
        });
        slideAnimator.start();
    }

    private ArrayList<TvTrackListItem> addOptions(String preferenceGroup, ArrayList<TvTrackInfo> tvTrackInfos) {
        ArrayList<TvTrackListItem> result = new ArrayList<>();

        for (TvTrackInfo info : tvTrackInfos) {
            // The label starts as the capitalized language name. Three exact values are replaced:
            // two, compared case-sensitively, by translated labels, and the third, compared
            // ignoring case, by a fixed untranslated text.
            String value = StringUtils.getCapitalizedLanguageName(info.getLanguage());

            if ("Au2".equals(value)) {
                value = translator.get("SUBTITLES_ORIGINAL_SMTV");
            }
            if ("Leg".equals(value)) {
                value = translator.get("SCREEN_DETAIL_SUBTITLED_LABEL");
            }
            if ("des".equalsIgnoreCase(value)) {
                value = "Audio descrição";
            }

            // Suffixes stack in this order: hard of hearing, then supplementary, then Dolby. A
            // subtitle track can only get the first, and an audio track the other two.
            if (trackIsHardOfHearing(info)) {
                value += " - " + translator.get("SCREEN_HARD_OF_HEARING");
            }

            if (trackIsAudioSupplementary(info)) {
                value += " - " + translator.get("SCREEN_AUDIO_SUPPLEMENTARY");
            }

            if (playbackDetailsManager.isTrackInfoDolby(info)) {
                // Example: a Dolby track with 6 or 8 channels gets the Dolby Digital Plus suffix,
                // while one with 2 channels gets plain Dolby Digital.
                if (info.getAudioChannelCount() >= 6) {
                    value += " - " + translator.get("SCREEN_AUDIO_DOLBY_DIGITAL_PLUS");
                } else {
                    value += " - " + translator.get("SCREEN_AUDIO_DOLBY_DIGITAL");
                }
            }

            // Every item starts unselected, carrying the label, the raw language code, the mapped
            // track type, the track id and the group it belongs to.
            TvTrackItemWithIcon item = new TvTrackItemWithIcon(
                    value, info.getLanguage(), false,
                    getTrackType(info.getType()), info.getId(), preferenceGroup);

            String selectedSubtitleId = getArguments().getString(ARG_SELECTED_SUBTITLE_ID);
            String selectedAudioTrackId = getArguments().getString(ARG_SELECTED_AUDIO_TRACK_ID);


            // The selected audio id is checked only against audio-group items, and the subtitle id
            // only against subtitle-group items. An id shared across groups therefore marks only
            // the row in its own group.
            if ("SCREEN_AUDIO_SUBTITLES_AUDIO_LANGUAGE".equals(item.getPreferenceGroup()) &&
                    selectedAudioTrackId != null &&  selectedAudioTrackId.equals(item.getValue())) {
                item.setSelected(true);
            }
            if ("SCREEN_AUDIO_SUBTITLES_SUBTITLES".equals(item.getPreferenceGroup()) &&
                    selectedSubtitleId != null && selectedSubtitleId.equals(item.getValue())) {
                item.setSelected(true);
            }

            result.add(item);
        }

        return result;
    }

    private static boolean trackIsHardOfHearing(TvTrackInfo tvTrackInfo) {
        // True only for subtitle tracks whose extras hold subtitles_type exactly equal to
        // hard_of_hearing; a missing key or missing extras give false.
        if (tvTrackInfo.getType() == TvTrackInfo.TYPE_SUBTITLE && tvTrackInfo.getExtra() != null) {
            if (tvTrackInfo.getExtra().containsKey("subtitles_type")) {
                String subtitlesType = tvTrackInfo.getExtra().getString("subtitles_type", "");
                return "hard_of_hearing".equals(subtitlesType);
            }
        }
        return false;
    }

    private static boolean trackIsAudioSupplementary(TvTrackInfo tvTrackInfo) {
        // True for audio tracks whose extras hold an audio_type key with any value other than
        // normal, including an empty one. Without the key, the result is false.
        if (tvTrackInfo.getType() == TvTrackInfo.TYPE_AUDIO && tvTrackInfo.getExtra() != null) {
            if (tvTrackInfo.getExtra().containsKey("audio_type")) {
                String audioType = tvTrackInfo.getExtra().getString("audio_type", "");
                return !"normal".equals(audioType);
            }
        }
        return false;
    }

    @Override
    public void dismiss() {
        // If views were never bound or were already cleared, there is no frame to animate, so the
        // dialog closes at once.
        if (rightFrame == null) {
            super.dismiss();
            return;
        }

        startSlideOutAnimation();
    }

    @Override
    public boolean onKeyUp(KeyEvent event) {
        // Only the back key is consumed here, by starting the animated dismiss. Every other key
        // reports false, whatever the base class returned.
        super.onKeyUp(event);
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private TrackType getTrackType(int tvTrackType) {
        // Any type other than audio, video included, is treated as a subtitle.
        return tvTrackType == TvTrackInfo.TYPE_AUDIO ?
                TrackType.AUDIO :
                TrackType.SUBTITLE;
    }
}
