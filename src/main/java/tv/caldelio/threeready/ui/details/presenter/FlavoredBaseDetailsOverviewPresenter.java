/*
 * Presents a content item's details page. On bind it fills the title, markers, providers, info
 * row, rating, description and cover image, then shows a single loading action until a subclass
 * supplies buttons through setActions. Each bound holder registers a playback callback whose
 * events are posted to the holder's view and rerun the button and marker refresh; unbinding
 * unregisters it, clears the image load and disposes the holder's subscriptions. Toggling My List
 * updates the buttons first, then sends a favourite request and a like request on the IO
 * scheduler, reporting the favourite result with a notification and restoring the buttons if it
 * fails. Subclasses supply the holder, the image shape, and the title, marker, provider, info and
 * button updates.
 */
package tv.caldelio.threeready.ui.details.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.ContentMarkers;
import tv.caldelio.threeready.api.config.model.generic.LayoutConfig;
import tv.caldelio.threeready.api.config.model.local.FontType;
import tv.caldelio.threeready.api.generic.helper.ColorUtils;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.model.Bookmark;
import tv.caldelio.threeready.api.generic.model.ContentItem;
import tv.caldelio.threeready.api.home.HomeHandler;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.data.config.Settings;
import tv.caldelio.threeready.data.generic.glide.DetailsTarget;
import tv.caldelio.threeready.data.generic.glide.GlideOption;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.generic.model.PictureShapeSelector;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.player.IPlaybackCallback;
import tv.caldelio.threeready.player.IPlaybackDetailsCallback;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.player.commands.base.PlaybackCommand;
import tv.caldelio.threeready.player.contract.FailureReason;
import tv.caldelio.threeready.player.model.PlaybackDetails;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.DetailPageButtonOrder;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.adapter.ActionsButtonsAdapter;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.ButtonActionModel;
import tv.caldelio.threeready.ui.generic.adapter.detailActions.model.LoadingModel;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.ScrollableAlertDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.presenter.BasePresenter;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.generic.view.BaseOrderedIconsContainer;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.tv.view.ContentMarkerView;
import tv.caldelio.threeready.ui.tv.view.ContentProvidersView;
import tv.caldelio.threeready.ui.tv.view.ProgressIndicatorView;
import tv.caldelio.threeready.ui.utils.SystemUtils;
import tv.caldelio.threeready.ui.utils.UiUtils;

/**
 * Abstract flavored base class for presenting asset details.
 *
 * @param <THolder> The asset details view holder type.
 * @param <TItem> The asset type.
 */
public abstract class FlavoredBaseDetailsOverviewPresenter<
        THolder extends FlavoredBaseDetailsOverviewPresenter.ViewHolder,
        TItem extends ContentItem
        > extends BasePresenter<THolder, TItem> implements OnLikeClickListener<THolder, TItem> {
    static final String TAG = LogTag.makeTag(FlavoredBaseDetailsOverviewPresenter.class);

    protected final PlaybackDetailsManager playbackDetailsManager;
    /**
     * Looked up once per presenter and used for every favourite and like request.
     */
    protected AccountHandler accountHandler = Components.get(AccountHandler.class);
    /**
     * Shared by all holders of this presenter: each like or unlike replaces it, and unbinding any
     * holder disposes it. It starts as an empty disposable, so the direct dispose call in
     * onUnbindHolder works before any like was sent.
     */
    protected Disposable likeDisposable = Disposables.empty();

    protected final Translator translator;
    protected final ParentalControlManager parentalControlManager;

    private Disposable addToWorldsDisposable;
    private Disposable removeFromWorldsDisposable;
    /**
     * Shared by all holders like likeDisposable, and also non-null from the start for the direct
     * dispose in onUnbindHolder.
     */
    private Disposable favouriteDisposable = Disposables.empty();

    protected final Navigator navigator = Components.get(Navigator.class);
    protected final PvrHandler pvrHandler = Components.get(PvrHandler.class);

    /**
     * Time of the last accepted My List toggle in milliseconds, shared by all holders of this
     * presenter. It starts at zero, so the first toggle always passes the 700 ms check in
     * changeMyListState.
     */
    long previousClickTime;

    // Marker interface.
    public interface IDetailLoaded {
    }

    /**
     * Resolves the playback manager, translator and parental control manager from Components once;
     * subclasses reach them through the protected final fields.
     */
    public FlavoredBaseDetailsOverviewPresenter(Context context) {
        super(context);
        HomeHandler homeHandler = Components.get(HomeHandler.class);
        playbackDetailsManager = Components.get(PlaybackDetailsManager.class);
        translator = Components.get(Translator.class);
        parentalControlManager = Components.get(ParentalControlManager.class);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The holder comes from the subclass, and the styling below relies on the base ViewHolder
        // fields that ButterKnife bound in its constructor.
        FlavoredBaseDetailsOverviewPresenter.ViewHolder holder = createViewHolder(parent);
        LayoutConfig layoutConfig = Components.get(LayoutConfig.class);

        // Apply font color.
        holder.titleView.setTextColor(layoutConfig.getFontColor());
        // The info row and rating descriptor get the layout font color with 0.7f applied through
        // applyTransparencyToColor, which sets them apart from the title's unmodified color.
        holder.infoRow.setTextColor(ColorUtils.applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));
        holder.ageRatingDescriptorView.setTextColor(ColorUtils
                .applyTransparencyToColor(layoutConfig.getFontColor(), 0.7f));

        // Setup description
        holder.descriptionView.setFactory(() -> {
            // TextSwitcher calls this factory for each of its two children, so both get the same
            // color, line limit, font and end ellipsis. getDescriptionMaxLines is read here, at
            // holder creation, so a subclass override applies to every description this holder
            // shows.
            FontTextView textView = (FontTextView) LayoutInflater.from(context)
                    .inflate(R.layout.details_overlay_description, holder.descriptionView, false);
            textView.setTextColor(layoutConfig.getFontColor());
            textView.setMaxLines(getDescriptionMaxLines());
            textView.setFontType(FontType.DETAIL_REGULAR);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        });

        // These fades play only when setText switches children; setCurrentText in showDescription
        // changes the text without them.
        holder.descriptionView.setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        holder.descriptionView.setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));

        // The adapter is created with the holder and attached once here; later binds only replace
        // its action list.
        holder.actionsGridView.setAdapter(holder.actionsAdapter);

        return holder;
    }

    @Override
    public void onBindHolder(THolder holder, TItem item) {
        // Observe player state changes.
        PlayerCallback playerCallback = new PlayerCallback(holder, item);
        // The callback and its registration id are stored on the holder so onUnbindHolder can
        // unregister exactly this registration.
        holder.playerCallback = playerCallback;
        holder.playbackCallbackId = playbackDetailsManager.registerCallback(playerCallback);

        // Update content item views.
        updateTitle(holder, item);
        updateMarkersRow(holder, item);
        updateContentProvider(holder, item);

        updateInfoRow(holder, item);
        updateRatingRow(holder, item);
        updateDescription(holder, item);
        updateImage(holder, item);

        // Runs after the content views are filled and replaces any actions left from a previous
        // bind with one loading entry. The real buttons appear only when a subclass later calls
        // setActions.
        showLoadingButton(holder);
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        super.onUnbindHolder(holder);

        UiUtils.resetTransitionDrawable(holder.coverImageBig);
        UiUtils.resetTransitionDrawable(holder.coverImage);

        // Unregistering stops playback events from posting refreshes for an item this holder no
        // longer shows.
        playbackDetailsManager.unregisterCallback(holder.playbackCallbackId);
        holder.playerCallback = null;

        // Clear glide target.
        Glide.with(context).clear(holder.glideTarget);
        // Clearing the Glide target above stops a pending cover load from landing in the reused
        // views. The bookmark reset then drops the stored bookmark and hands its subscription to
        // disposeSilently.
        holder.resetBookmark();

        // Clear all disposables.
        RxUtils.disposeSilently(holder.buttonsDisposable, holder.iconsDisposable,
                holder.updateButtonsDisposable, addToWorldsDisposable,
                removeFromWorldsDisposable, holder.addedToWorldsDisposable,
                holder.entitlementDisposable, holder.productServicesDisposable,
                holder.contentProviderDisposable);

        // Both are presenter fields, so this disposes whichever like and favourite requests were
        // started last, no matter which holder started them.
        likeDisposable.dispose();
        favouriteDisposable.dispose();
    }

    /***
     * Update the age rating icons.
     * @param holder The view holder for the details page.
     * @param data The program to add the data to.
     */
    protected void updateRatingRow(THolder holder, TItem data) {
        // With no rating, both rating views are hidden. With a rating, the descriptor shows the
        // labels joined by commas without spaces (labels Violence and Language give
        // Violence,Language) and is hidden when there are no labels.
        if (data.getParentalRating() != null) {
            holder.ageRatingIconsContainer.showParentalRating(data.getParentalRating(), data.isSelfParental());

            if (data.getParentalRatingLabel() != null) {
                holder.ageRatingDescriptorView.setVisibility(View.VISIBLE);
                holder.ageRatingDescriptorView.setText(TextUtils.join(",", data.getParentalRatingLabel()));
            } else {
                holder.ageRatingDescriptorView.setVisibility(View.GONE);
            }
        } else {
            holder.ageRatingIconsContainer.setVisibility(View.GONE);
            holder.ageRatingDescriptorView.setVisibility(View.GONE);
        }
    }

    /***
     * Update the description text view.
     * @param holder The view holder for the details page.
     * @param data The program to add the data to.
     */
    protected void updateDescription(THolder holder, TItem data) {
        String description;
        // The full description wins; the short one is used only when the full one is null or
        // empty.
        if (TextUtils.isEmpty(data.getDescription())) {
            description = data.getShortDescription();
        } else {
            description = data.getDescription();
        }

        if (!TextUtils.isEmpty(description)) {
            showDescription(holder, data.getTitle(), description);
        } else {
            // Clearing the current text lets the next bind that has a description show it through
            // setCurrentText, without a fade from stale text.
            holder.descriptionView.setVisibility(View.GONE);
            holder.showMoreBtn.setVisibility(View.GONE);
            holder.descriptionView.setCurrentText(null);
        }
    }

    protected void showDescription(THolder holder, String title, String description) {
        holder.descriptionView.setVisibility(View.VISIBLE);
        // The visible child's text decides the update. Empty text takes the new text at once,
        // different text fades to it, and equal text leaves the switcher untouched, so rebinding
        // the same item does not animate.
        String descriptionText = ((TextView) holder.descriptionView.getCurrentView()).getText().toString();
        if (TextUtils.isEmpty(descriptionText)) {
            holder.descriptionView.setCurrentText(description);
        } else if (!description.equals(descriptionText)) {
            holder.descriptionView.setText(description);
        }

        // Set the see more button visibility.
        TextView descriptionView = (TextView) holder.descriptionView.getCurrentView();
        // The visible child is fetched again because setText moves to the switcher's other child.
        // The check is posted so it runs on a later turn of the message queue, once the text
        // view's layout holds the new text. When the laid-out text equals the full description the
        // button is hidden; otherwise it gets a drawable built from the layout config and becomes
        // visible.
        descriptionView.post(() -> {
            if (TextUtils.equals(descriptionView.getLayout().getText(), description)) {
                holder.showMoreBtn.setVisibility(View.GONE);
            } else {
                LayoutConfig layoutConfig = Components.get(LayoutConfig.class);
                holder.showMoreBtn.setBackground(UiUtils.createShowMoreButtonDrawable(context, layoutConfig));
                holder.showMoreBtn.setVisibility(View.VISIBLE);
                // Set on every show and replacing the previous listener, so the cancelable
                // scrollable dialog always holds this bind's title and full description.
                holder.showMoreBtn.setOnClickListener(view -> {
                    AlertDialog dialog = new ScrollableAlertDialog.Builder()
                            .title(title)
                            .description(description)
                            .cancelable(true)
                            .build();
                    navigator.showDialog(dialog);
                });
            }
        });
    }

    /**
     * Load the cover image.
     *
     * @param holder The view holder for the details page.
     * @param data The program to set the image for.
     */
    protected void updateImage(THolder holder, TItem data) {
        // The content item itself is the Glide model. The memory cache is skipped only when the
        // setting is true (default false), and missing and failed loads show the same landscape
        // fallback. RGB_565 uses two bytes per pixel instead of four, and the subclass shape
        // selector is passed as a load option. The target wraps both cover views.
        Glide.with(context)
                .load(data)
                .skipMemoryCache(Settings.shouldSkipMemoryCache.get(context, false))
                .diskCacheStrategy(SystemUtils.getDiskCacheStrategy(context))
                .fallback(R.drawable.claro_fallback_image_landscape)
                .error(R.drawable.claro_fallback_image_landscape)
                .format(DecodeFormat.PREFER_RGB_565)
                .optionalCenterInside()
                .set(GlideOption.PICTURE_SHAPE_SELECTOR, getPictureShapeSelector(data))
                .into(holder.glideTarget);
    }

    @Override
    public long getStableId(TItem item) {
        // Objects.hash on one value gives 31 plus that value's hash code, widened to long, so a
        // null id gives 31. Items with equal ids share a stable id, and different ids can collide
        // because the result comes from an int.
        return Objects.hash(item.getId());
    }

    /**
     * @return The image type to load.
     */
    protected abstract PictureShapeSelector getPictureShapeSelector(TItem item);

    /**
     * @return The maximum number of description lines.
     */
    protected int getDescriptionMaxLines() {
        // Default description line limit; the switcher factory reads it once per holder.
        return 2;
    }

    protected void addImdbRating(SpannableStringBuilder spannableStringBuilder, double rating, int resource) {
        // The image span covers the single space appended with it, so the icon takes one
        // character. A rating of 7.5 gives the icon, a space, then 7.5; a whole rating of 8 prints
        // as 8.0 because String.valueOf(double) is used.
        spannableStringBuilder.append(" ", new ImageSpan(context, resource), 0)
                .append(" ").append(String.valueOf(rating));
    }

    /**
     * Refresh the playback dependent views.
     *
     * @param holder The view holder used by this presenter.
     * @param item   The data displayed in the view holder.
     */
    public void onPlaybackChanged(THolder holder, TItem item) {
        // PlayerCallback posts this to the holder's view, so it then runs on the main thread.
        // Buttons refresh first, then the marker row and the content marker.
        updateButtonsAtPlaybackChanged(holder, item);
        updateMarkersRow(holder, item);
        updateContentMarker(holder, item);
    }

    /**
     * Update the view holder buttons when the player state changes.
     *
     * @param holder The view holder used by this presenter.
     */
    public void updateButtonsAtPlaybackChanged(THolder holder, TItem selectedItem) {
    }

    /**
     * Update the view holder marker icons.
     *
     * @param holder The view holder used by this presenter.
     */
    protected abstract void updateMarkersRow(THolder holder, TItem selectedItem);

    /**
     * Update the view holder content marker.
     *
     * @param holder The view holder used by this presenter.
     */
    protected abstract void updateContentMarker(THolder holder, TItem selectedItem);

    /**
     * Update the view holder content provider data.
     *
     * @param holder       The view holder used by this presenter.
     * @param selectedItem The data to display in the view holder.
     */
    protected abstract void updateContentProvider(THolder holder, TItem selectedItem);

    /**
     * Update the view holder title view.
     *
     * @param holder       The view holder used by this presenter.
     * @param selectedItem The data to display in the view holder.
     */
    protected abstract <TContentItem extends ContentItem> void updateTitle(THolder holder, TContentItem selectedItem);

    /**
     * Update the view holder info row.
     *
     * @param holder       The view holder used by this presenter.
     * @param selectedItem The data to display in the view holder.
     */
    protected abstract void updateInfoRow(THolder holder, TItem selectedItem);

    /**
     * Update the action buttons.
     *
     * @param holder The view holder used by this presenter.
     * @param data   The data to display in the view holder.
     * @param liked  Whether the current asset is liked or not.
     */
    protected abstract void updateButtons(THolder holder, TItem data, boolean liked);

    /***
     * Change the content's state in the list to its opposite state (Remove from the list if it's there, add to list if
     * it's not)
     *
     * @param holder      The view holder used by this presenter.
     * @param data        The data to display in the view holder.
     * @param isInRemList True if content inside remind list.
     */
    @Override
    public void changeMyListState(THolder holder, TItem data, boolean isInRemList) {

        // Debounce over wall-clock time: a toggle passes only if more than 700 ms have passed
        // since the last accepted one. For example, after a toggle accepted at 10000, a click at
        // 10500 is ignored and leaves previousClickTime at 10000, so a click at 10800 passes.
        long clickTime = System.currentTimeMillis();
        if ((clickTime - previousClickTime > 700)) {
            //update button state before actual transaction start
            updateButtons(holder, data, !isInRemList);
            // The buttons already show the new state, while the liked value passed below is the
            // old state. The favourite callbacks use it to pick the notification text and to
            // restore the buttons on failure. Removing also unlikes and adding also likes, each as
            // a separate request.
            if (isInRemList) {
                removeFromFavourites(data, true, holder);
                unlikeItem(data);
            } else {
                addToFavourites(data, false, holder);
                likeItem(data);
            }
            // save the click time for subsequent clicks
            previousClickTime = clickTime;
        } else {
            Log.d(TAG, "State change is ignored!");
        }
    }

    private void removeFromFavourites(TItem data, boolean liked, THolder holder) {
        // The field holds only the latest favourite request; the earlier one is handed to
        // disposeSilently first.
        RxUtils.disposeSilently(favouriteDisposable);
        accountHandler.removeFromFavourites(Collections.singletonList(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        favouriteDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        // Episodes are reported under their series id and other items under their
                        // own id, so the broadcast carries the series id when the toggle came from
                        // an episode.
                        Intent intentFavoriteRemoved = new Intent("intent.action.INTENT_ACTION_FAVORITE_REMOVED");
                        intentFavoriteRemoved.putExtra("intent.action.INTENT_EXTRA_FAVORITE_ASSET_ID",
                                data.isEpisode() ? data.getSeriesId() : data.getId());
                        context.sendBroadcast(intentFavoriteRemoved);
                        // liked is true on this path, so the notification uses the removed texts.
                        getSuccessNotification(data, liked);
                        Log.i(TAG, "Remove content item [" + data + "] from favourites");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Shows the failure notification, then sets the buttons back to the
                        // pre-toggle state passed in as liked.
                        getErrorNotification();
                        //change back the icon if something gone wrong
                        updateButtons(holder, data, liked);
                        Log.e(TAG, "An error occurred while trying to remove item from favourites", throwable);
                    }
                });

    }

    private void addToFavourites(TItem data, boolean liked, THolder holder) {
        RxUtils.disposeSilently(favouriteDisposable);
        accountHandler.addToFavourites(Collections.singletonList(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        favouriteDisposable = disposable;
                    }

                    @Override
                    public void onComplete() {
                        Intent intentFavoriteAdded = new Intent("intent.action.INTENT_ACTION_FAVORITE_ADDED");
                        // Unlike the removal broadcast, which carries only an id, this one carries
                        // the whole item.
                        intentFavoriteAdded.putExtra("intent.action.INTENT_EXTRA_FAVORITE_ASSET", data);
                        context.sendBroadcast(intentFavoriteAdded);
                        // liked is false on this path, so the notification uses the added texts.
                        getSuccessNotification(data, liked);
                        Log.i(TAG, "Add content item [" + data + "] to favourites");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        getErrorNotification();
                        //change back the icon if something gone wrong
                        updateButtons(holder, data, liked);
                        Log.e(TAG, "An error occurred while trying to add item to favourites", throwable);
                    }
                });
    }


    private void likeItem(TItem data) {
        RxUtils.disposeSilently(likeDisposable);
        // likeContent takes a list, so the single item is wrapped. The one-second delay sits after
        // observeOn, and Completable.delay uses the computation scheduler by default, so both
        // callbacks run off the main thread. Errors skip the wait.
        accountHandler.likeContent(Collections.singletonList(data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable likeDisposable) {
                        // Qualified with the outer class because the parameter shadows the field.
                        FlavoredBaseDetailsOverviewPresenter.this.likeDisposable = likeDisposable;
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Like content item [" + data + "]");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "An error occurred while trying to like item ", throwable);
                    }
                });

    }

    private void unlikeItem(TItem data) {
        RxUtils.disposeSilently(likeDisposable);
        // Handled like likeItem, including the one-second delay and callbacks on the computation
        // scheduler; unlikeContent takes the single item rather than a list.
        accountHandler.unlikeContent(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(1L, TimeUnit.SECONDS)
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable likeDisposable) {
                        FlavoredBaseDetailsOverviewPresenter.this.likeDisposable = likeDisposable;
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "Unlike content item [" + data + "]");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Log.e(TAG, "An error occurred while trying to unlike item ", throwable);
                    }
                });

    }

    private void showLoadingButton(THolder holder) {
        // The single LoadingModel replaces whatever actions the reused adapter held, and the grid
        // is shown in case an earlier bind left it hidden.
        holder.actionsGridView.setVisibility(View.VISIBLE);
        holder.actionsAdapter.setActions(Collections.singletonList(new LoadingModel()));
    }

    private void getErrorNotification() {
        // Used for both add and remove failures, with the same translated title and subtext keys.
        Notification.Builder builder = new Notification.Builder();
        builder.title(translator.get("ERR_RENTAL_GENERIC_TITLE"));
        builder.subtext(translator.get("NOTIF_FAIL_REMOVE_VOD_MY_LIST"));
        builder.iconId(R.drawable.ic_transaction_error);
        navigator.showNotification(builder.build());
    }

    private void getSuccessNotification(TItem data, boolean liked) {
        Notification.Builder builder = new Notification.Builder();
        // liked is the state before the toggle: true picks the removed texts and false the added
        // ones. The %title% placeholder gets the series title for an episode and the item title
        // otherwise, so a text Removed %title% for an episode of series Dark becomes Removed Dark.
        builder.title(liked ?
                translator.get("NOTIFICATION_ITEM_REMOVED_TITLE") :
                translator.get("NOTIFICATION_ITEM_ADDED_TITLE"));
        builder.subtext(liked ?
                translator.get("NOTIF_CURRENT_VOD_REMOVED_MY_LIST")
                        .replace("%title%", data.isEpisode() ? data.getSeriesTitle() : data.getTitle()) :
                translator.get("NOTIF_CURRENT_VOD_ADDED_MY_LIST")
                        .replace("%title%", data.isEpisode() ? data.getSeriesTitle() : data.getTitle()));
        builder.iconId(R.drawable.ic_transaction_success);
        navigator.showNotification(builder.build());
    }

    /**
     * Create the view holder for the given presenter.
     *
     * @param parent The parent view group to inflate the view holder into as a child.
     * @return An instance of a flavored View Holder.
     */
    protected abstract FlavoredBaseDetailsOverviewPresenter.ViewHolder createViewHolder(ViewGroup parent);

    /**
     * Hands the list to the adapter and shows the grid; an empty list gets a Back button.
     */
    protected void setActions(THolder holder, List<ActionModel> actionModels) {
        // An empty list gets the Back button before it reaches the adapter, so it is drawn at once.
        if (actionModels.isEmpty()) {
            // The list is changed in place, so a caller passing an empty list must pass a mutable
            // one, and that caller's list then holds the Back entry too.
            actionModels.add(new ButtonActionModel(translator.get("BACK_BUTTON"),
                    DetailPageButtonOrder.BACK, navigator::goBack));
        }
        holder.actionsAdapter.setActions(actionModels);
        holder.actionsGridView.setVisibility(View.VISIBLE);
    }

    /**
     * Fields annotated with BindView are filled by the generated binding in the constructor. The
     * remaining fields hold the adapter, the image target, and per-bind playback registration and
     * subscriptions that onUnbindHolder releases.
     */
    public static class ViewHolder extends Presenter.ViewHolder {
        @BindView(R.id.details_title)
        protected FontTextView titleView;
        @BindView(R.id.details_content_marker)
        protected ContentMarkerView contentMarker;
        @BindView(R.id.details_content_providers)
        protected ContentProvidersView contentProvidersView;
        @BindView(R.id.details_info_row)
        protected FontTextView infoRow;
        @BindView(R.id.details_rating_descriptor)
        protected FontTextView ageRatingDescriptorView;
        @BindView(R.id.details_rating_container)
        protected BaseOrderedIconsContainer ageRatingIconsContainer;
        @BindView(R.id.details_image_cover)
        public ImageView coverImage;
        @BindView(R.id.details_action_grid)
        public HorizontalGridView actionsGridView;
        @BindView(R.id.details_description)
        public TextSwitcher descriptionView;
        @BindView(R.id.details_show_more_btn)
        protected ImageView showMoreBtn;
        @BindView(R.id.details_image_cover_big)
        public ImageView coverImageBig;
        @BindView(R.id.details_progress_bar)
        protected ProgressIndicatorView progressBar;

        /**
         * Created once per holder and reused across binds; only its action list changes.
         */
        final ActionsButtonsAdapter actionsAdapter;
        final DetailsTarget glideTarget;

        /**
         * Kept with its registration id so onUnbindHolder can remove this registration and drop
         * the reference.
         */
        IPlaybackCallback playerCallback;
        int playbackCallbackId;

        Disposable buttonsDisposable;
        Disposable iconsDisposable;
        Disposable updateButtonsDisposable;
        Disposable addedToWorldsDisposable;
        Disposable contentProviderDisposable;
        Disposable entitlementDisposable;
        /**
         * Starts as an empty disposable rather than null, unlike the other subscriptions here.
         */
        Disposable productServicesDisposable = Disposables.empty();
        Disposable bookmarkDisposable;
        /**
         * The last bookmark passed to displayProgressIndicator. It is kept even when the bar is
         * hidden and cleared by resetBookmark.
         */
        Bookmark bookmark;

        public ViewHolder(View view) {
            super(view);

            // Must run before the Glide target is built, because DetailsTarget receives the two
            // cover views that binding fills, and before binding they are null.
            ButterKnife.bind(this, view);

            actionsAdapter = new ActionsButtonsAdapter();
            glideTarget = new DetailsTarget(coverImageBig, coverImage);
        }

        /**
         * Display progress indicator
         * based on the bookmark position.
         *
         * @param bookmark the last position watched
         */
        void displayProgressIndicator(Bookmark bookmark) {
            // With no content item given, the markers shown when the progress listener fires
            // receive null.
            displayProgressIndicator(null, bookmark);
        }

        void displayProgressIndicator(ContentItem contentItem, Bookmark bookmark) {
            this.bookmark = bookmark;
            // A missing or unplayable bookmark hides the bar and installs no listener. Otherwise
            // the bar gets the bookmark and a listener that hides the bar and shows the content
            // markers with this holder's filter, and it is made visible last.
            if (this.bookmark == null || !this.bookmark.isPlayable()) {
                progressBar.setVisibility(View.GONE);
                return;
            }
            progressBar.setProgressData(this.bookmark);

            progressBar.setProgressListener(() -> {
                progressBar.setVisibility(View.GONE);
                contentMarker.showMarkers(contentItem, getFilterType());
            });
            progressBar.setVisibility(View.VISIBLE);
        }

        /***
         * Defines filter which is applied to the content markers.
         * @return The filter type.
         */
        ContentMarkers.TypeFilter getFilterType() {
            // Shows every marker type; it is package-private so holder subclasses in this package
            // can narrow it.
            return ContentMarkers.TypeFilter.All;
        }

        /**
         * Reset the bookmark and its disposable.
         */
        void resetBookmark() {
            bookmark = null;
            RxUtils.disposeSilently(bookmarkDisposable);
        }
    }

    /***
     * Player callback which refreshes the details view when the playback changes.
     */
    private class PlayerCallback implements IPlaybackDetailsCallback {

        /**
         * Captured when the holder is bound and never changed, so each bind registers a new
         * callback for its own holder and item.
         */
        TItem item;
        THolder holder;

        PlayerCallback(THolder holder, TItem item) {
            this.item = item;
            this.holder = holder;
        }

        @Override
        public void onCommandSuccess(PlaybackCommand command, PlaybackDetails details) {
            updateViewOnPlaybackChange();
        }

        @Override
        public void onCommandFailure(PlaybackCommand command, PlaybackDetails details,
                                     FailureReason error, Throwable throwable) {
            updateViewOnPlaybackChange();
        }

        private void updateViewOnPlaybackChange() {
            // Command results of both kinds end here. Posting to the holder's view queues the
            // refresh on the main thread, whatever thread delivered the result, so
            // onPlaybackChanged can update views.
            holder.view.post(() -> onPlaybackChanged(holder, item));
        }
    }
}
