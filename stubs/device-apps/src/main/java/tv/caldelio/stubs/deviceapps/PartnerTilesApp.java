/*
 * Stands in for a partner app on the device (the com.netflix.ninja recommendation tiles): a
 * receiver that answers the app's INIT_TILES broadcast with a TILE_DATA broadcast carrying the
 * tiles JSON ("tilesData") it was given.
 */
package tv.caldelio.stubs.deviceapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PartnerTilesApp extends BroadcastReceiver {
    public static final String ACTION_INIT_TILES = "com.netflix.ninja.intent.action.INIT_TILES";
    public static final String ACTION_TILE_DATA = "com.netflix.ninja.action.TILE_DATA";

    private final String tilesJson;

    public PartnerTilesApp(String tilesJson) {
        this.tilesJson = tilesJson;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INIT_TILES.equals(intent.getAction())) {
            context.sendBroadcast(new Intent(ACTION_TILE_DATA).putExtra("tilesData", tilesJson));
        }
    }
}
