package com.mellerel.openapi;

/**
 * Receives every result of the framework, on the main thread.
 */
public interface OnMelleRelListener {
    /**
     * result is JSON text with code, msg and data, as the tests parse it.
     */
    void onMelleRel(String moduleName, String funcName, String result);
}
