/*
 * Chooses step creators for the Fti, Offline and FirstTimeLogin flow types and passes every other
 * type to the base class switch, which covers StandBy, Configuration, Normal and Logout. It also
 * builds the no-internet alert that the base class shows when connectivity drops.
 */
package tv.caldelio.threeready.ui.startup;

import tv.caldelio.lib.di.Component;
import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.FTIStepCreator;
import tv.caldelio.threeready.api.startup.FirstTimeLoginStepCreator;
import tv.caldelio.threeready.api.startup.OfflineStepCreator;
import tv.caldelio.threeready.ui.generic.dialog.AlertDialog;

/**
 * The class of the startup flow.
 * Startup flavored variant of this implementation should extend and override it if necessary.
 */
public class StartupFlow extends FlavoredStartupFlow implements Component {

    /**
     * Creators for different type of startup.
     */
    private final OfflineStepCreator offlineStepCreator = Components.get(OfflineStepCreator.class);
    private final FTIStepCreator ftiStepCreator = Components.get(FTIStepCreator.class);
    private final FirstTimeLoginStepCreator firstTimeLoginStepCreator = Components.get(FirstTimeLoginStepCreator.class);

    @Override
    protected void buildSteps() {
        switch (flowType) {
            case Fti:
                Log.d(TAG, "Build FTI startup flow.");
                buildSteps(ftiStepCreator);
                break;

            case Offline:
                Log.d(TAG, "Build Offline startup flow.");
                buildSteps(offlineStepCreator);
                break;

            case FirstTimeLogin:
                Log.d(TAG, "Build FirstTimeLogin flow");
                buildSteps(firstTimeLoginStepCreator);
                break;

            // Types not handled here go to the base switch, which falls back to the normal startup
            // steps for any type it does not know.
            default:
                super.buildSteps();
        }
    }

    @Override
    protected AlertDialog buildInternetAlertDialog() {
        AlertDialog.Builder internetAlertDialogBuilder = new AlertDialog.Builder();
        internetAlertDialogBuilder.title(translator.get("ERR_A001_NO_INTERNET"));
        internetAlertDialogBuilder.description(translator.get("ERR_NO_INTERNET"));
        internetAlertDialogBuilder.errorCode("A001");
        internetAlertDialogBuilder.priority(1000);
        // Marked non-cancelable, so the alert stays up until its button is pressed or the base
        // class dismisses it when the internet comes back.
        internetAlertDialogBuilder.cancelable(false);
        // Only position 0 is added. Of the base listener's branches, only the retry one can fire,
        // which restarts as Fti or Normal depending on whether FTI is completed.
        internetAlertDialogBuilder.addButton(0, translator.get("TRY_AGAIN_BUTTON"));

        return internetAlertDialogBuilder.build();
    }
}
