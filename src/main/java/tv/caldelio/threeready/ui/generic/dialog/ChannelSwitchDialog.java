package tv.caldelio.threeready.ui.generic.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.config.model.generic.AppTracking;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.generic.helper.TrackingUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.model.PlaybackEventAction;
import tv.caldelio.threeready.api.tv.ChannelType;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.settings.BucketManager;
import tv.caldelio.threeready.player.PlaybackDetailsManager;
import tv.caldelio.threeready.ui.R;
import tv.caldelio.threeready.ui.epg.fragment.MiniEpgFragment;
import tv.caldelio.threeready.ui.generic.fragment.BaseFragment;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.player.fragment.PlayerFragment;
import tv.caldelio.threeready.ui.generic.view.FontTextView;
import tv.caldelio.threeready.ui.startup.StartupFlow;

/**
 * Base dialog used to switch to channel after specified delay automatically or
 * when the maximum channel number length is reached
 */
public abstract class ChannelSwitchDialog extends BaseDialogFragment {
    private static final String TAG = LogTag.makeTag(ChannelSwitchDialog.class);
    /**
     * Delay after the last digit before the entered number is tuned. Each new digit restarts it.
     */
    protected static final long NEXT_INPUT_WAIT_TIMEOUT = TimeUnit.SECONDS.toMillis(2);

    @BindView(R.id.number_switch_textview)
    protected FontTextView mChannelTextView;

    /**
     * Holds the digits typed so far. It is seeded from the arguments, then rewritten from the text
     * view on every digit, so it matches what is shown.
     */
    protected String mChannelNumberEntered;
    protected int mMaxLength;
    protected Disposable mDisposable;

    protected final PlaybackDetailsManager playbackDetailsManager = Components.get(PlaybackDetailsManager.class);

    /**
     * Tag of the dialog that was on top when this one opened. It is dismissed together with this
     * dialog.
     */
    protected String previousTopDialogTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mChannelNumberEntered = getArguments().getString("EXTRA_DATA_CHANNEL_NUMBER", null);
            previousTopDialogTag = getArguments().getString("EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG", null);
        }
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        // When the typed number reaches this length, the switch fires at once instead of waiting
        // for the timeout.
        mMaxLength = getContext().getResources().getInteger(R.integer.channel_switch_max_length);
        return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.channel_switch_dialog, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Show the digits passed in the arguments when the dialog is not yet visible
        if (!isVisible()) {
            proceedNumericalInput(mChannelNumberEntered);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The view may already be gone. Removing the pending switch and disposing the lookup keeps
        // a channel change from firing after the dialog has closed.
        if (getView() != null) {
            getView().removeCallbacks(mSwitchChannelRunnable);
        }
        RxUtils.disposeSilently(mDisposable);
    }

    @Override
    public boolean onKeyUp(KeyEvent keyEvent) {
        return handleNumericalInput(getActivity(), keyEvent);
    }

    /**
     * Returns true only when the key was taken as a channel digit. Any other key is left for the
     * caller.
     */
    public boolean handleNumericalInput(Activity activity, KeyEvent keyEvent) {
        Log.d(TAG, "handleNumericalInput() called with: keyEvent = [" + keyEvent + "]");

        if (shouldProceedNumericInput(activity, startupFlow, keyEvent)) {
            // getNumber() gives the digit of the key, e.g. KEYCODE_7 yields "7".
            proceedNumericalInput(String.valueOf(keyEvent.getNumber()));
            return true;
        }

        return false;
    }

    /**
     * Appends the input, shows it and re-arms the switch. Example with a max length of 3: typing
     * 1, 2, 3 posts with delays of 2000, 2000 and 0 ms. The earlier post is removed each time, so
     * only the last one runs.
     */
    private void proceedNumericalInput(String numericalInput) {
        // Append new digit to current channel number
        mChannelTextView.append(numericalInput);
        mChannelTextView.setVisibility(View.VISIBLE);

        // Schedule task to switch channel
        mChannelNumberEntered  = mChannelTextView.getText().toString();
        // Without a view there is nothing to post on, so the digit is shown but no switch is
        // scheduled.
        if (getView() != null) {
            getView().removeCallbacks(mSwitchChannelRunnable);
            getView().postDelayed(mSwitchChannelRunnable, mChannelNumberEntered.length() == mMaxLength ? 0 : NEXT_INPUT_WAIT_TIMEOUT);
        }
    }

    /**
     * Helper method for handling changing of a channel
     * @param channelNumber The channel number to switch to
     */
    protected void switchToChannel(String channelNumber) {
        Log.d(TAG, "Switching to channel: " + channelNumber);

        // The previous lookup is disposed so only the latest number's result is applied.
        RxUtils.disposeSilently(mDisposable);
        // The lookup runs on the IO scheduler and its result is handled on the main thread,
        // because it touches views and navigation. A failed lookup is only logged and the dialog
        // stays open.
        mDisposable = Components.get(TvHandler.class).getChannelByOrderNumber(Integer.valueOf(channelNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tvChannel -> switchChannel(tvChannel, false),
                        e -> Log.e(TAG, "Failed to get channel by number", e));

        // Cleared right away, before the lookup returns, so digits typed meanwhile start a new
        // number.
        mChannelTextView.setText("");
        mChannelTextView.setVisibility(View.GONE);
    }

    /**
     * A null channel closes the dialog without tuning. The dialog is also closed when there is no
     * player fragment.
     */
    private void switchChannel(TvChannel tvChannel, boolean startPlayback) {
        if (tvChannel == null) {
            dismissDialog();
            return;
        }

        Log.d(TAG, "onSwitchChannel() called with: channelId = [" + tvChannel.getId() + "], isFavorite = [" + startPlayback + "]");

        // Get current player.
        final PlayerFragment playerFragment = navigator.getPlayerFragment();
        if (playerFragment != null) {
            handleChannelSwitch(tvChannel, startPlayback, playerFragment);
        }

        dismissDialog();
    }

    /**
     * The execution after switch channel from the dialog
     * @param channel selected channel
     * @param startPlayback flag passed on when starting the channel
     * @param playerFragment reference to the player fragment where the switch was requested
     */
    protected void handleChannelSwitch(TvChannel channel, boolean startPlayback, PlayerFragment playerFragment) {
        final BaseFragment baseFragment = navigator.getContentFragment();
        // When the mini EPG is the displayed content overlay, the channel is started and that EPG
        // is scrolled to it instead of opening a new one.
        if (baseFragment != null && baseFragment.equalsByTransactionTag(MiniEpgFragment.class) && navigator.isContentOverlayDisplayed()) {
            Log.d(TAG, "EPG is shown, scrolling to channel " + channel.getId());
            playbackDetailsManager.startChannel(PlaybackEventAction.CH_NUMBER, channel.getId(), startPlayback, false);
            navigator.clearAllDialogs();
            // Show epg for playing channel
            ((MiniEpgFragment) baseFragment).updateMiniEpgUI(channel.getId(), true);
        } else {
            // App channels launch their app instead of starting playback. The tracking channel
            // number is passed only when tracking config exists.
            if (channel.getType() == ChannelType.APP) {
                AppTracking appTracking = TrackingUtils.getAppTracking();

                navigator.openApp(channel.getId(), appTracking != null ? appTracking.getChannelNumber() : null);
            } else {
                Log.d(TAG, "Epg is not shown so we can tune to channel " + channel.getId());
                BucketManager.getInstance().addItemToBucket("KEY_UPDATE_SELECTED_CHANNEL", channel.getId());
                playbackDetailsManager.startChannel(PlaybackEventAction.CH_NUMBER, channel.getId(), startPlayback, false);
                navigator.showEpgForPlayback(channel.getId());
                navigator.clearAllDialogs();
            }
        }
    }

    /**
     * The runnable used to switch the channel received as String before posting it to the
     * handler
     */
    private final Runnable mSwitchChannelRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field at run time, so it switches to the number as it stands when the
            // delay expires.
            switchToChannel(mChannelNumberEntered);
        }
    };

    /**
     * Helper method for dismissing the dialog and the previous top dialog
     */
    protected void dismissDialog() {
        // Closes the dialog recorded as the previous top one, then this one. An empty or missing
        // tag skips the first step.
        if(!TextUtils.isEmpty(previousTopDialogTag)) {
            navigator.dismissDialogByTag(previousTopDialogTag);
        }
        dismiss();
    }

    /**
     * Utility method used to check if numeric keys events should be processed as
     * channel switch
     */
    public static boolean shouldProceedNumericInput(Activity activity, StartupFlow startupFlow, KeyEvent keyEvent) {
        // All conditions must hold. Focus must not be in a text field, so digits typed into forms
        // are not taken as channels. The null activity check runs first, before startupFlow is
        // used.
        return (activity != null
                && !(activity.getCurrentFocus() instanceof EditText)
                && startupFlow.isStartupFinished()
                && isNumericalInput(keyEvent)
                && !Components.get(AccountHandler.class).isGuest());
    }

    /**
     * Utility method used to handle the numeric key that might be routed from other view
     * components.
     */
    public static boolean handleExternalNumericalInput(Activity activity, StartupFlow startupFlow, Navigator navigator, KeyEvent keyEvent, boolean startPlayback) {
        Log.d(TAG, "handleExternalNumericalInput() called with: keyEvent = [" + keyEvent + "]");

        // Digits are not captured while a PIN dialog is in front, so the PIN entry receives them.
        if (!shouldProceedNumericInput(activity, startupFlow, keyEvent) || (navigator.getDialogFragment() != null && navigator.getDialogFragment() instanceof BasePinDialog)) {
            return false;
        }

        // Opens a new dialog seeded with this first digit. Later digits arrive through onKeyUp.
        navigator.showChannelSwitchDialog(String.valueOf(keyEvent.getNumber()), startPlayback);
        return true;
    }

    /**
     * Checks if the key event matches any of the available digit keys
     * @param keyEvent key event received
     */
    public static boolean isNumericalInput(KeyEvent keyEvent) {
        // Only the top-row digit key codes count. Numeric keypad codes lie outside this range.
        return keyEvent.getKeyCode() >= KeyEvent.KEYCODE_0 && keyEvent.getKeyCode() <= KeyEvent.KEYCODE_9;
    }

    /**
     * Method used to add the necessary argument when creating a new instance of the dialog.
     * @param channelSwitchDialog the dialog receiving the arguments
     * @param channelNumber the entered channel number
     * @param previousTopDialogTag tag of the dialog shown on top before this one
     */
    protected static void setChannelArgs(BaseDialogFragment channelSwitchDialog,
                                         String channelNumber,
                                         String previousTopDialogTag) {
        // Add channel number argument
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate. A null value is stored and read back as
        // null.
        args.putString("EXTRA_DATA_CHANNEL_NUMBER", channelNumber);
        args.putString("EXTRA_DATA_PREVIOUS_TOP_DIALOG_TAG", previousTopDialogTag);

        // Set the arguments bundle
        channelSwitchDialog.setArguments(args);
    }
}
