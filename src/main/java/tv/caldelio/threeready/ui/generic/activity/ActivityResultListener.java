package tv.caldelio.threeready.ui.generic.activity;

import android.content.Intent;

/**
 * Receives the activity results that BaseActivity hands on.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityReenter(int resultCode, Intent data);
}
