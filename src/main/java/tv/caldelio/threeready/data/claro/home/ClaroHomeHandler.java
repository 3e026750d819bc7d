package tv.caldelio.threeready.data.claro.home;

import android.content.Context;

import tv.caldelio.threeready.data.home.BaseHomeHandler;

/**
 * Home handler relying entirely on the base implementation.
 */
public class ClaroHomeHandler extends BaseHomeHandler {

    public ClaroHomeHandler(Context context) {
        // The context is handed straight to the base handler.
        super(context);
    }
}
