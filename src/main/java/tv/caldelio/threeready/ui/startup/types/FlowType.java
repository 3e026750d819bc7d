package tv.caldelio.threeready.ui.startup.types;

/**
 * Types of flow to be applied.
 */
public enum FlowType {
    /**
     * Login flow for first time after updated version.
     */
    FirstTimeLogin,
    /**
     * First time installation wizard.
     */
    Fti,
    /**
     * Input please standby flow after application started.
     */
    StandBy,
    /**
     * Normal app flow after pin code authentication.
     */
    Normal,
    /**
     * Application configuration update started successfully.
     */
    Configuration,
    /**
     * App flow in offline mode after cache initialized.
     */
    Offline,
    /**
     * User has logged out.
     */
    Logout
}
