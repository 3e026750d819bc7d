package tv.caldelio.threeready.api.config.model.generic;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import tv.caldelio.lib.di.Component;

/**
 * Parameters of the manual channel scan: the frequency slots to scan.
 */
public class ManualScanParams implements Serializable, Component {

    @SerializedName("scan_slots")
    private List<ScanSlot> scanSlots;
}
