package tv.caldelio.threeready.middleware.claro;

import android.app.Application;
import android.provider.Settings;

import tv.caldelio.threeready.api.config.helper.StringUtils;

/**
 * MwProxy for devices that use android id serial number.
 */
public class ClaroMwProxy extends ClaroFlavoredMwProxy {

    public ClaroMwProxy(Application application) {
        super(application);
    }

    protected String getSerialNumber() {
        String androidId = Settings.Secure.getString(app.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // A blank or missing Android ID yields a random 12-digit number. A new number is generated
        // on every call.
        return StringUtils.isBlank(androidId) ? generateRandom() : androidId;
    }

    @Override
    public String getHardwareSerialNumber() {
        // Use the android id as serial number.
        return getSerialNumber();
    }
}
