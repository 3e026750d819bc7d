/*
 * Classifies failures by walking a Throwable's cause chain. A generic walker applies a predicate
 * to each link, and the helpers use it, or the deepest cause, to spot connection errors and a full
 * disk.
 */
package com.bitmovin.player.errors;

import android.os.Build;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.net.ConnectException;
import java.net.UnknownHostException;

public final class ThrowableUtils {
  public interface ThrowablePredicate<T> {
    boolean test(T throwable);
  }

  /**
   * Tests the throwable itself first, then each getCause() in turn, and returns true at the first
   * match. It returns false when the chain ends or leads back to the starting throwable. For
   * example, an IOException caused by a ConnectException gives true.
   */
  public static boolean anyInCauseChain(Throwable throwable, ThrowablePredicate<? super Throwable> checker) {
    Throwable cause = throwable;
    while (!checker.test(cause)) {
      if (cause.getCause() == null) {
        return false;
      }

      cause = cause.getCause();
      if (cause == throwable) {
        return false;
      }
    }
    return true;
  }

  public static boolean isConnectionError(Throwable throwable) {
    return anyInCauseChain(throwable, (t) -> t instanceof UnknownHostException || t instanceof ConnectException);
  }

  public static boolean isDiskFull(Throwable throwable) {
    if (throwable == null) {
      return false;
    }
    // On API 21 and up, a root ErrnoException decides alone and gives true only for ENOSPC.
    // Otherwise the top throwable's message is searched for "ENOSPC".
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Throwable rootCause = rootCause(throwable);
      if (rootCause instanceof ErrnoException) {
        return ((ErrnoException) rootCause).errno == OsConstants.ENOSPC;
      }
    }
    return throwable.getMessage() != null && throwable.getMessage().contains("ENOSPC");
  }

  public static Throwable rootCause(Throwable throwable) {
    Throwable rootCause = throwable;
    while (rootCause.getCause() != null) {
      rootCause = rootCause.getCause();
      if (rootCause == throwable) {
        break;
      }
    }
    return rootCause;
  }
}
