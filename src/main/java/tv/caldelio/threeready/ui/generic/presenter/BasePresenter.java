package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * Base presenter class for providing data binder for the views.
 * Holds any needed state/information for the binding/interactions with the views.
 *
 */
public abstract class BasePresenter<THolder extends Presenter.ViewHolder, TItem> extends Presenter {
    /**
     * Field initializers run before the constructor body, so navigator is already resolved when
     * the constructor falls back to the current activity.
     */
    protected final Translator translator = Components.get(Translator.class);
    private final Navigator navigator = Components.get(Navigator.class);
    protected Context context;

    /**
     * Base presenter class for providing data binder for the views.
     * Holds any needed state/information for the binding/interactions with the views.
     *
     * @param context context
     */
    public BasePresenter(Context context) {
        // Fall back to the current activity when no context is given, otherwise keep only the application context.
        this.context = context == null ? navigator.getActivity() : context.getApplicationContext();
    }

    /**
     * The recycled view pool is ignored; creation always goes through the single-argument
     * overload.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, RecyclerView.RecycledViewPool recycledViewPool) {
        return onCreateViewHolder(parent);
    }

    /**
     * Every instance of the same presenter class reports the same view type, so their view holders
     * are recycled interchangeably.
     */
    public int getItemViewType() {
        return getClass().hashCode();
    }

    /**
     * Get the size of the recycler view for this presenter type.
     *
     * @return The max number of view items with same presenter type that can exist in the recycler view.
     */
    public int getMaxRecyclerViewCount() {
        // Default cap of 5 recycled views per presenter type; subclasses override to keep more or
        // fewer.
        return 5;
    }

    /**
     * Returns no holder unless a subclass overrides this.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * Get the unique identifier of the presented item.
     * @return A unique long for the given item.
     * -1 when the item does not have a unique identifier.
     */
    public long getStableId(final TItem item) {
        // The default of -1 marks every item as having no stable identifier.
        return -1L;
    }

    /**
     * The payload variant does nothing by default; override it to apply partial updates such as
     * RefreshPayload.ITEM_REFRESH.
     */
    public void onBindHolder(THolder holder, TItem item, List payloads) {
    }

    public abstract void onBindHolder(THolder holder, TItem item);

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        onBindHolder((THolder) viewHolder, (TItem) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        onUnbindHolder((THolder) viewHolder);
    }

    public void onUnbindHolder(THolder holder) {
        // Fix for view items not released when cards are not animating.
        if(SystemUtils.isValidContextForGlide(context)) {
            // Runs only when SystemUtils accepts the context for Glide, so a recycled holder does
            // not keep or later receive an image requested for its previous item.
            Glide.with(context).clear((holder).view);
        }
    }

    /**
     * One of the full lifecycle callback. called when the view is attached to the window.
     */
    public final void onViewAttachedToWindow(ViewHolder viewHolder) {
        // The framework callback runs first, then the typed hook. The unchecked cast assumes every
        // holder reaching this presenter was created by it as THolder.
        super.onViewAttachedToWindow(viewHolder);
        onAttachedToWindow((THolder) viewHolder);
    }

    public void onAttachedToWindow(THolder viewHolder) {

    }

    /**
     * One of the full lifecycle callback. called when the view is detached from the window.
     */
    public final void onViewDetachedFromWindow(ViewHolder viewHolder) {
        // This method is final; subclasses react to detaching through onDetachedFromWindow
        // instead.
        super.onViewDetachedFromWindow(viewHolder);
        onDetachedFromWindow((THolder) viewHolder);
    }

    public void onDetachedFromWindow(THolder viewHolder) {
        // Prevent glide to try to load images in a destroyed context.
        // PendingRequests will be canceled when removing the view.
        // Example: new fragment will be opened before the glide request callback are finished.
        if(SystemUtils.isValidContextForGlide(context)) {
            Glide.with(context).clear(viewHolder.view);
        }
    }

    /**
     * Called on when start to play an animation for a card.
     *
     * @param holder   The ViewHolder being animated.
     */
    public void onAnimationStart(THolder holder, int runnable) {
    }

    /**
     * Executed when an item is clicked.
     */
    public void onClicked(THolder holder, TItem item) {
    }

    /**
     * Executed when an item is long clicked.
     *
     * @return true when the long click is handled by the module, false if the module did not consume the event
     */
    public boolean onLongClicked(THolder holder, TItem item) {
        // False lets the long click continue to other handlers.
        return false;
    }

    /**
     * Executed when a key event is received which was not consumed by the recycler view.
     * MediaButton events are never received by the recycler view.
     *
     * @return true when the event is handled by the module, false if the module did not consume the event
     */
    public boolean onKeyEvent(THolder holder, TItem item, KeyEvent keyEvent) {
        // False leaves the key event unconsumed, so it can be handled elsewhere.
        return false;
    }


    /**
     * Called when a view resume from focused state.
     *
     */
    public void onDefaultState(THolder holder, TItem item) {
    }

    /**
     * Called when a view is focused.
     *
     */
    public void onFocusedState(THolder holder, TItem item) {

    }


    /**
     * Defines the states in which a card can be to trigger a refresh(update) on the item.
     */
    public enum RefreshPayload {
        /**
         * Payload passed with a change notification to request an in-place refresh of a bound
         * card.
         */
        ITEM_REFRESH
    }
}
