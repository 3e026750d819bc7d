/*
 * Reads a result id, a parental rating and a search type from the last three path segments of the
 * intent's data URI and passes them to forwardSearchResult. A missing URI or an empty id is logged
 * and the intent is dropped.
 */
package tv.caldelio.threeready.ui.search.activity;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.pc.model.ParentalRating;
import tv.caldelio.threeready.api.search.model.GlobalSearchType;

/**
 * Activity to handle series dashboard search result.
 */
public class SeriesGlobalSearchHandlerActivity extends BaseGlobalSearchHandlerActivity {
    @Override
    protected void handleIntent(Intent intent) {
        // Check if the result is valid.
        if (intent.getData() == null) {
            Log.e(TAG, "Result id is not provided.");
            return;
        }

        List<String> segments = intent.getData().getPathSegments();
        // At least four segments are required even though only the last three are read. A shorter
        // path returns without a log entry.
        if (segments.size() <= 3) {
            return;
        }

        String resultId = segments.get(segments.size() - 3);
        // The rating segment must be an integer; a non-numeric segment makes Integer.parseInt
        // throw NumberFormatException.
        ParentalRating rating = ParentalRating.valueOf(Integer.parseInt(segments.get(segments.size() - 2)));
        GlobalSearchType searchType = GlobalSearchType.valueOf(segments.get(segments.size() - 1));

        // The id is checked only after the rating and the type have been parsed, so a bad rating
        // segment fails before this check.
        if (TextUtils.isEmpty(resultId)) {
            Log.e(TAG, "Result id is empty.");
            return;
        }

        forwardSearchResult(resultId, rating, searchType);
    }
}
