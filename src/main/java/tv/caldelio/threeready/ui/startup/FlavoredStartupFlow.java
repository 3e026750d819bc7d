package tv.caldelio.threeready.ui.startup;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import java.util.Deque;
import java.util.function.Predicate;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.ConfigurationStepCreator;
import tv.caldelio.threeready.api.startup.LogoutStepCreator;
import tv.caldelio.threeready.api.startup.StandByStepCreator;
import tv.caldelio.threeready.api.startup.StartupStepCreator;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.startup.StepCreator;
import tv.caldelio.threeready.api.startup.StepQueueBuilder;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;
import tv.caldelio.threeready.ui.generic.dialog.BaseButtonDialog;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;
import tv.caldelio.threeready.ui.generic.utils.Translator;
import tv.caldelio.threeready.ui.startup.types.FlowType;
import tv.caldelio.threeready.ui.utils.SystemUtils;

/**
 * The base class of the startup flow.
 * Startup flavored variant of this implementation should extend and override it if necessary.
 */
public abstract class FlavoredStartupFlow {
    protected final String TAG = LogTag.makeTag(getClass());

    private final StartupStepCreator startupStepCreator = Components.get(StartupStepCreator.class);
    private final ConfigurationStepCreator configurationStepCreator = Components.get(ConfigurationStepCreator.class);
    private final StandByStepCreator standByStepCreator = Components.get(StandByStepCreator.class);
    private final LogoutStepCreator logoutStepCreator = Components.get(LogoutStepCreator.class);

    protected final Translator translator = Components.get(Translator.class);

    /**
     * Startup steps queue.
     */
    protected Deque<Pair<Step, Predicate<Void>>> stepQueue;

    /**
     * References to the previously and the currently running steps.
     */
    Pair<Step, Predicate<Void>> previousStep;
    /**
     * The current step is only peeked, never taken off the queue when it starts, so it stays at
     * the head until it finishes or is skipped.
     */
    Pair<Step, Predicate<Void>> currentStep;

    protected FlowType flowType = FlowType.Normal;
    protected Navigator navigator;
    AlertDialog internetAlertDialog;
    private final Handler alertHandler = new Handler(Looper.getMainLooper());
    private Runnable pendingInternetAlert;

    /**
     * @return True if startup was started.
     */
    public boolean isStartupStarted() {
        // A null queue means no flow has been built yet; setupFlow and the startFlow methods set
        // it back to null to force a rebuild.
        return stepQueue != null;
    }

    /**
     * @return True if startup was finished and all steps was executed.
     */
    public boolean isStartupFinished() {
        // A flow that was never built counts as not finished; only a built queue that has been
        // drained counts as finished.
        return stepQueue != null && stepQueue.isEmpty();
    }

    public FlowType getFlowType() {
        return flowType;
    }

    /**
     * Continues the started flow or starts a new one.
     */
    public void onStart() {
        // Every other method that uses navigator depends on this assignment, so onStart must run
        // first.
        navigator = Components.get(Navigator.class);

        // An existing queue is resumed at its head step instead of being rebuilt.
        if (isStartupStarted()) {
            executeSteps();
        } else {
            startStartupFlow();
        }
    }

    /**
     * Stops the running step.
     */
    public void onStop() {
        Log.i(TAG, "Stop startup flow.");
        stopStartupFlow();
    }

    /**
     * Start startup flow.
     */
    public void startStartupFlow() {
        Log.i(TAG, "Start startup flow.");
        navigator.clearAllDialogs();
        startStartupFlowWithoutClosingDialog();
    }

    /**
     * Start startup flow without closing active dialogs.
     */
    public void startStartupFlowWithoutClosingDialog() {
        // The running step is cancelled before its queue is replaced.
        stopStartupFlow();
        buildSteps();
        executeSteps();
    }

    protected void stopStartupFlow() {
        if (currentStep != null && currentStep.first != null) {
            currentStep.first.cancel();
        }
    }

    /**
     * Prepare the steps of startup flow based on flow type.
     */
    protected void buildSteps() {
        switch (flowType) {
            case StandBy:
                Log.i(TAG, "Build Stand By startup flow.");
                buildSteps(standByStepCreator);
                break;

            case Configuration:
                Log.i(TAG, "Build Configuration startup flow.");
                buildSteps(configurationStepCreator);
                break;

            case Normal:
                Log.i(TAG, "Build Startup flow.");
                buildSteps(startupStepCreator);
                break;

            case Logout:
                Log.i(TAG, "Build Logout flow.");
                buildSteps(logoutStepCreator);
                break;

            default:
                Log.i(TAG, "For the flowType[" + flowType + "] we do not have any steps. Use the normal steps.");
                buildSteps(startupStepCreator);
                break;
        }
    }

    /**
     * Prepare an array of steps into the startup queue.
     *
     * @param creators Array containing the steps.
     */
    protected void buildSteps(StepCreator... creators) {
        StepQueueBuilder builder = new StepQueueBuilder();

        for (StepCreator creator : creators) {
            creator.addSteps(builder);
        }

        // This replaces the whole queue, so any steps left from the previous flow are dropped.
        stepQueue = builder.build();
        previousStep = null;
    }

    void executeSteps() {
        if (stepQueue == null) {
            return;
        }

        // The previous step is only recorded when a step finishes, for back navigation.
        if (currentStep != null && currentStep.first != null) {
            // Only one step runs at a time; the step being left is cancelled before the next one
            // starts.
            currentStep.first.cancel();
        }

        // Because peek does not remove the head, a step interrupted by onStop runs again from the
        // beginning on the next onStart.
        currentStep = stepQueue.peek();

        // An empty queue ends the flow, and isStartupFinished then reports true.
        if (currentStep == null || currentStep.first == null) {
            Log.i(TAG, "Startup finished");
            return;
        }

        Log.i(TAG, "Start step. " + currentStep.first.getClass().getSimpleName());
        // The predicate is tested with a null argument. A false result drops the step and
        // recurses, one call for each skipped step in a row.
        if (currentStep.second != null && !currentStep.second.test(null)) {
            Log.i(TAG, "Step[" + currentStep.first.getClass().getSimpleName()
                    + "] is ignored because the predicate condition is not met.");
            if (!stepQueue.isEmpty()) {
                stepQueue.remove();
            }
            executeSteps();
            return;
        }

        // The callback reads the currentStep and stepQueue fields at call time, not the step it
        // was created for.
        currentStep.first.execute(new StepCallback() {
            @Override
            public void onFinished() {
                if (currentStep != null) {
                    Log.i(TAG, "Step finished. " + currentStep.first.getClass().getSimpleName());
                }
                previousStep = currentStep;
                if (!stepQueue.isEmpty()) {
                    stepQueue.remove();
                }
                executeSteps();
            }

            @Override
            public void onBackPressed() {
                // The previous step is put back in front of the current one, which stays queued.
                // After the previous step finishes, the current step runs again. Without a
                // previous step, the current step just restarts.
                if (previousStep != null) {
                    // Set up the previous step as current.
                    stepQueue.addFirst(previousStep);
                    previousStep = null;
                }
                executeSteps();
            }
        });
    }

    private void showInternetAlertDialog() {
        Log.d(TAG, "showInternetAlertDialog() called");
        stopStartupFlow();
        navigator.clearAllDialogs(true);
        // The dialog is built once and reused. It is shown on the main thread 200 ms after the
        // other dialogs are cleared.
        alertHandler.removeCallbacks(pendingInternetAlert);
        pendingInternetAlert = () -> {
            pendingInternetAlert = null;
            if (internetAlertDialog == null) {
                internetAlertDialog = buildInternetAlertDialog();

                internetAlertDialog.setDialogListener(new BaseButtonDialog.DialogListener() {
                    @Override
                    public void onButtonClick(int position, BaseButtonDialog dialog) {
                        // Button 0 retries, as FTI if FTI is not completed and as Normal
                        // otherwise. Button 1 switches to offline. Button 2 opens Wi-Fi settings
                        // and leaves the dialog open.
                        if (position == 0) {
                            if (!SystemUtils.isFtiCompleted(navigator.getActivity())) {
                                flowType = FlowType.Fti;
                            } else {
                                flowType = FlowType.Normal;
                            }
                            startStartupFlow();
                            dialog.dismiss();
                        } else if (position == 1) {
                            flowType = FlowType.Offline;
                            startStartupFlow();
                            dialog.dismiss();
                        } else if (position == 2) {
                            navigator.openAndroidWifiSettings(false);
                        }
                    }
                });
            }

            navigator.showDialog(internetAlertDialog, true);
        };
        alertHandler.postDelayed(pendingInternetAlert, 200);
    }

    private void hideInternetAlertDialog() {
        // Connectivity coming back restarts the flow only while the alert is attached or still
        // waiting to be shown; otherwise nothing happens.
        boolean alertPending = pendingInternetAlert != null;
        if (alertPending) {
            alertHandler.removeCallbacks(pendingInternetAlert);
            pendingInternetAlert = null;
        }
        if (alertPending || (internetAlertDialog != null && internetAlertDialog.isAdded())) {
            if (internetAlertDialog != null && internetAlertDialog.isAdded()) {
                internetAlertDialog.dismissAllowingStateLoss();
            }
            if (!SystemUtils.isFtiCompleted(navigator.getActivity())) {
                flowType = FlowType.Fti;
            } else {
                flowType = FlowType.Normal;
            }
            startStartupFlow();
        }
    }

    public boolean onInternetStateChange(boolean available) {
        Log.d(TAG, "On internet state changed. Available : " + available);
        if (available) {
            hideInternetAlertDialog();
        } else {
            showInternetAlertDialog();
        }
        // The event is always reported as handled.
        return true;
    }

    /**
     * Build startup alert dialog
     */
    protected abstract AlertDialog buildInternetAlertDialog();

    /**
     * Set up startup flow.
     *
     * @param fti           True if need to build steps for the FTI startup flow.
     * @param configuration True if need to build steps for the configuration startup flow.
     */
    public void setupFlow(boolean fti, boolean configuration) {
        stopStartupFlow();
        // With the queue cleared, the next onStart builds a new flow of the chosen type instead of
        // resuming.
        stepQueue = null;

        if (fti) {
            flowType = FlowType.Fti; // Set the FlowType to Fti.
        } else if (configuration) {
            flowType = FlowType.Configuration; // Set the FlowType to Configuration.
        } else {
            flowType = FlowType.Normal; // Set the FlowType to Normal.
        }
    }

    /**
     * Stops the startup flow.
     * Set up the given step creator and start it.
     *
     * @param flow The FlowType which the steps should be created.
     */
    public void setUpAndStartFlowByType(FlowType flow) {
        // Unlike startFlowByType, this also clears the navigator back stack.
        navigator.clearBackStack();
        stopStartupFlow();

        // Reset the current queue.
        stepQueue = null;

        this.flowType = flow;
        startStartupFlow();
    }

    /**
     * Start the flow with any specific flow type.
     *
     * @param flow The FlowType which the steps should be created.
     */
    public void startFlowByType(FlowType flow) {
        stopStartupFlow();
        stepQueue = null;
        this.flowType = flow;
        startStartupFlow();
    }
}
