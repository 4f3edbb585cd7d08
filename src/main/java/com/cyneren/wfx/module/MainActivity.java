package com.cyneren.wfx.module;

/**
 * Holds the contract that the home screens use to reach their tab fragments.
 */
public class MainActivity {

    /**
     * A tab fragment whose content the home screen can ask to reload.
     */
    public interface Refreshable {
        void refresh();
    }
}
