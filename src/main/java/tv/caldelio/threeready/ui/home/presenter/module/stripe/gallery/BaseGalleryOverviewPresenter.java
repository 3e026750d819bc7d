/*
 * Presents one gallery card for a content item in a leanback row. Binding fills the title, cover
 * image and bookmark, and registers a playback callback and a parental-control listener per
 * holder; unbinding removes both again and also cancels the image request and bookmark
 * subscription. Parental blocking replaces the title with a translated locked text and the cover
 * with a locked drawable, and it intercepts action clicks to open the unblock dialog. Subclasses
 * supply the bookmark handling and the picture shape, and they may add action buttons and DPAD
 * handling that slides the card out before a left key goes to a KeyHandler. Playback and rating
 * events return through the holder-bound listeners and rerun the update methods.
 */
package tv.caldelio.threeready.ui.home.presenter.module.stripe.gallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleConfig;
import tv.caldelio.threeready.api.config.model.module.ModuleStyle;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.model.BaseContentItem;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.data.pc.ParentalControlManager.IParentalControlListener;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.R2;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProviderView;

/**
 * THolder is the concrete holder type and TItem the content item. Subclasses choose both and
 * implement updateBookmark and getPictureShapeSelector.
 */
@SuppressWarnings("RedundantCast")
public abstract class BaseGalleryOverviewPresenter<THolder extends BaseGalleryOverviewPresenter.ViewHolder, TItem extends BaseContentItem> extends BasePresenter<THolder, TItem> {

    /**
     * These services are fetched from the component registry once, when the presenter is created,
     * so they must already be registered by then.
     */
    protected final ParentalControlManager parentalControlManager = Components.get(ParentalControlManager.class);
    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
    protected final Translator translator = Components.get(Translator.class);
    protected final Navigator navigator = Components.get(Navigator.class);

    // Define module config
    final ModuleConfig moduleConfig;
    /**
     * May be null. Every use below checks for null first, and without a handler the left and right
     * keys fall back to the blockNavigation result.
     */
    protected KeyHandler keyHandler;

    /**
     * True only during the 250 ms slide-out started by a left key. Because it is a presenter
     * field, it is shared by all holders this presenter binds, so it blocks left and right keys on
     * every card until the delayed runnable resets it.
     */
    protected boolean blockNavigation = false;

    public BaseGalleryOverviewPresenter(Context context, ModuleConfig moduleConfig, BaseGalleryOverviewPresenter.KeyHandler keyHandler) {
        super(context);
        this.moduleConfig = moduleConfig;
        this.keyHandler = keyHandler;
    }

    @Override
    @CallSuper
    public void onBindHolder(THolder holder, TItem item) {
        // Undoes the INVISIBLE state that a previous slide-out may have left on a recycled holder.
        holder.galleryContainer.setVisibility(View.VISIBLE);
        holder.item = item;
        updateTitle(holder, item);
        updateImage(holder, item, moduleConfig);
        updateBookmark(holder, item);

        // Register PlayerCallback.
        holder.playerCallback = new PlayerCallback(holder, item);
        // The returned id is kept because onUnbindHolder needs it to unregister this exact
        // callback. Each bind creates a new callback and listener, so each bind should be matched
        // by an unbind that removes them.
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(holder.playerCallback);

        // Register ParentalControlListener.
        holder.parentalControlListener = new ParentalControlListener(holder, item);
        parentalControlManager.addListener(holder.parentalControlListener);
    }

    // Hash of the item id identifies the item in the adapter.
    public long getStableId(TItem item) {
        // Objects.hash wraps the id in a one-element array, giving 31 plus the id's hashCode,
        // widened to long. For example, an id hashing to 5 yields 36, and a null id yields 31.
        return Objects.hash(item.getId());
    }

    @Override
    @CallSuper
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);

        // Unregister PlayerCallback.
        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;

        // Cancels any pending cover load so it cannot land in the holder after the holder is
        // reused for another item.
        Glide.with(context).clear(holder.coverImage);

        // Unregister ParentalControlListener.
        parentalControlManager.removeListener(holder.parentalControlListener);

        // Reset bookmark.
        holder.resetBookmark();
    }

    @Override
    public void onAttachedToWindow(THolder holder) {
        // The container starts fully transparent and is revealed 100 ms after attach with a
        // fade-in animation resource, so cards appear after a short delay instead of all at once.
        holder.galleryContainer.setAlpha(0f);
        holder.galleryContainer.postDelayed(() -> {
            holder.galleryContainer.setAlpha(1f);
            holder.galleryContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_300));
        }, 100);

        super.onAttachedToWindow(holder);
    }

    @Override
    public void onDetachedFromWindow(THolder holder) {
        // Forces the container back to VISIBLE so a card hidden by the left-key slide-out shows
        // again when its view is reattached.
        holder.galleryContainer.setVisibility(View.VISIBLE);
        super.onDetachedFromWindow(holder);
    }


    /**
     * Keeps the element at index 0 plus every element whose button order value equals MoreInfo, in
     * input order. For example, [Play, Record, MoreInfo] becomes [Play, MoreInfo]; a list starting
     * with MoreInfo keeps it once, and an empty list gives an empty result.
     */
    protected List<ActionModel> getFirstAndMoreActions(List<ActionModel> allActions) {
        List<ActionModel> firstAndMoreActions = new ArrayList<>();
        for (int i = 0; i < allActions.size(); i++) {
            if (i == 0 || allActions.get(i).getDetailPageButtonOrder().getValue()
                    == DetailPageButtonOrder.MoreInfo.getValue()) {
                firstAndMoreActions.add(allActions.get(i));
            }
        }

        return firstAndMoreActions;
    }

    /**
     * Chooses the cover source in priority order. A blocked item gets the locked drawable;
     * otherwise the module style's background image is used if it is set and non-empty; otherwise
     * the item object itself is passed to Glide as the model.
     */
    protected void updateImage(THolder holder, TItem broadcast, ModuleConfig moduleConfig) {
        String coverUrl = null;
        if (moduleConfig.getModuleStyle() != null && moduleConfig.getModuleStyle().hasBackgroundImage()) {
            coverUrl = moduleConfig.getModuleStyle().getBackgroundImage();
        }

        holder.coverImage.setVisibility(View.VISIBLE);
        RequestBuilder<Drawable> request;
        if (parentalControlManager.blockContent(broadcast)) {
            request = Glide.with(context)
                    .load(R.drawable.locked_gallery_background);
        } else if (TextUtils.isEmpty(coverUrl)) {
            request = Glide.with(context).load(broadcast);
        } else {
            request = Glide.with(context).load(coverUrl);
        }
        // The subclass's picture shape option is applied to whichever of the three requests was
        // chosen.
        request.set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector())
                .into(holder.coverImage);
    }

    /**
     * Title and subtitle share one color. The info row gets that color with a 0.7 transparency
     * factor, or the layout's transparent font color when the module style has no title color.
     */
    protected void setupColors(THolder holder, ModuleConfig moduleConfig) {
        ModuleStyle moduleStyle = moduleConfig.getModuleStyle();
        if (moduleStyle != null && moduleStyle.hasTitleColor()) {
            holder.titleView.setTextColor(moduleStyle.getTitleColor());
            holder.subtitleView.setTextColor(moduleStyle.getTitleColor());
            holder.infoRow.setTextColor(ColorUtils.applyTransparencyToColor(moduleStyle.getTitleColor(), 0.7f));
        } else {
            LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
            holder.titleView.setTextColor(layoutConfig.getFontColor());
            holder.subtitleView.setTextColor(layoutConfig.getFontColor());
            holder.infoRow.setTextColor(layoutConfig.getTransparentFontColor());
        }
    }

    /**
     * A blocked item shows the translated locked text instead of its own title, so the real title
     * stays hidden while blocked.
     */
    protected void updateTitle(THolder holder, TItem broadcast) {
        holder.titleView.setText(parentalControlManager.blockContent(broadcast) ?
                translator.get("CARDS_TITLE_CONTENT_LOCKED")
                : broadcast.getTitle());
    }

    /**
     * Empty actions hide the grid. Otherwise the list is sorted by button order before filtering,
     * so index 0 is the first button in that order, and only that button and the more-info action
     * reach the adapter.
     */
    protected void updateActionButtons(THolder holder, TItem broadcast, List<ActionModel> actions) {
        if (actions.isEmpty()) {
            holder.actionsGridView.setVisibility(View.GONE);
        } else {
            DetailPageButtonOrder.sort(actions);

            // Only include the first and more-info actions.
            List<ActionModel> filteredActions = getFirstAndMoreActions(actions);

            // Blocking is checked at click time rather than bind time, so a rating change after
            // binding is honoured. Returning true consumes the click and shows the unblock dialog;
            // returning false leaves the click to the adapter.
            ActionsButtonsAdapter.GlobalItemClickListener clickListener = (model) -> {
                // If the content is locked intercept and block the action.
                if (parentalControlManager.blockContent(broadcast)) {
                    navigator.showParentalControlUnblockDialog();
                    return true;
                }
                return false;
            };
            ActionsButtonsAdapter actionsButtonsAdapter = new ActionsButtonsAdapter(
                    filteredActions, clickListener);

            holder.actionsGridView.setAdapter(actionsButtonsAdapter);
            holder.actionsGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onBindHolder after the title and image are set. The bookmark fields it uses are
     * reset on unbind.
     */
    protected abstract void updateBookmark(THolder holder, TItem broadcast);

    /**
     * Empty hook. PlayerCallback posts it to the holder view after every playback command, whether
     * it succeeded or failed.
     */
    protected void onPlaybackChanged(THolder holder, TItem broadcast) {
    }

    protected abstract PictureShapeSelector getPictureShapeSelector();

    /**
     * Runs when the authorized rating changes and refreshes only the title and cover, which depend
     * on blocking. Action buttons and bookmark stay as they were bound.
     */
    protected void onParentalRatingChanged(THolder holder, TItem broadcast) {
        updateTitle(holder, broadcast);
        updateImage(holder, broadcast, moduleConfig);
    }

    /**
     * Adds a selection listener and a key intercept listener to the action grid. The intercept
     * only acts on ACTION_DOWN events, so key-up events pass through with false.
     */
    protected void addNavigationAnimations(THolder holder) {
        holder.actionsGridView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);

                // Make action buttons visible.
                holder.actionsGridView.setVisibility(View.VISIBLE);
            }
        });
        holder.actionsGridView.setOnKeyInterceptListener(event -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    // Block up arrow key interaction.
                    case KeyEvent.KEYCODE_DPAD_UP:
                        // Consuming up presses keeps focus from leaving the action row upward.
                        return true;

                    // Handle key in KeyHandler.
                    case KeyEvent.KEYCODE_DPAD_LEFT:

                        // Block the event while a navigation is already in progress.
                        if (blockNavigation) {
                            // Always true here, which swallows repeated left presses during the
                            // slide-out.
                            return blockNavigation;
                        }

                        // Block if the keyHandler will handle the event.
                        if (keyHandler != null) {
                            // Asked first so the slide-out can start before the handler acts. If
                            // the handler will not take the key, false is returned and the grid
                            // moves focus normally.
                            boolean willKeyBeHandled = keyHandler.willKeyBeHandled(event);
                            if (willKeyBeHandled) {
                                blockNavigation = true;
                                // Animate the gallery out to the left before the key handler handles the event.
                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_left);
                                holder.galleryContainer.startAnimation(anim);
                                // After 250 ms the container is hidden, the original event goes to
                                // handleKey, and the flag is cleared so keys are accepted again.
                                holder.galleryContainer.postDelayed(() -> {
                                    holder.galleryContainer.setVisibility(View.INVISIBLE);
                                    keyHandler.handleKey(event);
                                    blockNavigation = false;
                                }, 250);
                            }
                            return willKeyBeHandled;
                        }
                        // Reached only when there is no KeyHandler. blockNavigation is already
                        // false at this point, so the key goes to the grid.
                        return blockNavigation;

                    // At the last button, a right press is consumed while a slide-out runs or when
                    // the KeyHandler reports handling it. At earlier positions it is consumed only
                    // during a slide-out, so focus otherwise moves to the next button.
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // Block further button navigation at the last action item.
                        if (holder.actionsGridView.getSelectedPosition() ==
                                holder.actionsGridView.getAdapter().getItemCount() - 1) {
                            return blockNavigation || (keyHandler != null && keyHandler.handleKey(event));
                        }
                        return blockNavigation;
                    default:
                        break;
                }
            }
            return false;
        });
    }

    /**
     * Hold references on the item view UI elements.
     */
    @SuppressWarnings("ConstantConditions")
    public static class ViewHolder extends Presenter.ViewHolder {

        /**
         * Fields are package-private so the binding class in this package can assign them by id.
         */
        @BindView(R2.id.gallery_provider_logo)
        ImageView providerLogo;

        @BindView(R2.id.gallery_title)
        FontTextView titleView;

        @BindView(R2.id.gallery_subtitle)
        FontTextView subtitleView;

        @BindView(R2.id.gallery_content_marker)
        ContentMarkerView contentMarker;

        /**
         * The only field allowed to be absent from the layout, so any code using it must handle
         * null.
         */
        @BindView(R2.id.gallery_content_provider)
        @Nullable
        ContentProviderView contentProvider;

        @BindView(R2.id.gallery_info_row)
        FontTextView infoRow;

        @BindView(R2.id.gallery_image_cover)
        ImageView coverImage;

        @BindView(R2.id.gallery_action_grid)
        HorizontalGridView actionsGridView;

        @BindView(R2.id.gallery_container)
        ConstraintLayout galleryContainer;

        // Data from content item.
        BaseContentItem item;

        // Bookmark fields.
        Bookmark bookmark;
        /**
         * Subscription for the bookmark; resetBookmark disposes it on unbind.
         */
        Disposable bookmarkDisposable;

        // Callbacks.
        IPlaybackDetailsCallback playerCallback;
        IParentalControlListener parentalControlListener;
        /**
         * Id returned by registerCallback; onUnbindHolder uses it to unregister.
         */
        int playbackCallbackId;

        public ViewHolder(View view) {
            super(view);
        }

        /**
         * Clears the bookmark and disposes its subscription through RxUtils.disposeSilently, which
         * is how onUnbindHolder stops bookmark work for a recycled holder.
         */
        void resetBookmark() {
            bookmark = null;
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }

    /**
     * The left key path calls willKeyBeHandled at once and handleKey 250 ms later. The right key
     * path calls handleKey directly, so handleKey can run without a preceding willKeyBeHandled.
     */
    public interface KeyHandler {
        /**
         * Return if the key will be handled before actually handling it.
         */
        boolean willKeyBeHandled(KeyEvent keyEvent);

        /**
         * Handle the key event.
         *
         * @return True if the event got handled.
         */
        boolean handleKey(KeyEvent keyEvent);
    }

    /**
     * Callback that listens to player commands and notifies the presenter of playback changes.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {

        /**
         * Holder and item are captured at bind time, and a new instance is made per bind, so
         * events refer to the item that was bound when the callback was registered.
         */
        TItem item;
        THolder holder;

        public PlayerCallback(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details, FailureReason reason, Throwable throwable) {
            updateViewOnPlaybackChange();
        }

        public void updateViewOnPlaybackChange() {
            // Posting to the holder's view runs the hook through that view's message queue, so
            // view updates happen on the UI thread whatever thread the callback came from.
            holder.view.post(() -> onPlaybackChanged(holder, item));
        }
    }

    /**
     * Notifies the view when the parental rating changes.
     */
    private class ParentalControlListener implements IParentalControlListener {

        TItem item;
        THolder holder;

        ParentalControlListener(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onParentalRatingChanged(ParentalRating authorizedRating) {

            // Skip the update once the activity state is saved.
            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity context = (BaseActivity) holder.view.getContext();
                if (context == null || context.isInstanceStateSaved()) {
                    return;
                }
            }

            // The qualified call is needed because this listener method has the same name as the
            // presenter method and would otherwise hide it.
            BaseGalleryOverviewPresenter.this.onParentalRatingChanged(holder, item);
        }
    }
}
