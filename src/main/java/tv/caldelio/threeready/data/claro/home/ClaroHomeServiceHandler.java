/*
 * Provides an empty Component: the constructor accepts a Context but stores nothing, and the class
 * holds only a log tag.
 */
package tv.caldelio.threeready.data.claro.home;

import android.content.Context;

import tv.caldelio.lib.di.Component;
import tv.caldelio.threeready.api.generic.helper.LogTag;

public class ClaroHomeServiceHandler implements Component {

    private static final String TAG = LogTag.makeTag(ClaroHomeServiceHandler.class);

    public ClaroHomeServiceHandler(Context context) {

    }

}
