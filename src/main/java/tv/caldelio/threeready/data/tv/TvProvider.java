/*
 * Exposes the TV content provider, passing onCreate and shutdown straight to FlavoredTvProvider.
 */
package tv.caldelio.threeready.data.tv;

public class TvProvider extends FlavoredTvProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }

    @Override
    public void shutdown() {
        super.shutdown();
    }
}
