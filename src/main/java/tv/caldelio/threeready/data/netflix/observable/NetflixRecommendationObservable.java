package tv.caldelio.threeready.data.netflix.observable;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import tv.caldelio.threeready.api.generic.model.DataSource;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.netflix.model.RecGroup;
import tv.caldelio.threeready.api.netflix.model.RecResponse;
import tv.caldelio.threeready.api.netflix.model.RecTile;
import tv.caldelio.threeready.data.R;
import tv.caldelio.threeready.data.generic.observable.BaseBroadcastObservableOnSubscribe;

/**
 * Listens to the Netflix recommendation tile data over the broadcast.
 * From the start intent the observable also provides data.
 */
public class NetflixRecommendationObservable extends BaseBroadcastObservableOnSubscribe<DataSource<RecTile>> {
    private static final String TAG = NetflixRecommendationObservable.class.getCanonicalName();
    /**
     * Filter for the tile data replies that follow the initial request broadcast.
     */
    private static final IntentFilter TILE_DATA_INTENT_FILTER = new IntentFilter("com.netflix.ninja.action.TILE_DATA");

    private final Gson mGson = new Gson();
    private final List<String> mGroupTypeFilter;
    private List<RecTile> mRecTiles = new ArrayList<>();

    /* The netflix presentable tile width. */
    private final int mCoverWidth;

    /* The netflix presentable tile height. */
    private final int mCoverHeight;

    /**
     * Create rx observable for the Netflix recommendation tiles.
     *
     * @param context   Context of the caller component.
     * @param groupFilters The recommended group filters.
     */
    public NetflixRecommendationObservable(Context context, List<String> groupFilters) {
        super(context);
        mGroupTypeFilter = groupFilters;
        mCoverWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.netflix_cover_width);
        mCoverHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.netflix_cover_height);
    }

    @Override
    public void subscribe(ObservableEmitter<DataSource<RecTile>> emitter) throws Exception {
        super.subscribe(emitter);

        Intent intent = new Intent("com.netflix.ninja.intent.action.INIT_TILES");
        intent.putExtra("preferredWidth", mCoverWidth);
        intent.putExtra("preferredHeight", mCoverHeight);
        // The maximum int value means no limit is requested on tiles or groups.
        intent.putExtra("maxNumTiles", Integer.MAX_VALUE);
        intent.putExtra("maxNumGroups", Integer.MAX_VALUE);
        // Without this flag, a receiver in an app that is in the stopped state would not get the
        // request.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // Query the packages that contain a receiver for the intent.
        List<ResolveInfo> broadcastReceivers = context.getPackageManager().queryBroadcastReceivers(
                intent, PackageManager.MATCH_ALL
        );

        // If there are no receivers for the intent, do not send the intent.
        if (broadcastReceivers == null || broadcastReceivers.isEmpty()) {
            // With no receiver installed, the empty list is emitted and the stream completes. No
            // receiver is registered and nothing is sent.
            mRecTiles = new ArrayList<>();
            this.emitter.onNext(new DataSource<RecTile>(mRecTiles));
            this.emitter.onComplete();
            return;
        }

        // Send the last provided recommendations.
        if (mRecTiles != null && !mRecTiles.isEmpty()) {
            emitter.onNext(new DataSource<RecTile>(mRecTiles));
        }

        // Register for the tile data broadcasts.
        registerReceiver(TILE_DATA_INTENT_FILTER);

        // Send the initial broadcast intent.
        context.sendBroadcast(intent);
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Get the recommendation data.
        String tileData = intent.getStringExtra("tilesData");
        if (TextUtils.isEmpty(tileData)) {
            Log.w(TAG, "No data available.");
            return;
        }

        RecResponse response = mGson.fromJson(tileData, RecResponse.class);
        if (response == null) {
            Log.w(TAG, "Not response available.");
            return;
        }

        // Save the older list of tiles.
        List<RecTile> prevRecommendation = new ArrayList<>();
        prevRecommendation.addAll(mRecTiles);

        // Replace the old tile list.
        mRecTiles = new ArrayList<>();
        // A null filter keeps every group.
        for (RecGroup group : response.getGroups()) {
            // Filter a group by a known group types.
            if (mGroupTypeFilter != null && !mGroupTypeFilter.contains(group.getGroupType())) {
                continue;
            }

            mRecTiles.addAll(group.getTiles());
        }

        // Check whether every previous tile is still in the refreshed recommendation list.
        boolean unique = false;
        // The loop stops at the first previous tile that is missing. With no previous tiles,
        // unique stays false and the list is published. Example: previous [A,B] and new [A,B,C] is
        // not published, while new [A,C] is. Added tiles alone never trigger a publish.
        for (RecTile recTile : prevRecommendation) {
            unique = mRecTiles.contains(recTile);
            if (!unique) {
                break;
            }
        }

        // Publish the items if a previous tile is missing or there were no previous tiles.
        if (!unique && emitter != null) {
            // Send the new items.
            this.emitter.onNext(new DataSource<RecTile>(mRecTiles));
        }

    }

}
