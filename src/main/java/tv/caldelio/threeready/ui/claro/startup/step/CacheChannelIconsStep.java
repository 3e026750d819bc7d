/*
 * Startup step that warms the image cache with channel logos. For guests it finishes at once.
 * Otherwise it takes the first channel emission and asks Glide to preload each logo at low
 * priority. It reports the step finished whether loading the channels succeeds or fails, and
 * cancel disposes the pending subscription.
 */
package tv.caldelio.threeready.ui.claro.startup.step;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import tv.caldelio.lib.di.Components;
import tv.caldelio.threeready.api.account.AccountHandler;
import tv.caldelio.threeready.api.generic.helper.LogTag;
import tv.caldelio.threeready.api.log.Log;
import tv.caldelio.threeready.api.startup.Step;
import tv.caldelio.threeready.api.startup.StepCallback;
import tv.caldelio.threeready.api.tv.TvHandler;
import tv.caldelio.threeready.api.tv.model.TvChannel;
import tv.caldelio.threeready.ui.generic.navigation.Navigator;

public class CacheChannelIconsStep implements Step {
    private static final String TAG = LogTag.makeTag(CacheChannelIconsStep.class);

    private final TvHandler tvHandler = Components.get(TvHandler.class);
    private final Navigator navigator = Components.get(Navigator.class);
    private final AccountHandler accountHandler = Components.get(AccountHandler.class);

    private Disposable disposable = Disposables.empty();

    @Override
    public void execute(StepCallback stepCallback) {
        if (accountHandler.isGuest()) {
            Log.d(TAG, "guest mode will ignore this step.");
            stepCallback.onFinished();
            return;
        }
        // Only the first emission is used. Both the subscription and the result handling run on
        // the io scheduler, so onFinished is called from a background thread.
        disposable = tvHandler.getChannels()
                .take(1)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    // The list at index 1 of the emitted result is the one treated as the channel
                    // list.
                    prepareChannelLogos(result.get(1));
                    stepCallback.onFinished();
                }, e -> {
                    Log.e("Failed to preload channel logos", e);
                    stepCallback.onFinished();
                });
    }

    private void prepareChannelLogos(List<TvChannel> channelList) {
        for (TvChannel channel : channelList) {
            // preload only queues the downloads, so the step reports finished without waiting for
            // them.
            Glide.with(navigator.getActivity())
                    .load(channel.getLogoUrl())
                    .priority(Priority.LOW)
                    .preload();
        }
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }
}
