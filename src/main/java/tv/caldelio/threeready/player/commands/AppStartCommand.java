/*
 * Start command that hands an application package, and an optional launch intent, to its control
 * through the extras bundle, then asks the control to start under the command id. A clone under a
 * new id keeps the type, control, extras, package and intent. The package name serves as the
 * playback id.
 */
package tv.caldelio.threeready.player.commands;

import android.content.Intent;
import android.os.Bundle;

import tv.caldelio.threeready.player.commands.base.StartCommand;
import tv.caldelio.threeready.player.contract.PlaybackType;
import tv.caldelio.threeready.player.controls.PlaybackControl;

/**
 * Starts an installed application in place of the current playback.
 */
public class AppStartCommand extends StartCommand {
    private final String appPackage;
    /**
     * The intent to start the application with; null starts its launcher activity.
     */
    private final Intent intent;

    public AppStartCommand(long id, PlaybackType type, PlaybackControl control, Bundle extras, String appPackage, Intent intent) {
        super(id, type, extras, control);
        this.appPackage = appPackage;
        this.intent = intent;
    }

    @Override
    public void execute() {
        // Runs the base start logic before the package keys are written.
        super.execute();

        // Written after super.execute(), so these two keys replace any values already stored under
        // the same names in the bundle.
        extras.putString("tv.3ss.extra.PACKAGE_NAME", appPackage);
        extras.putParcelable("tv.3ss.extra.INTENT", intent);
        control.start(id, extras);
    }

    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public AppStartCommand cloneCommand(long newId) {
        return new AppStartCommand(newId, type, control, extras, appPackage, intent);
    }

    @Override
    public Comparable<String> playbackId() {
        // Two starts of the same package share a playback id, whatever intent they carry.
        return appPackage;
    }

    @Override
    public String toString() {
        return toString("package", appPackage);
    }
}
