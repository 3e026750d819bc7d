/*
 * Base for controls that also map a command's argument Bundle to another Bundle, where
 * resolveCommandArguments may throw PlaybackException instead of returning one.
 */
package tv.caldelio.threeready.player.controls;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.exceptions.PlaybackException;

public abstract class ResolverControl<T extends View> extends PlaybackControl<T> {

    public ResolverControl(Context context, PlaybackDomain domain, T playbackView) {
        super(context, domain, playbackView);
    }

    public abstract Bundle resolveCommandArguments(Bundle arguments) throws PlaybackException;

}
