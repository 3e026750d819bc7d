/*
 * Shows a full-screen dialog where the user picks one of the passed play options. The options
 * arrive as a serialized list in the arguments. onCreate builds class-keyed presenter selectors
 * for broadcast and VOD options, and onCreateView fills one horizontal stripe with cards and
 * section labels. Each time the selected card changes, the listener shows that option in a
 * one-item metadata grid and passes the position to the stripe's labels. Up and down keys are
 * swallowed, so navigation only runs along the stripe.
 */
package tv.caldelio.threeready.ui.details.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.PresenterSelector;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.PlayOption;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.api.vod.model.VodPlayOption;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsCardPresenter;
import tv.caldelio.threeready.ui.details.presenter.BroadcastPlayOptionsMetadataPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodPlayOptionsCardPresenter;
import tv.caldelio.threeready.ui.details.presenter.VodPlayOptionsMetadataPresenter;
import tv.caldelio.threeready.ui.generic.adapter.ItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.adapter.itemdecoration.StripeLabel;
import tv.caldelio.threeready.ui.generic.dialog.BaseDialogFragment;
import tv.caldelio.threeready.ui.generic.presenter.InterfacePresenterSelector;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.home.view.LabeledStripeView;

/**
 * Dialog with playback options.
 * Can display: broadcasts, vod and their play options for one broadcast/vod.
 */
public class PlayOptionsDialog extends BaseDialogFragment {

    static final String TAG = LogTag.makeTag(PlayOptionsDialog.class);

    private final static String EXTRA_PLAY_OPTIONS = "EXTRA_PLAY_OPTIONS";
    private final static String EXTRA_CONTINUE_TO_WATCH = "EXTRA_CONTINUE_TO_WATCH";

    private boolean continueToWatch;
    /**
     * Holds the cards in the same order as playOptions, so positions reported by the selection
     * listener index straight into it.
     */
    private final ArrayObjectAdapter cardAdapter = new ArrayObjectAdapter();
    /**
     * Created on the first selection, so it stays null until a card has been selected.
     */
    private ArrayObjectAdapter metadataAdapter;

    private PresenterSelector cardPresenterSelector;
    private PresenterSelector metaDataPresenterSelector;

    /**
     * Stays an empty list when the dialog has no arguments, and the stripe is then built with no
     * cards.
     */
    private List<PlayOption> playOptions = new ArrayList<>();

    @BindView(R2.id.options_metadata_grid_view)
    HorizontalGridView metaDataGridView;
    @BindView(R2.id.options_header_title)
    FontTextView headerTitleView;
    @BindView(R2.id.options_action_grid)
    LabeledStripeView stripeView;

    /**
     * The list is copied into an ArrayList so that a Serializable list is stored in the bundle
     * whatever list type the caller passed.
     */
    public static PlayOptionsDialog newInstance(List<? extends PlayOption> data, boolean continue_to_watch) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(EXTRA_CONTINUE_TO_WATCH, continue_to_watch);
        arguments.putSerializable(EXTRA_PLAY_OPTIONS, new ArrayList<>(data));
        PlayOptionsDialog fragment = new PlayOptionsDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast; the entry is the ArrayList written by newInstance.
            playOptions = (List<PlayOption>) getArguments().getSerializable(EXTRA_PLAY_OPTIONS);
            continueToWatch = getArguments().getBoolean(EXTRA_CONTINUE_TO_WATCH);
        }

        // Presenters are picked by the item's class, so each option is drawn by its broadcast or
        // VOD presenter; these selectors must exist before onCreateView, where setCardAdapter uses
        // the card selector.
        InterfacePresenterSelector cardPresenter = new InterfacePresenterSelector();
        cardPresenter.addClassPresenter(BroadcastPlayOption.class, new BroadcastPlayOptionsCardPresenter(getContext()));
        cardPresenter.addClassPresenter(VodPlayOption.class, new VodPlayOptionsCardPresenter(getContext()));
        cardPresenterSelector = cardPresenter;

        InterfacePresenterSelector metaDataPresenter = new InterfacePresenterSelector();
        // Only the broadcast metadata presenter receives the continue-to-watch flag.
        metaDataPresenter.addClassPresenter(BroadcastPlayOption.class, new BroadcastPlayOptionsMetadataPresenter(getContext(), continueToWatch));
        metaDataPresenter.addClassPresenter(VodPlayOption.class, new VodPlayOptionsMetadataPresenter(getContext()));
        metaDataPresenterSelector = metaDataPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.options_dialog, container, false);
        // Binding has to come before setCardAdapter, which writes to stripeView.
        ButterKnife.bind(this, view);

        setCardAdapter();

        int padding = getResources().getDimensionPixelSize(R.dimen.stripe_title_left_margin);
        int paddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.play_options_screen_stripe_top_padding);
        // Left and right padding both use the stripe title margin, and bottom padding is zero.
        stripeView.setGridPadding(padding, paddingTop, padding, 0);
        stripeView.setItemSpacing(getResources().getDimensionPixelSize(R.dimen.play_options_screen_card_spacing));
        // This listener is the only caller of updateMetaInfo, so the metadata area stays empty
        // until a card is selected.
        stripeView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateHeaderTitle();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching both adapters releases their link to the grid views being destroyed.
        stripeView.setAdapter(null, null);
        metaDataGridView.setAdapter(null);
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // Uses a translucent fullscreen theme without a title bar, so the dialog's layout fills
        // the whole screen.
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Vertical D-pad keys are consumed here so focus cannot leave the single stripe; all
            // other keys go to the base handling.
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return true;
        }
        return super.onKeyDown(event);
    }

    protected void updateHeaderTitle() {
        // The title text comes from the translator and the colour from the layout config, both
        // looked up on each call.
        headerTitleView.setText(Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION"));
        headerTitleView.setTextColor(Components.get(LayoutConfig.class).getFontColor());
    }

    private void setCardAdapter() {
        Log.d(TAG, "setCardAdapter() called");

        // Only VOD options of type INCLUDED are counted; every other option gets its own label
        // right after it is added, unless it is a VOD option that follows an INCLUDED one.
        // Example: two INCLUDED VOD options, then one RENTED. The loop adds no label. Afterwards
        // includedCount is 2, so (0, 2, included header) and (2, 3, rented header) are added.
        int includedCount = 0;
        List<StripeLabel> stripeLabels = new ArrayList<>();
        for (PlayOption option : playOptions) {
            if (option instanceof VodPlayOption) {
                cardAdapter.add(option);
                if (option.getType() == PlayOption.Type.INCLUDED) {
                    includedCount++;
                } else if (includedCount == 0) {
                    stripeLabels.add(new StripeLabel(cardAdapter.size() - 1, cardAdapter.size(), getLabelForBroadcast(option), null));
                }
            } else {
                cardAdapter.add(option);
                // Each non-VOD option gets a label running from the current label count to the new
                // card count. For example, LIVE, REPLAY and RECORDING broadcasts give labels (0,
                // 1), (1, 2) and (2, 3), one per card, because the label count equals the card
                // index while every earlier option added a label.
                stripeLabels.add(new StripeLabel(stripeLabels.size(), cardAdapter.size(), getLabelForBroadcast(option), null));
            }
        }

        // With no INCLUDED option this block is skipped, and the labels from the loop are the only
        // ones.
        if (includedCount != 0) {
            stripeLabels.add(new StripeLabel(0, includedCount,
                    Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_INCLUDED"), null));
            stripeLabels.add(new StripeLabel(includedCount, cardAdapter.size(),
                    Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RENTED"), null));
        }

        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(cardAdapter, cardPresenterSelector);

        // The supplier returns the list built above, so the labels and the cards are both complete
        // when the adapter is set.
        stripeView.setAdapter(itemBridgeAdapter, () -> stripeLabels);
    }

    private void updateMetaInfo(PlayOption playOption) {
        Log.d(TAG, "updateMetaInfo() called");
        if (metadataAdapter == null) {
            //Create adapter
            metadataAdapter = new ArrayObjectAdapter();
            metadataAdapter.setHasStableIds(true);
            metadataAdapter.add(playOption);

            ItemBridgeAdapter bridgeAdapter = new ItemBridgeAdapter(metadataAdapter, metaDataPresenterSelector);
            metaDataGridView.setAdapter(bridgeAdapter);
        } else {
            //Update content
            metadataAdapter.setItems(Collections.singletonList(playOption), null);
        }
    }

    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);

            Log.d(TAG, "Selected position changed : " + position);

            // The position is an index into the stripe's adapter, which wraps cardAdapter; the
            // cast holds because only PlayOption objects are ever added to cardAdapter.
            updateMetaInfo((PlayOption) cardAdapter.get(position));

            // The same position is handed to the stripe view to mark its selected label.
            stripeView.setSelectedLabel(position);
        }
    };

    private String getLabelForBroadcast(PlayOption playOption) {
        // Maps an option type to a translated section header. It is also used for VOD options that
        // are not INCLUDED, RECORDING and LIVE_RECORDING share one header, and any other type,
        // such as INCLUDED, gets an empty label.
        switch (playOption.getType()) {
            case LIVE:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_LIVE");
            case REPLAY:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_REPLAY");
            case RECORDING:
            case LIVE_RECORDING:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RECORDING");
            case RENTED:
                return Components.get(Translator.class).get("SCREEN_CHOOSE_PLAYBACK_OPTION_SECTION_HEADER_RENTED");
            default:
                return "";
        }
    }

}
