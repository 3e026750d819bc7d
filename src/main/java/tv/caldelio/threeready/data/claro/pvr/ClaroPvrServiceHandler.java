/*
 * Refreshes the local PVR provider from the backend. updateRecordings fetches all recordings
 * through the PvrProxy and turns each into a row of ids, times and a Java-serialized copy of the
 * object. It then hands the rows to SqlUtils.bulkReplace.
 */
package tv.caldelio.threeready.data.claro.pvr;

import android.app.Application;
import android.content.ContentValues;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.SqlUtils;
import tv.caldelio.threeready.api.pvr.PvrContract;
import tv.caldelio.threeready.api.pvr.PvrProxy;
import tv.caldelio.threeready.api.pvr.exception.PvrException;
import tv.caldelio.threeready.api.pvr.model.Recording;
import tv.caldelio.threeready.data.pvr.BasePvrServiceHandler;

/**
 * Pvr service handler implementation for claro.
 *
 */
public class ClaroPvrServiceHandler extends BasePvrServiceHandler {

    private final Application app;
    private final PvrProxy pvrProxy = Components.get(PvrProxy.class);

    public ClaroPvrServiceHandler(Application app) {
        this.app = app;
    }

    /**
     * Replaces the recordings in the PVR provider with the ones of the backend.
     */
    @Override
    public void updateRecordings() throws PvrException {
        // pvrHandler comes from BasePvrServiceHandler; with PVR off, the provider is left as it
        // is.
        if (!pvrHandler.isPVREnabled()) {
            return;
        }

        // One timestamp is used for every row's last_updated and for bulkReplace, so all rows of a
        // run share the same value.
        long now = System.currentTimeMillis();
        List<ContentValues> rows = new ArrayList<>();
        for (Recording recording : pvrProxy.getRecordings()) {
            ContentValues values = new ContentValues();
            values.put("recording_id", recording.getRecordingId());
            values.put("series_id", recording.getSeriesId());
            values.put("recording_start", recording.getRecordingStart());
            values.put("recording_end", recording.getRecordingEnd());
            values.put("recording", serialize(recording));
            values.put("last_updated", now);
            rows.add(values);
        }
        SqlUtils.bulkReplace(app.getContentResolver(), PvrContract.Recording.CONTENT_URI, now, rows);
    }

    /**
     * Recording must be Serializable, or writeObject throws an IOException. The resulting
     * PvrException aborts the whole update before bulkReplace runs.
     */
    private static byte[] serialize(Recording recording) throws PvrException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(recording);
        } catch (IOException e) {
            throw new PvrException("Could not store recording " + recording.getRecordingId());
        }
        // Read only after the try block has closed, and so flushed, the object stream; before that
        // the bytes may be incomplete.
        return bytes.toByteArray();
    }
}
