package tv.caldelio.threeready.ui.claro.startup.fragment;

/**
 * All loading behavior comes unchanged from ClaroFlavoreLoadingScreen.
 */
public class ClaroLoadingScreen extends ClaroFlavoreLoadingScreen {

    //no additional logic to base one
}
