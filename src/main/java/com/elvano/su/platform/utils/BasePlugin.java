/*
 * The abstract calls each channel plugin implements. MelleRelManager loads one plugin by class
 * name and routes the game's platform calls to it, passing its one shared GameData.
 */
package com.elvano.su.platform.utils;

import android.app.Activity;

import com.mellerel.framework.data.GameData;

/**
 * What the framework asks of a channel plugin.
 */
public abstract class BasePlugin {

    public abstract void init(Activity activity);

    public abstract void checkVersion();

    public abstract void loginMode2(GameData gameData);

    public abstract void pay(int amount, String productId, String productName, String productDesc, String pointRate,
                             String pointName, String orderTitle, String customData, int channelId, GameData gameData);

    public abstract void logout(GameData gameData);

    /**
     * The value returned here becomes the data of a logout result in CallBackListenerManager.
     */
    public abstract int getLogoutType();

    public abstract void exit(GameData gameData);

    public abstract void onCreatRole(GameData gameData);

    public abstract void onEnterGame(GameData gameData);

    public abstract void onLevelUp(GameData gameData);

    public abstract void onDestroy();
}
