/*
 * Static entry points the game calls. Each forwards directly to the MelleRelManager singleton,
 * which holds the activity and listener given to init and handles invoke and onDestroy.
 */
package com.mellerel.openapi;

import android.app.Activity;

import com.mellerel.framework.MelleRelManager;

import java.util.Map;

/**
 * The framework's entry point for the game.
 */
public class MelleRel {

    public static void init(Activity activity, OnMelleRelListener listener) {
        MelleRelManager.getInstance().init(activity, listener);
    }

    public static void invoke(String moduleName, String funcName, Map<String, String> params) {
        MelleRelManager.getInstance().invoke(moduleName, funcName, params);
    }

    public static void onDestroy() {
        MelleRelManager.getInstance().onDestroy();
    }
}
