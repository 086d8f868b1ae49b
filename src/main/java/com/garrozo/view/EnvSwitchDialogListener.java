package com.garrozo.view;

/**
 * Told the ID of the environment tapped in the switch dialog.
 */
public interface EnvSwitchDialogListener {
    /**
     * Called with the tapped environment's id, as a string.
     */
    void onEnvSwitch(String envID);
}
