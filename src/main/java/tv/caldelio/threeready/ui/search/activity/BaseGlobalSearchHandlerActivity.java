package tv.caldelio.threeready.ui.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;
import tv.caldelio.threeready.ui.generic.activity.MainActivity;

/**
 * Base of the activities started when a result of the system (global) search is chosen. The
 * subclass reads the result from the intent and forwards it to the main activity, which opens
 * the result's page; this activity then finishes.
 */
public abstract class BaseGlobalSearchHandlerActivity extends Activity {
    protected static final String TAG = LogTag.makeTag(BaseGlobalSearchHandlerActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    /**
     * Read the chosen search result from the intent and forward it.
     */
    protected abstract void handleIntent(Intent intent);

    /**
     * Open the main activity with the search result, which shows the result's details page.
     */
    protected void forwardSearchResult(String resultId, ParentalRating parentalRating, GlobalSearchType type) {
        Log.d(TAG, "Forward search result. Id : " + resultId + ", type : " + type);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("tv.caldelio.threeready.ui.SEARCH_RESULT");
        intent.putExtra("EXTRA_SEARCH_RESULT_ID", resultId);
        intent.putExtra("EXTRA_PARENTAL_RATING", (Serializable) parentalRating);
        intent.putExtra("EXTRA_SEARCH_RESULT_TYPE", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
