/*
 * Turns recording requests from the UI into PVR handler calls that schedule, cancel or delete
 * single and series recordings, and shows a rate-limited storage-full dialog. Most actions follow
 * the same path. They check whether a request is already running for the broadcast or series id,
 * and may show a No/Yes dialog whose Yes button calls the same method again with confirmation
 * turned off. Then they show a permanent progress notification, run the handler request on the
 * status scheduler and report success or failure with a notification on the main thread. Each
 * request's disposable is stored under its id, and that entry is what blocks repeated actions for
 * the same id. onStart must run before any action because it is the only place the navigator is
 * set; onStop disposes every tracked request and the quota query.
 */
package tv.caldelio.threeready.ui.pvr;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.config.model.generic.LocaleSettings;
import tv.caldelio.threeready.api.generic.helper.TimeUtils;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.log.UILog;
import tv.caldelio.threeready.api.log.model.UILogEvent;
import tv.caldelio.threeready.api.pvr.PvrHandler;
import tv.caldelio.threeready.api.pvr.model.RecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SeriesRecording;
import tv.caldelio.threeready.api.pvr.model.SeriesRecordingStatus;
import tv.caldelio.threeready.api.pvr.model.SingleRecordingStatus;
import tv.caldelio.threeready.api.tv.model.Broadcast;
import tv.caldelio.threeready.api.tv.model.TvSeries;
import tv.caldelio.threeready.data.generic.helper.RxUtils;
import tv.caldelio.threeready.data.pc.ParentalControlManager;
import tv.caldelio.threeready.ui.generic.dialog.ActionBarDialog;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.FlavoredNavigator;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.notification.Notification;
import tv.caldelio.threeready.ui.generic.utils.FlavoredLocaleUtils;
import tv.caldelio.threeready.ui.generic.utils.Translator;

/**
 * A helper class to manage recording actions from the UI.
 */
public class RecordingActionHelper implements Component {
    /**
     * Log tag passed to every Log call in this class.
     */
    private static final String TAG = "tv.caldelio.threeready.ui.pvr.RecordingActionHelper";

    /**
     * Minimum gap between two storage-full dialogs: two days, which is 172,800,000 ms.
     */
    private static final long STORAGE_FULL_DISPLAY_PERIOD = TimeUnit.DAYS.toMillis(2);

    /**
     * The handler, translator and parental control manager are looked up in the component registry
     * when the helper is constructed, so they must be registered before then.
     */
    private final PvrHandler pvrHandler = Components.get(PvrHandler.class);
    private final Translator mTranslator = Components.get(Translator.class);
    private final ParentalControlManager mParentalControlManager = Components.get(ParentalControlManager.class);
    /**
     * Wall-clock time in ms of the last storage-full dialog. It starts at 0, so the first check
     * always queries, because 0 plus two days is far below the current epoch time.
     */
    private long mStorageFullLastShownTime;
    /**
     * Only set in onStart. Notification calls cast it to FlavoredNavigator, so the registered
     * navigator must be of that type.
     */
    private Navigator navigator;

    /**
     * Pending storage quota query. It is disposed before each new query and in onStop.
     */
    private Disposable mRecordingStorageDisposable;
    /**
     * Running handler requests keyed by broadcast id or series id, which share one key space.
     * Entries are only removed in onStop and after a status query finishes, so isActionInProgress
     * relies on the stored disposable's disposed state rather than on whether the key is present.
     */
    private Map<String, Disposable> mAssetDisposableMap = new HashMap<>();

    /**
     * The navigator is fetched here rather than at construction, so the action methods need
     * onStart to have run first.
     */
    public void onStart() {
        navigator = Components.get(Navigator.class);
    }

    /**
     * Disposes every tracked request and clears the map, so after onStop no id counts as in
     * progress and no result callbacks reach the UI.
     */
    public void onStop() {
        for (Disposable disposable : mAssetDisposableMap.values()) {
            RxUtils.disposeSilently(disposable);
        }
        mAssetDisposableMap.clear();

        // The quota query is tracked separately from the map and is disposed here too.
        RxUtils.disposeSilently(mRecordingStorageDisposable);
    }

    /**
     * Handle the actions for the REC button press.
     * If the recording is scheduled the recording is canceled.
     * else the recording is scheduled.
     *
     * @param broadcast The broadcast to schedule the recording for.
     * @param status    The current recording status of the broadcast.
     */
    public void handleRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        // A null broadcast is ignored without logging.
        if (broadcast == null) {
            return;
        }

        Log.d(TAG, "Handle REC button for " + broadcast.getId() + " current status " + status);

        // Ignore the press if an action is already in progress.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore REC action. A REC action is already in progress.");
            return;
        }

        // If the recording status wasn't passed then query it.
        if (status == null) {
            // Without a status, the handler's status stream is queried first. firstOrError takes
            // only the first emitted status and signals an error if the stream ends empty. The
            // error is only logged, so in that case the press has no visible effect.
            Disposable disposable = pvrHandler.getRecordingStatus(broadcast)
                    .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                    .observeOn(AndroidSchedulers.mainThread())
                    .firstOrError()
                    .subscribe(queriedStatus -> {
                        // Drops the query's own entry before re-entering, so the id's slot is free
                        // for the recording action that the recursive call starts. The recursive
                        // call now has a non-null status, so it goes past this branch.
                        mAssetDisposableMap.remove(broadcast.getId());
                        handleRecButtonAction(broadcast, queriedStatus);
                    }, e -> Log.e(TAG, "Couldn't query recording status.", e));

            // Storing the query under the broadcast id makes a second REC press during the query
            // be ignored by the in-progress check.
            mAssetDisposableMap.put(broadcast.getId(), disposable);
            return;
        }

        // Episodes get a dialog offering episode and series choices. Any other broadcast toggles
        // its single recording directly.
        if (broadcast.isEpisode()) {
            handleEpisodeRecButtonAction(broadcast, status);
        } else {
            handleMovieRecButtonAction(broadcast, status);
        }
    }

    /**
     * Toggle the recording state for a single recording.
     *
     * @param broadcast The broadcast to toggle the recording for.
     * @param status    The single recording status of the broadcast.
     */
    private void handleMovieRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        // SCHEDULED or RECORDING leads to a cancel with confirmation. Any other status schedules,
        // but only for a live or future broadcast. For example, a past broadcast whose status is
        // COMPLETED produces no action at all.
        SingleRecordingStatus singleStatus = status.getSingleRecordingStatus();
        if (singleStatus == SingleRecordingStatus.SCHEDULED || singleStatus == SingleRecordingStatus.RECORDING) {
            cancelSingleRecording(broadcast, status, true, false);
        } else if (broadcast.isNow() || broadcast.isFuture()) {
            scheduleSingleRecording(broadcast, status, true, false);
        }
    }

    /**
     * Handles recording actions in episodes. A dialog is shown to choose the series or single recording.
     *
     * @param broadcast The broadcast to render the action for.
     * @param status    The status of the broadcast.
     */
    private void handleEpisodeRecButtonAction(Broadcast broadcast, RecordingStatus status) {
        // The dialog heading is the broadcast title, and the description is the episode title with
        // season and episode joined by ",".
        String title = broadcast.getTitle();
        String extra = broadcast.getEpisodeTitleWithSeasonEpisode(mTranslator, ",");

        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.title(title);
        builder.description(extra);
        builder.cancelable(true);
        // Any button closes the dialog, and the chosen action then runs. Cancelling the episode
        // passes true for confirmation, so a second dialog follows.
        builder.dismissOnBtnClick(true);

        // Button 0 uses the same rule as a non-episode: cancel when SCHEDULED or RECORDING,
        // otherwise record if live or future. A past episode that is not scheduled gets no button
        // 0.
        SingleRecordingStatus singleStatus = status.getSingleRecordingStatus();
        if (singleStatus == SingleRecordingStatus.SCHEDULED || singleStatus == SingleRecordingStatus.RECORDING) {
            // The cancel label differs for an episode that is airing now.
            builder.addButton(0,
                    mTranslator.get(broadcast.isNow() ? "BUTTON_CANCEL_ONGOING_EPISODE" : "BUTTON_CANCEL_EPISODE"),
                    dialog -> cancelSingleRecording(broadcast, status, true, false));
        } else if (broadcast.isNow() || broadcast.isFuture()) {
            builder.addButton(0,
                    mTranslator.get("BUTTON_RECORD_EPISODE"),
                    dialog -> scheduleSingleRecording(broadcast, status, true, false));
        }

        // Button 1 is always added. It cancels the series only when the series status is
        // SCHEDULED; every other series status offers to record the series. Both lambdas use the
        // Broadcast-based series overloads.
        if (status.getSeriesRecordingStatus() == SeriesRecordingStatus.SCHEDULED) {
            builder.addButton(1,
                    mTranslator.get("BUTTON_CANCEL_SERIES"),
                    dialog -> cancelSeriesRecording(broadcast, true, false));
        } else {
            builder.addButton(1,
                    mTranslator.get("BUTTON_RECORD_SERIES"),
                    dialog -> scheduleSeriesRecording(broadcast, status, true, false));
        }

        navigator.showDialog(builder.build());
    }

    /**
     * Handle the actions for the REC key press.
     * Shows a notification that the functionality is not available.
     *
     * @param broadcast         The broadcast the key was pressed for.
     * @param status            The current single recording status of the broadcast.
     * @param showConfirmDialog If a confirmation dialog should be displayed.
     */
    public void handleRecKeyAction(Broadcast broadcast, RecordingStatus status, boolean showConfirmDialog) {
        showFuncIsNotAvailableMessage();
    }

    /**
     * Handle the actions for the REC key press.
     * Shows a notification that the functionality is not available.
     *
     * @param broadcast The broadcast the key was pressed for.
     * @param status    The current single recording status of the broadcast.
     */
    public void handleRecKeyAction(Broadcast broadcast, RecordingStatus status) {
        showFuncIsNotAvailableMessage();
    }

    /**
     * Handle the actions for the REC key press.
     * Shows a notification that the functionality is not available.
     *
     * @param seriesRecording       The series recording the key was pressed for.
     * @param seriesRecordingStatus The current status of the series recording.
     */
    public void handleRecKeyAction(SeriesRecording seriesRecording, SeriesRecordingStatus seriesRecordingStatus) {
        showFuncIsNotAvailableMessage();
    }

    /**
     * Returns true only while a disposable stored under the broadcast id exists and is not yet
     * disposed. A finished or disposed request no longer blocks, even though its entry remains in
     * the map.
     */
    public boolean isActionInProgress(Broadcast broadcast) {
        Disposable disposable = mAssetDisposableMap.get(broadcast.getId());
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * The same check by series id. It uses the same map as broadcasts, so a series and a broadcast
     * with the same id string block each other.
     */
    public boolean isActionInProgress(TvSeries series) {
        Disposable disposable = mAssetDisposableMap.get(series.getId());
        return disposable != null && !disposable.isDisposed();
    }

    /**
     * Initiate the scheduling of a single recording.
     *
     * @param broadcast                The broadcast to schedule the recording for.
     * @param status                   The current status of the broadcast
     * @param showConfirmDialog        If a confirmation dialog should be displayed
     * @param closeBroadcastDetailPage If the broadcast detail page should be closed.
     */
    public void scheduleSingleRecording(Broadcast broadcast, RecordingStatus status, boolean showConfirmDialog, boolean closeBroadcastDetailPage) {
        // Ignores the call while another request for this broadcast id is running, including the
        // status query started by handleRecButtonAction.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore schedule action. A REC action is already in progress.");
            return;
        }
        // The not-playable alert does not stop scheduling; the method carries on to the
        // confirmation and request steps.
        if (!broadcast.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }
        // A COMPLETED single recording of a broadcast that is airing now is treated as one that
        // scheduling again will delete. A null status never triggers this, so the request then
        // goes ahead without confirmation.
        boolean singleRecordWillBeDeleted = broadcast.isNow()
                && status != null
                && status.getSingleRecordingStatus() == SingleRecordingStatus.COMPLETED;

        // Example: the broadcast is live, the status is COMPLETED and showConfirmDialog is true,
        // so the dialog is shown and nothing is sent until Yes is pressed.
        if (singleRecordWillBeDeleted && showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    // Only button id 1, Yes, proceeds. No or dismissing does nothing. The re-entry
                    // passes false so the dialog is not shown again, and keeps the close-page
                    // flag.
                    if (buttonId == 1) {
                        scheduleSingleRecording(broadcast, status, false, closeBroadcastDetailPage);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get(broadcast.isNow() ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE" : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // A progress notification with a permanent timeout is shown first. The schedule request
        // then runs on the status scheduler, and its result is delivered on the main thread, where
        // success logs a started or scheduled event depending on isNow and error shows the
        // schedule error notification.
        Disposable disposable = pvrHandler.scheduleRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Recording scheduled.");
                            UILog.logRecordingEvent(broadcast.isNow() ? UILogEvent.RecordingStarted : UILogEvent.RecordingScheduled, broadcast);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get(broadcast.isNow() ? "RECORDING_NOTIFICATION_SCHEDULED_STARTED" : "RECORDING_NOTIFICATION_SCHEDULED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't schedule recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                                    .build());
                        });

        // The request is stored right after subscribe. Because results are posted to the main
        // thread, a caller on the main thread stores the entry before any callback can run.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // The detail page closes as soon as the request starts, without waiting for its result.
        if (closeBroadcastDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Initiate the deletion of a series recording.
     *
     * @param series            The series to delete.
     * @param showConfirmDialog If a confirmation dialog should be displayed
     */
    public void deleteSeriesRecording(SeriesRecording series, boolean showConfirmDialog) {
        // Keyed by the series id, so it blocks against the other series actions for that series.
        if (isActionInProgress(series)) {
            Log.w(TAG, "Ignore delete action. A REC action is already in progress.");
            return;
        }

        // With confirmation, the dialog's Yes calls this method again with false. No or dismissing
        // leaves the recording untouched.
        if (showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("DELETE_EPISODES_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("DELETE_EPISODES_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        deleteSeriesRecording(series,false);
                    }
                }
            });
            // Uses showDialogOnTop, as scheduleSeriesRecording for a series does, while the
            // broadcast-based dialogs use showDialog.
            navigator.showDialogOnTop(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_DELETING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // Same request flow as the single actions, with a permanent progress notification first
        // and deleted or error notifications from the main thread.
        Disposable disposable = pvrHandler.deleteSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Series recording deleted.");
                            // The series' first episode is passed as the broadcast for the UI log
                            // event.
                            UILog.logRecordingEvent(UILogEvent.SeriesRecDeleted, series.getFirstEpisode());

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_SERIES_NOTIFICATION_DELETED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't delete series recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_DELETE_ERROR"))
                                    .build());
                        });

        // Stored under the series id; this method takes no close-page flag.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Initiate scheduling of a series recording for a series.
     *
     * @param series            The series to schedule recordings for.
     * @param showConfirmDialog If a confirmation dialog should be displayed
     */
    public void scheduleSeriesRecording(SeriesRecording series, boolean showConfirmDialog) {
        if (isActionInProgress(series)) {
            Log.w(TAG, "Ignore schedule series action. A REC action is already in progress.");
            return;
        }

        // As with broadcasts, the alert does not stop scheduling.
        if (!series.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }

        // Confirmation is needed only when the series has a partially recorded live episode; the
        // dialog reuses the partial single recording texts. Without such an episode, no dialog is
        // shown even if confirmation was requested.
        if (series.hasPartiallyRecordedLiveEpisode() && showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        scheduleSeriesRecording(series,false);
                    }
                }
            });
            navigator.showDialogOnTop(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get(series.hasLiveEpisode() ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE" : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // The progress and success texts depend on whether the series has a live episode, and
        // success uses the same keys as a single recording.
        Disposable disposable = pvrHandler.scheduleSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Recording scheduled.");
                            // Logged against the series' first episode.
                            UILog.logRecordingEvent(UILogEvent.SeriesRecScheduled, series.getFirstEpisode());

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get(series.hasLiveEpisode() ? "RECORDING_NOTIFICATION_SCHEDULED_STARTED" : "RECORDING_NOTIFICATION_SCHEDULED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't schedule recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                                    .build());
                        });

        // Stored under the series id, so the other series actions for this series are blocked
        // until the request finishes.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Initiate the cancellation of a series recording.
     *
     * @param series            The series to cancel the recordings for.
     * @param showConfirmDialog If a confirmation dialog should be displayed
     */
    public void cancelSeriesRecording(SeriesRecording series, boolean showConfirmDialog) {
        // Same in-progress guard by series id as the other series actions.
        if (isActionInProgress(series)) {
            Log.w(TAG, "Ignore cancel series action. A REC action is already in progress.");
            return;
        }

        // The confirmation is unconditional when requested; Yes re-enters with false.
        if (showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        cancelSeriesRecording(series, false);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // Cancels through the handler's series overload. Success shows the series-cancelled
        // notification, and failure shows the shared cancel error notification.
        Disposable disposable = pvrHandler.cancelSeriesRecording(series)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Cancel series recording canceled.");
                            // Logged against the series' first episode.
                            UILog.logRecordingEvent(UILogEvent.SeriesRecCanceled, series.getFirstEpisode());

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_SERIES_CANCELLED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't cancel recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                                    .build());
                        });

        // Stored under the series id.
        mAssetDisposableMap.put(series.getId(), disposable);
    }

    /**
     * Initiate scheduling of a series recording.
     *
     * @param broadcast                The broadcast to schedule the recording for.
     * @param status                   The current status of the broadcast
     * @param showConfirmDialog        If a confirmation dialog should be displayed
     * @param closeBroadcastDetailPage If the broadcast detail page should be closed.
     */
    public void scheduleSeriesRecording(Broadcast broadcast, RecordingStatus status, boolean showConfirmDialog, boolean closeBroadcastDetailPage) {
        // The guard uses the broadcast id, not a series id, so it does not block series-keyed
        // actions for the same series.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore schedule series action. A REC action is already in progress.");
            return;
        }
        if (!broadcast.canPlayDashRecordingOnDevice()) {
            navigator.showRecordingNotPlayableAlert();
        }

        // The same partial-recording rule as scheduleSingleRecording: a live broadcast with a
        // COMPLETED single recording asks first when confirmation is requested.
        boolean singleRecordWillBeDeleted = broadcast.isNow()
                && status != null
                && status.getSingleRecordingStatus() == SingleRecordingStatus.COMPLETED;

        if (singleRecordWillBeDeleted && showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("DELETE_PARTIAL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        scheduleSeriesRecording(broadcast, status, false, closeBroadcastDetailPage);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get(broadcast.isNow() ? "RECORDING_NOTIFICATION_SCHEDULING_LIVE" : "RECORDING_NOTIFICATION_SCHEDULING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // The series is scheduled through the broadcast, and the success text uses series-specific
        // keys chosen by whether the broadcast is live.
        Disposable disposable = pvrHandler.scheduleSeriesRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Series recording scheduled.");
                            // Logged with the broadcast itself, unlike the series overload, which
                            // uses the first episode.
                            UILog.logRecordingEvent(UILogEvent.SeriesRecScheduled, broadcast);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get(broadcast.isNow() ? "RECORDING_NOTIFICATION_SERIES_SCHEDULED_STARTED" : "RECORDING_NOTIFICATION_SERIES_SCHEDULED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't schedule recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_SCHEDULE_ERROR"))
                                    .build());
                        });

        // Stored under the broadcast id before the detail page is closed.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        if (closeBroadcastDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Initiate the cancellation of a single recording.
     *
     * @param broadcast                The broadcast to cancel the recording for.
     * @param status                   The current status of the recording.
     * @param showConfirmDialog        If a confirmation dialog should be displayed
     * @param closeBroadcastDetailPage if the detail page of the cancelled recording should be closed.
     */
    public void cancelSingleRecording(Broadcast broadcast, RecordingStatus status, boolean showConfirmDialog, boolean closeBroadcastDetailPage) {
        // The same in-progress guard by broadcast id as the other single actions.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore cancel action. A REC action is already in progress.");
            return;
        }

        // Check if the broadcast is currently recorded.
        boolean isOngoing = status != null && status.getSingleRecordingStatus() == SingleRecordingStatus.RECORDING;

        if (showConfirmDialog) {
            // Confirm cancellation
            String title;
            // isOngoing comes from the status passed in and is not queried again. A null status
            // counts as not ongoing, and the value also picks the log event and notifications
            // after the request.
            String description;

            // Four text pairs are chosen from episode and ongoing. For example, an episode whose
            // status is RECORDING gets the ONGOING episode header and body.
            if (broadcast.isEpisode()) {
                title = mTranslator.get(isOngoing ? "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER_ONGOING" : "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER");
                description = mTranslator.get(isOngoing ? "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY_ONGOING" : "CANCEL_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY");
            } else {
                title = mTranslator.get(isOngoing ? "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER_ONGOING" : "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER");
                description = mTranslator.get(isOngoing ? "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY_ONGOING" : "CANCEL_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(title);
            builder.description(description);
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        // Yes re-enters with the original status and close-page flag, so isOngoing
                        // is computed again from the same value.
                        cancelSingleRecording(broadcast, status, false, closeBroadcastDetailPage);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get(isOngoing ? "RECORDING_NOTIFICATION_CANCELLING_LIVE" : "RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // On success, an ongoing recording logs RecordingStopped and shows the ongoing-cancelled
        // text; otherwise it logs RecordingCanceled.
        Disposable disposable = pvrHandler.cancelRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Recording canceled.");
                            UILog.logRecordingEvent(isOngoing ? UILogEvent.RecordingStopped : UILogEvent.RecordingCanceled, broadcast);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get(isOngoing ? "RECORDING_NOTIFICATION_CANCELLED_ONGOING" : "RECORDING_NOTIFICATION_CANCELLED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't cancel recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                                    .build());
                        });

        // Stored under the broadcast id; the detail page can then close without waiting for the
        // result.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        if (closeBroadcastDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Initiate the cancellation of a series recording.
     *
     * @param broadcast                The broadcast to cancel the recording for.
     * @param showConfirmDialog        If a confirmation dialog should be displayed
     * @param closeBroadcastDetailPage if the detail page of the cancelled recording should be closed.
     */
    public void cancelSeriesRecording(Broadcast broadcast, boolean showConfirmDialog, boolean closeBroadcastDetailPage) {
        // Keyed by the broadcast id, as for the other broadcast-based actions.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore cancel series action. A REC action is already in progress.");
            return;
        }

        // Uses the same series-cancel texts as the SeriesRecording overload. Yes re-enters with
        // false and keeps the close-page flag.
        if (showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get("CANCEL_SERIES_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        cancelSeriesRecording(broadcast, false, closeBroadcastDetailPage);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_CANCELLING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // Cancels through the handler's broadcast-based series overload. Its notifications match
        // the SeriesRecording version, and the log event carries the broadcast.
        Disposable disposable = pvrHandler.cancelSeriesRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Cancel series recording canceled.");
                            UILog.logRecordingEvent(UILogEvent.SeriesRecCanceled, broadcast);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_SERIES_CANCELLED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't cancel recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_CANCEL_ERROR"))
                                    .build());
                        });

        // Stored under the broadcast id before the optional page close.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        if (closeBroadcastDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Initiate the deletion of a single recording.
     *
     * @param broadcast                The broadcast to delete the recording for.
     * @param showConfirmDialog        If a confirmation dialog should be displayed
     * @param closeBroadcastDetailPage If the broadcast detail page should be closed.
     */
    public void deleteRecording(Broadcast broadcast, boolean showConfirmDialog, boolean closeBroadcastDetailPage) {
        // Ignores the call while a request for this broadcast id is running.
        if (isActionInProgress(broadcast)) {
            Log.w(TAG, "Ignore delete action. A REC action is already in progress.");
            return;
        }

        // Header and body texts depend only on whether the broadcast is an episode; recording
        // state is not checked.
        if (showConfirmDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.title(mTranslator.get(broadcast.isEpisode() ? "DELETE_EPISODE_RECORDING_CONFIRMATION_ALERT_HEADER" : "DELETE_SINGLE_RECORDING_CONFIRMATION_ALERT_HEADER"));
            builder.description(mTranslator.get(broadcast.isEpisode() ? "DELETE_EPISODE_RECORDING_CONFIRMATION_ALERT_BODY" : "DELETE_SINGLE_RECORDING_CONFIRMATION_ALERT_BODY"));
            builder.addButton(0, mTranslator.get("BUTTON_NO"));
            builder.addButton(1, mTranslator.get("BUTTON_YES"));
            builder.cancelable(true);
            builder.dismissOnBtnClick(true);
            BaseButtonDialog dialog = builder.build();
            dialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                @Override
                public void onButtonClick(int buttonId, BaseButtonDialog dialog) {
                    if (buttonId == 1) {
                        deleteRecording(broadcast, false, closeBroadcastDetailPage);
                    }
                }
            });
            navigator.showDialog(dialog);
            return;
        }

        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_DELETING"))
                .timeout(Notification.Timeout.LENGTH_PERMANENT)
                .build());

        // Deletes through the handler. The same single-deleted text is shown for episodes and
        // non-episodes, and failure shows the delete error notification.
        Disposable disposable = pvrHandler.deleteRecording(broadcast)
                .subscribeOn(PvrHandler.STATUS_SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        () -> {
                            Log.d(TAG, "Recording deleted.");
                            UILog.logRecordingEvent(UILogEvent.RecordingDeleted, broadcast);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_SINGLE_NOTIFICATION_DELETED"))
                                    .build());
                        },
                        e -> {
                            Log.e(TAG, "Couldn't delete recording.", e);

                            ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                                    .title(mTranslator.get("RECORDING_NOTIFICATION_DELETE_ERROR"))
                                    .build());
                        });

        // Stored under the broadcast id.
        mAssetDisposableMap.put(broadcast.getId(), disposable);

        // The detail page closes right after the delete request starts.
        if (closeBroadcastDetailPage) {
            navigator.closeBroadcastDetailPage(broadcast.getId());
        }
    }

    /**
     * Shows the dialog only when quota use is over 100 percent, and at most once per display
     * period.
     */
    public void showStorageFullNotification() {
        // Example: after a dialog at time T, a call at T plus one day returns early, while a call
        // after T plus two days queries again. Checks that find the quota at 100 percent or below
        // do not update the timestamp, so each later call queries again.
        if (mStorageFullLastShownTime + STORAGE_FULL_DISPLAY_PERIOD > System.currentTimeMillis()) {
            Log.d(TAG, "Skip recording storage check. Next check at " + new Date(mStorageFullLastShownTime + STORAGE_FULL_DISPLAY_PERIOD));
            return;
        }

        // Only one quota query is pending at a time; a new call disposes the previous one.
        RxUtils.disposeSilently(mRecordingStorageDisposable);
        // This query runs on the io scheduler rather than the status scheduler, and it is not
        // stored in the per-asset map, so it never blocks recording actions.
        mRecordingStorageDisposable = pvrHandler.getSTCRecordingQuota()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quota -> {
                    Log.d(TAG, "User recording storage percentage : " + quota.getUsedRecordingSpacePercentage());

                    // Strictly above 100 percent: exactly 100 shows nothing.
                    if (quota.getUsedRecordingSpacePercentage() > 100) {
                        // The cleanup date is formatted with the pattern from LocaleSettings and
                        // the application locale, and then inserted into the body text in place of
                        // %recordings_cleanup_date%.
                        DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern(Components.get(LocaleSettings.class)
                                .getDateFormat(), FlavoredLocaleUtils.getApplicationLocale());

                        String actionBarDateFormat = TimeUtils.getTimeFormat(dateFormat, quota.getCleanupDate());

                        ActionBarDialog.Builder builder = new ActionBarDialog.Builder();
                        builder.title(mTranslator.get("ACTION_BAR_RECORDING_STORAGE_TITLE"));
                        builder.description(mTranslator.get("ACTION_BAR_RECORDING_STORAGE_BODY")
                                .replace("%recordings_cleanup_date%", actionBarDateFormat));
                        builder.dismissOnBtnClick(true);
                        builder.blockKeys(true);
                        // Not cancelable and blocking keys, so the single OK button is the only
                        // way to close the dialog.
                        builder.cancelable(false);
                        builder.addButton(0, mTranslator.get("OK_BUTTON"));
                        ActionBarDialog dialog = builder.build();
                        navigator.showDialogOnTop(dialog);

                        // The two-day window starts only once the dialog has actually been shown.
                        // A failed query is only logged, so the next call tries again.
                        mStorageFullLastShownTime = System.currentTimeMillis();
                    }
                }, e -> Log.e(TAG, "Couldn't get recording storage quota.", e));
    }

    /**
     * Shared by all three REC key overloads, which ignore their arguments. This notification keeps
     * the default timeout, unlike the permanent progress notifications.
     */
    private void showFuncIsNotAvailableMessage(){
        ((FlavoredNavigator) navigator).showNotification(new Notification.Builder()
                .title(mTranslator.get("RECORDING_NOTIFICATION_FUNCTIONALITY_IS_NOT_AVAILABLE"))
                .build());
    }
}
