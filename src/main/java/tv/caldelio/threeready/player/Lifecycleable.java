package tv.caldelio.threeready.player;

/**
 * A part of the playback engine that is created and destroyed together with it.
 */
public interface Lifecycleable {

    void onCreate();

    void onDestroy();
}
