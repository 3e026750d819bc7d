/*
 * Presents a broadcast play option as a channel card showing the channel logo loaded through
 * Glide, the channel name as text when the logo fails, the channel number, and a favorite or HD
 * badge. Channel data comes from the TV handler on an io thread and is applied on the main thread.
 * Each subscription is added to the holder's composite disposable, so unbinding cancels pending
 * work before the holder is reused. Clicking a card closes all dialogs and then opens the mini EPG
 * for that play option, and focus changes switch the container between the base presenter's
 * focused and unfocused styling.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.BroadcastPlayOption;
import tv.caldelio.threeready.data.generic.glide.TvChannelReference;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BaseCardPresenter;
import tv.caldelio.threeready.ui.generic.view.FontTextView;

public class BroadcastPlayOptionsCardPresenter extends BaseCardPresenter<BroadcastPlayOptionsCardPresenter.ViewHolder, BroadcastPlayOption> {
    /**
     * Navigator and TvHandler are fetched from the component registry once, when the presenter is
     * constructed.
     */
    private final Navigator navigator = Components.get(Navigator.class);
    private final TvHandler mTvHandler = Components.get(TvHandler.class);

    public BroadcastPlayOptionsCardPresenter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.playoptions_card, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // The placeholder color fills the frame behind the logo until an image is drawn, or for
        // good if none is.
        viewHolder.cardFrame.setBackgroundColor(Components.get(LayoutConfig.class).getPlaceHolderColor());

        return viewHolder;
    }

    @Override
    public void onBindHolder(ViewHolder viewHolder, BroadcastPlayOption playOption) {
        super.onBindHolder(viewHolder, playOption);

        // This subscription joins holderDisposable, so onUnbindHolder disposes it before a
        // recycled holder can receive another channel's data.
        viewHolder.holderDisposable.add(mTvHandler.getChannelById(playOption.getBroadcast().getChannelId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channel -> {
                    // Favorite wins over HD, so a favorite HD channel shows only the star; with
                    // neither flag the badge is set to GONE and takes no space.
                    if (channel.isFavorite()) {
                        viewHolder.topRightIcon.setVisibility(View.VISIBLE);
                        viewHolder.topRightIcon.setImageResource(R.drawable.ico_star);
                    } else if (channel.isHdEnabled()) {
                        viewHolder.topRightIcon.setVisibility(View.VISIBLE);
                        viewHolder.topRightIcon.setImageResource(R.drawable.ico_hd);
                    } else {
                        viewHolder.topRightIcon.setVisibility(View.GONE);
                    }

                    viewHolder.channelNumber.setVisibility(View.VISIBLE);
                    viewHolder.channelNumber.setText(String.valueOf(channel.getNumber()));
                }));

        // The logo is requested at the card's pixel size, and the target below switches between
        // the image and the channel-name text depending on whether the load succeeds.
        Glide.with(context)
                .load(new TvChannelReference(playOption.getBroadcast().getChannelId()))
                .override(getCardWidth(playOption), getCardHeight(playOption))
                .optionalCenterInside()
                .into(new DrawableImageViewTarget(viewHolder.logo) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        // On a failed logo load the channel is fetched again to show its name as
                        // text; this subscription is also tracked, so unbind cancels it.
                        viewHolder.holderDisposable.add(mTvHandler.getChannelById(playOption.getBroadcast().getChannelId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(channel -> {
                                    viewHolder.channelLogoText.setVisibility(View.VISIBLE);
                                    viewHolder.channelLogoText.setText(channel.getName());
                                })
                        );
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        // Hides the name text that an earlier failed load on this recycled holder
                        // may have left visible.
                        viewHolder.channelLogoText.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onUnbindHolder(ViewHolder viewHolder) {
        super.onUnbindHolder(viewHolder);
        RxUtils.disposeSilently(viewHolder.holderDisposable);
        // A disposed CompositeDisposable immediately disposes anything added to it later, so the
        // holder needs a fresh one for its next bind.
        viewHolder.holderDisposable = new CompositeDisposable();
    }

    /**
     * Both dimensions come from resources and ignore the item, so every card has the same size.
     */
    public int getCardWidth(BroadcastPlayOption item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_width);
    }

    public int getCardHeight(BroadcastPlayOption item) {
        return context.getResources().getDimensionPixelOffset(R.dimen.play_options_screen_card_height);
    }

    @Override
    public void onClicked(ViewHolder viewHolder, BroadcastPlayOption item) {
        super.onClicked(viewHolder, item);
        // Dialogs are closed first, then the mini EPG is opened for the selected play option.
        navigator.clearAllDialogs();
        navigator.showMiniEpgAtPlayerStartup(item);
    }

    @Override
    public long getStableId(BroadcastPlayOption item) {
        // Objects.hash of one value is 31 plus that value's hashCode, so an option whose hashCode
        // is 10 gets id 41, and options that are equal share an id.
        return Objects.hash(item);
    }

    @Override
    public void onDefaultState(ViewHolder viewHolder, BroadcastPlayOption item) {
        super.onDefaultState(viewHolder, item);
        applyUnfocusedState(viewHolder.cardContainer);
    }

    @Override
    public void onFocusedState(ViewHolder viewHolder, BroadcastPlayOption item) {
        super.onFocusedState(viewHolder, item);
        applyFocusedState(viewHolder.cardContainer);
    }

    /**
     * Extends the base card holder with the card's views and a container for its pending channel
     * requests.
     */
    public static class ViewHolder extends BaseCardPresenter.ViewHolder {
        @BindView(R.id.logo)
        ImageView logo;
        @BindView(R.id.card_frame)
        View cardFrame;
        @BindView(R.id.channel_logo_text)
        FontTextView channelLogoText;
        @BindView(R.id.channel_number)
        FontTextView channelNumber;
        @BindView(R.id.top_right_icon)
        ImageView topRightIcon;
        @BindView(R.id.card_container)
        RelativeLayout cardContainer;

        /**
         * Collects the channel subscriptions of the current bind; it is replaced with a new
         * instance on each unbind.
         */
        CompositeDisposable holderDisposable = new CompositeDisposable();

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor sets every view field before onCreateViewHolder touches
            // cardFrame.
            ButterKnife.bind(this, itemView);
        }
    }
}
