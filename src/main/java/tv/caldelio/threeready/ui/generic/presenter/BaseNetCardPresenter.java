package tv.caldelio.threeready.ui.generic.presenter;

import android.content.Context;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.ConnectivityStateChangeReceiver;
import tv.caldelio.threeready.api.generic.helper.InternetChecker;
import tv.caldelio.threeready.ui.generic.activity.BaseActivity;

/**
 * Card presenter base that provides generic functionality for all card presenters which require the user to be connected to the Internet.
 *   1. Reacting on internet changes by using the OnStateChangedListener interface
 */

public abstract class BaseNetCardPresenter<THolder extends BaseCardPresenter.ViewHolder, TItem> extends BaseCardPresenter<THolder, TItem> {

    /**
     * Shadows the inherited internetChecker field. Code in this class and its subclasses uses this
     * one.
     */
    protected InternetChecker internetChecker = Components.get(InternetChecker.class);

    public BaseNetCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(THolder holder, TItem item) {
        super.onBindHolder(holder, item);
        // Registered after the base listeners. Each bind creates a listener for the item bound at
        // that moment.
        holder.onInternetStateChangedListener = new InternetStateChangedListener(holder, item);
        internetChecker.addStateChangedListener(holder.onInternetStateChangedListener);
    }

    @Override
    public void onUnbindHolder(THolder holder) {
        // Removed before the base unbind runs, the reverse of bind order. The listener is null
        // when the holder was never bound.
        if (holder.onInternetStateChangedListener != null) {
            internetChecker.removeStateChangedListener(holder.onInternetStateChangedListener);
        }
        super.onUnbindHolder(holder);
    }

    /**
     * Called when the connectivity state changes.
     *
     * @param tItem The item which is bound to the view.
     */
    protected void onInternetStateChanged(THolder holder, TItem tItem, boolean connected) {
    }

    private class InternetStateChangedListener implements ConnectivityStateChangeReceiver.OnStateChangedListener {

        private final THolder holder;
        private final TItem item;

        InternetStateChangedListener(THolder holder, TItem item) {
            this.holder = holder;
            this.item = item;
        }

        @Override
        public void onStateChanged(boolean connected) {
            // Drops the change once the hosting activity has saved its instance state. Views in
            // any other context always get it.
            if (holder.view.getContext() instanceof BaseActivity) {
                BaseActivity context = (BaseActivity) holder.view.getContext();
                if (context == null || context.isInstanceStateSaved()) {
                    return;
                }
            }

            BaseNetCardPresenter.this.onInternetStateChanged(holder, item, connected);
        }
    }
}
