/*
 * Abstract base for Cast session event listeners, typed to CastSession; subclasses implement the
 * SessionManagerListener callbacks.
 */
package com.bitmovin.player.cast.session;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

public abstract class CastSessionListener implements SessionManagerListener<CastSession> {
}
