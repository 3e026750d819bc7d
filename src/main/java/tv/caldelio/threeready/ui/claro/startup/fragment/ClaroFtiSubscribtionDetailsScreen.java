/*
 * Shows the subscription-details start step: a title, a body, a finish button and a horizontal
 * strip of the channels the user is entitled to. updateLayout styles the texts and button and
 * gives the button focus. It then asks TvHandler for the entitled channels on an IO thread and
 * fills the strip with channel cards on the main thread. The subscription is kept so onDestroyView
 * can dispose it, and pressing finish hands control back through the step callback. The back key
 * is swallowed here.
 */
package tv.caldelio.threeready.ui.claro.startup.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.ButtonStyle;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.claro.R;
import tv.caldelio.threeready.ui.claro.R2;
import tv.caldelio.threeready.ui.generic.adapter.ModularItemBridgeAdapter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.fragment.StartFragment;
import tv.caldelio.threeready.ui.tv.presenter.channel.TvChannelA1CardPresenter;
import tv.caldelio.threeready.ui.utils.UiUtils;

public class ClaroFtiSubscribtionDetailsScreen extends StartFragment {

    @BindView(R2.id.finish_button)
    FontTextView finishBtn;

    @BindView(R2.id.title)
    FontTextView title;

    @BindView(R2.id.body)
    FontTextView body;

    @BindView(R2.id.channel_list)
    HorizontalGridView channelsList;
    /**
     * Fetched when the fragment is constructed, so TvHandler must already be registered in
     * Components.
     */
    protected final TvHandler tvHandler = Components.get(TvHandler.class);

    /**
     * Holds the channel request from onSubscribe until onDestroyView disposes it; it stays null
     * until updateLayout subscribes.
     */
    private Disposable disposable;
    private Translator translator = Components.get(Translator.class);

    public static ClaroFtiSubscribtionDetailsScreen newInstance(StepCallback stepCallback) {
        ClaroFtiSubscribtionDetailsScreen fragment = new ClaroFtiSubscribtionDetailsScreen();
        fragment.setStepCallback(stepCallback);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscription_details_fti_screen_claro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateLayout();
    }

    /**
     * Back is consumed so the user cannot leave this step with it; other keys reach the parent
     * handler.
     */
    public boolean onKeyUp(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(event);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops further channel results from being delivered to the views of a destroyed
        // layout.
        RxUtils.disposeSilently(disposable);
    }

    /**
     * Must run after ButterKnife.bind and while the fragment is attached, because it uses the
     * bound views and getContext().
     */
    public void updateLayout() {
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
        ButtonStyle buttonStyle = Components.get(ButtonStyle.class);

        // title
        title.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_TITLE"));
        title.setTextColor(layoutConfig.getFontColor());
        title.setFontType(FontType.REGULAR);

        body.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_TEXT"));
        body.setTextColor(layoutConfig.getTransparentFontColor());
        body.setFontType(FontType.REGULAR);

        // finish button
        finishBtn.setText(translator.get("FTI_SUBSCRIPTION_DETAILS_FINISH_BUTTON"));
        finishBtn.setBackgroundDrawable(UiUtils.createButtonBackground(getContext(), layoutConfig, buttonStyle));
        finishBtn.setTextColor(UiUtils.createButtonBrandingColorStateList(layoutConfig));
        finishBtn.setFontType(FontType.BOLD);
        // The step callback decides what comes next; this screen stores nothing before finishing.
        finishBtn.setOnClickListener(v -> stepCallback.onFinished());
        // Focus is requested right away, before the channel strip has any items that could take
        // it.
        finishBtn.requestFocus();

        // channels
        channelsList.setHorizontalSpacing(getContext().getResources().getDimensionPixelSize(R.dimen.stripe_module_grid_horizontal_spacing));
        channelsList.setRowHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.app_a_stripe_row_height));
        channelsList.setPadding(
                getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin),
                getContext().getResources().getDimensionPixelOffset(R.dimen.fti_preinstalled_stripe_top_margin),
                getContext().getResources().getDimensionPixelSize(R.dimen.fti_preinstalled_stripe_margin), 0);

        // subscribeOn puts the request on the IO scheduler and observeOn delivers results on the
        // main thread, which onNext needs because it touches views.
        tvHandler.getEntitledChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TvChannel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(List<TvChannel> tvChannels) {
                        // Each emitted list builds a new adapter and replaces the previous one, so
                        // a later emission fully replaces the shown channels, and an empty list
                        // leaves the strip empty.
                        ArrayObjectAdapter adapter = new ArrayObjectAdapter();
                        adapter.setItems(tvChannels, null);
                        channelsList.setAdapter(new ModularItemBridgeAdapter(adapter, new TvChannelA1CardPresenter(getContext()), false));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; the strip stays without items and the finish
                        // button still works.
                        Log.e(TAG, "Could not get the entitled channels!", e);
                    }

                    @Override
                    public void onComplete() {
                        // Nothing to do.
                    }
                });
    }
}
