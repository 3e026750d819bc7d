/*
 * Builds error and warning events from a code and message parameters and forwards them to an
 * EventSink, but only while the component is started. The report methods resolve the text through
 * ErrorMessageResolver and then call the matching dispatch method, which checks isStarted() and
 * otherwise drops the event.
 */
package com.bitmovin.player.errors;

import android.content.Context;

import com.bitmovin.player.api.event.data.ErrorEvent;
import com.bitmovin.player.api.event.data.WarningEvent;
import com.bitmovin.player.playback.StartableComponent;
import com.bitmovin.player.eventqueue.EventSink;

public class ErrorReporter extends StartableComponent implements ErrorSink {
  private Context context;
  private EventSink eventSink;

  public ErrorReporter(Context context, EventSink eventSink) {
    this.context = context;
    this.eventSink = eventSink;
  }

  @Override
  public void reportError(int code, Object data, String... messageParams) {
    ErrorEvent event =
        new ErrorEvent(code, resolveMessage(code, messageParams), data);
    dispatchError(event);
  }

  @Override
  public String resolveMessage(int code, String... messageParams) {
    return ErrorMessageResolver.formatErrorMessage(context, code, messageParams);
  }

  @Override
  public void dispatchError(ErrorEvent event) {
    // Before start() or after stop(), errors are discarded, not queued, even though their message
    // was already resolved.
    if (!isStarted()) {
      return;
    }

    eventSink.dispatch(event);
  }

  @Override
  public void reportWarning(int code, String... messageParams) {
    WarningEvent warningEvent =
        new WarningEvent(code, resolveMessage(code, messageParams));
    dispatchWarning(warningEvent);
  }

  @Override
  public void dispatchWarning(WarningEvent warningEvent) {
    if (!isStarted()) {
      return;
    }

    eventSink.dispatch(warningEvent);
  }
}
