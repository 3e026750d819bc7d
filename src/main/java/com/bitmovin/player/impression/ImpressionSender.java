/*
 * Sends each impression as a JSON POST on a background task and reports the outcome to one
 * listener. send stores the impression under a random UUID and passes only the URL and that id to
 * the task, which takes the impression back out of the map and performs the request. onPostExecute
 * then calls the listener while holding the sender's monitor, the same lock setListener uses.
 */
package com.bitmovin.player.impression;

import android.os.AsyncTask;

import com.bitmovin.player.json.JsonConverter;
import com.bitmovin.player.playback.logging.ImpressionLogger;
import com.bitmovin.player.util.AsyncTaskFactory;
import com.bitmovin.player.util.ExecutorProvider;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a component that tries to send impressions via http to the impression endpoint.
 */
public class ImpressionSender {
  private URL url;
  /**
   * Holds each impression from send() until its task's doInBackground removes it by id.
   */
  private HashMap<String, Impression> pendingImpressions;
  private ImpressionListener listener;
  private AsyncTaskFactory taskFactory;
  private static final Logger logger = LoggerFactory.getLogger(ImpressionLogger.class);

  public ImpressionSender(URL url) {
    this.url = url;
    this.taskFactory = ExecutorProvider.getAsyncTaskFactory();
    this.pendingImpressions = new HashMap<>();
  }

  /**
   * Sends the given impression to the configured endpoint. Send status will be reported when
   * {@link ImpressionListener#onImpressionSent(Impression)} or
   * {@link ImpressionListener#onImpressionFailed(Impression)} are invoked.
   *
   * @param impression An {@link Impression} object.
   */
  public void send(Impression impression) {
    String impressionId = UUID.randomUUID().toString();
    pendingImpressions.put(impressionId, impression);
    // The task receives url as params[0] and the id as params[1], the order doInBackground casts
    // them in.
    taskFactory.createTask(this).execute(url, impressionId);
  }

  /**
   * Sets the listener that is told whether an impression was sent or failed.
   */
  public synchronized void setListener(ImpressionListener impressionListener) {
    listener = impressionListener;
  }

  public class ImpressionSendTask extends AsyncTask<Object, Void, Boolean> {
    private Impression impression;

    @Override
    protected Boolean doInBackground(Object... params) {
      URL url = (URL) params[0];
      String impressionId = (String) params[1];
      impression = pendingImpressions.remove(impressionId);

      HttpURLConnection urlConnection = null;
      try {
        urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Content-type", "application/json");
        urlConnection.setRequestProperty("Origin", "http://" + impression.getDomain());
        urlConnection.setDoOutput(true);
        // The body is written and its streams closed before connect() and getResponseCode(), so
        // the request is complete when the response is read.
        writeBody(urlConnection, impression);
        urlConnection.connect();

        int responseCode = urlConnection.getResponseCode();
        // Only 2xx counts as success: 200 or 204 give true, while 304 or 500 give false.
        if (responseCode >= 200 && responseCode < 300) {
          return Boolean.TRUE;
        } else {
          logger.debug("Impression call failed");
          return Boolean.FALSE;
        }
      } catch (Exception e) {
        logger.debug("Could not send impression request", e);
        return Boolean.FALSE;
      } finally {
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
    }

    private void writeBody(HttpURLConnection urlConnection, Impression impression)
        throws IOException {
      String jsonPayload = JsonConverter.getInstance().toJson(impression);
      OutputStream outputStream = urlConnection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
      writer.write(jsonPayload);
      writer.flush();
      writer.close();
      outputStream.close();
    }

    @Override
    protected void onPostExecute(Boolean success) {
      synchronized (ImpressionSender.this) {
        // With no listener, for instance after stop() set it to null, the result is dropped; a
        // null result counts as failure.
        if (listener == null) {
          return;
        }
        if (success != null && success) {
          listener.onImpressionSent(impression);
        } else {
          listener.onImpressionFailed(impression);
        }
      }
    }
  }
}
