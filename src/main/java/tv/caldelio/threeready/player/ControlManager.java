/*
 * Owns at most one PlaybackControl per PlaybackDomain and answers queries about which controls are
 * active. onCreate asks the ControlFactory for every domain, stores each non-null control after
 * giving it the shared FeedbackConsumer, and only then calls onCreate on the stored controls.
 * Before onCreate runs the map is empty, so getControl returns null, as it also does for any
 * domain the factory gave no control. Every query walks the map in domain declaration order and
 * only looks at controls whose current state is active. onDestroy forwards to each control but
 * leaves them in the map.
 */
package tv.caldelio.threeready.player;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.player.contract.PlaybackDomain;
import tv.caldelio.threeready.player.contract.PlaybackState;
import tv.caldelio.threeready.player.controls.ControlFactory;
import tv.caldelio.threeready.player.controls.PlaybackControl;
import tv.caldelio.threeready.player.model.PlaybackDetailsBuilder;
import tv.caldelio.threeready.player.model.PlaybackEntireState;
import tv.caldelio.threeready.player.model.PlaybackStatus;

/**
 * Implement contract governing controls.
 */
public class ControlManager implements ControlProvider, Lifecycleable {
    static final String TAG = LogTag.makeTag(ControlManager.class);

    /**
     * An EnumMap iterates in enum declaration order, and that order decides which control wins
     * when several are active: the first active exclusive control in getExclusiveDetails, and the
     * last one in getPlaybackEntireState.
     */
    private final Map<PlaybackDomain, PlaybackControl> controls = new EnumMap<>(PlaybackDomain.class);
    private final FeedbackConsumer feedbackConsumer;
    private final ControlFactory controlFactory;
    private final WeakReference<Context> context;

    /**
     * The PlaybackEntireState instance to reuse.
     */
    private final PlaybackEntireState state = new PlaybackEntireState();

    ControlManager(WeakReference<Context> context, ControlFactory controlFactory, FeedbackConsumer feedbackConsumer) {
        this.controlFactory = controlFactory;
        this.feedbackConsumer = feedbackConsumer;
        this.context = context;
    }

    @Override
    public PlaybackControl getControl(PlaybackDomain domain) {
        return controls.get(domain);
    }

    @Override
    public List<PlaybackStatus> getStatus() {
        // The capacity of 2 is only an initial size; the list grows to hold every active control.
        List<PlaybackStatus> latestList = new ArrayList<>(2);
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackControl control = entry.getValue();

            // Only capture status of active controls.
            if (control.getCurrentState().active) {
                latestList.add(control.getStatus());
            }
        }

        return latestList;
    }

    @Override
    public PlaybackDetailsBuilder getExclusiveDetails() {
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            // Non-exclusive domains are skipped, so only exclusive controls can supply these
            // details.
            if (!entry.getKey().exclusive) continue;
            PlaybackControl control = entry.getValue();
            if (control.getCurrentState().active) {
                return control.getDetails();
            }
        }
        // When no exclusive control is active the caller gets a fresh empty builder, never null.
        return new PlaybackDetailsBuilder();
    }

    @Override
    public Map<PlaybackDomain, PlaybackDetailsBuilder> getDetails() {
        // Unlike the exclusive lookup, this builds a new map on each call, keyed by domain, so the
        // result is not shared between callers.
        Map<PlaybackDomain, PlaybackDetailsBuilder> latestMap = new EnumMap<>(PlaybackDomain.class);
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackControl control = entry.getValue();
            if (control.getCurrentState().active) {
                // Only put active details.
                latestMap.put(entry.getKey(), control.getDetails());
            }
        }
        return latestMap;
    }

    @Override
    public PlaybackEntireState getPlaybackEntireState() {
        // clear the state to start over.
        state.recycle();

        // Example: with two active exclusive domains, the one later in declaration order
        // overwrites exclusiveState and exclusiveType. Two active inclusive controls reporting the
        // same type also overwrite each other, the later one winning.
        for (Map.Entry<PlaybackDomain, PlaybackControl> entry : controls.entrySet()) {
            PlaybackDomain domain = entry.getKey();
            // Fetch state first, to ignore state captured by inactive controls.
            PlaybackState playbackState = entry.getValue().getCurrentState();
            if (playbackState.active) {
                // The state is active. Fetch the status now.
                PlaybackStatus status = entry.getValue().getStatus();

                // Generate the entire state.
                if (domain.exclusive) {
                    // Only one current exclusive state allowed.
                    state.exclusiveState = playbackState;
                    // Set the type for the exclusive state.
                    state.exclusiveType = status.getType();
                } else {
                    // Only one inclusive state allowed for each type.
                    state.inclusive.put(status.getType(), playbackState);
                }
            }
        }

        // The same instance is returned on every call and cleared at the start of the next call,
        // so an earlier result changes under any caller that still holds it.
        return state;
    }

    @Override
    public void onCreate() {
        // Create the controls.
        for (PlaybackDomain domain : PlaybackDomain.values()) {
            // The context is passed on as the same weak reference, so controls do not keep the
            // Context alive through this manager.
            PlaybackControl control = controlFactory.createControl(domain, context);
            if (control != null) {
                control.registerFeedbackConsumer(feedbackConsumer);
                controls.put(domain, control);
            } else {
                Log.w(TAG, "No PlaybackControl defined for domain [" + domain + "]");
            }
        }

        // Execute lifecycle methods on controls.
        for (PlaybackControl control : controls.values()) {
            // This runs in a separate loop so that every control exists and has the feedback
            // consumer before any control's onCreate runs.
            control.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        for (PlaybackControl control : controls.values()) {
            // Controls stay in the map after destruction. Calling onCreate again would create new
            // controls and replace these entries.
            control.onDestroy();
        }
    }
}
