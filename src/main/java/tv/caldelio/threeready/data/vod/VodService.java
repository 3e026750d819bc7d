/*
 * Background service that runs VOD purchase updates. Callers start it with the intent from
 * buildUpdatePurchaseIntent, and handleIntent passes that action to the VodServiceHandler obtained
 * from Components when the service is constructed.
 */
package tv.caldelio.threeready.data.vod;

import android.content.Context;
import android.content.Intent;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.vod.VodServiceHandler;
import tv.caldelio.threeready.data.generic.BaseIntentService;

/**
 * Service to handle gracefully time consuming operations.
 */
public class VodService extends BaseIntentService {
    private static final String TAG = LogTag.makeTag(VodService.class);

    private final VodServiceHandler handler;

    public static Intent buildUpdatePurchaseIntent(Context context) {
        // This action string must equal the case label in handleIntent, or the intent is only
        // logged as unimplemented.
        return new Intent("intent.action.UPDATE_PURCHASES", null, context, VodService.class);
    }

    /**
     * Create a new worker thread to work with defined name.
     */
    public VodService() {
        super(TAG);
        handler = Components.get(VodServiceHandler.class);
    }

    @Override
    protected void handleIntent(Intent intent) throws Exception {
        String action;
        // A null intent or action is thrown as an error, while an unrecognised action is just
        // logged and ignored.
        if (intent == null || (action = intent.getAction()) == null) {
            throw new IllegalArgumentException("Action not defined.");
        }

        switch (action){
            case "intent.action.UPDATE_PURCHASES":
                handler.updatePurchasedTitles();
                break;
            default:
                Log.e(TAG, "Unimplemented action: " + action);
                break;
        }
    }
}
