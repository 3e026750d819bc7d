/*
 * Concrete application that supplies a single ClaroComponentsInitializer, created with itself, for
 * BaseApplication's startup to drive.
 */
package tv.caldelio.threeready.app;

import tv.caldelio.threeready.app.base.BaseApplication;

public class App extends BaseApplication {
    private ClaroComponentsInitializer mComponentInitializer = new ClaroComponentsInitializer(this);

    @Override
    protected ClaroComponentsInitializer getComponentInitializer() {
        return mComponentInitializer;
    }
}
