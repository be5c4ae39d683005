// Stand-in for the UC game SDK (sign-in and billing service, not served by any registry):
// just enough for the plugin to run; not the real SDK.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK entry point. Results arrive as events, delivered on the main thread to the
 * {@link Subscribe} methods of registered receivers.
 */
public class UCGameSdk {

    private static final UCGameSdk INSTANCE = new UCGameSdk();

    private final CopyOnWriteArrayList<SDKEventReceiver> receivers =
            new CopyOnWriteArrayList<SDKEventReceiver>();
    private volatile boolean initialized;
    private volatile SDKParams lastRoleData;
    private volatile boolean paid;

    private UCGameSdk() {
    }

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    /** Posts event 1 on success, or event 2 with a description if the gameId is invalid. */
    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
        Object gameParams = params == null ? null : params.get("gameParams");
        if (!(gameParams instanceof ParamInfo) || ((ParamInfo) gameParams).getGameId() <= 0) {
            post(2, "gameId invalid");
            return;
        }
        initialized = true;
        post(1);
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (receiver != null) {
            receivers.addIfAbsent(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Posts event 4 with a new sid. */
    public void login(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(4, "sid-" + UUID.randomUUID());
    }

    /** Posts event 13. */
    public void logout(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(13);
    }

    /** Posts event 15 (exit confirmed). */
    public void exit(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15, "exit confirmed");
    }

    /**
     * Posts event 7 with the order if paid, else event 8 with it (the pay page was closed
     * without paying).
     */
    public void pay(Activity activity, SDKParams params)
            throws AliLackActivityException, AliNotInitException {
        check(activity);
        String[] keys = {"callbackInfo", "amount", "cpOrderId", "accountId", "signType", "sign"};
        for (String key : keys) {
            requireText(params, key);
        }
        float amount;
        try {
            amount = Float.parseFloat(params.get("amount").toString());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("amount is not a number");
        }
        if (!(amount > 0)) {
            throw new IllegalArgumentException("amount must be > 0");
        }
        OrderInfo order = new OrderInfo("uc-" + UUID.randomUUID(), amount, 1, "stand-in");
        post(paid ? 7 : 8, order);
    }

    /** Checks the role fields and keeps a copy of them as the last role data. */
    public void submitRoleData(Activity activity, SDKParams params)
            throws AliNotInitException, AliLackActivityException {
        check(activity);
        String[] keys = {"roleId", "roleName", "zoneId", "zoneName"};
        for (String key : keys) {
            requireText(params, key);
        }
        if (!(params.get("roleLevel") instanceof Long)) {
            throw new IllegalArgumentException("roleLevel must be a Long");
        }
        Object roleCTime = params.get("roleCTime");
        if (!(roleCTime instanceof Long) || (Long) roleCTime <= 0) {
            throw new IllegalArgumentException("roleCTime must be a Long > 0");
        }
        SDKParams copy = new SDKParams();
        copy.putAll(params);
        lastRoleData = copy;
    }

    /** The role data from the last accepted submitRoleData call, or null (for tests). */
    public SDKParams getLastRoleData() {
        return lastRoleData;
    }

    /** The billing stand-in answers unpaid unless a test asks otherwise. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!initialized) {
            throw new AliNotInitException("not initialized");
        }
        if (activity == null) {
            throw new AliLackActivityException("activity is null");
        }
    }

    private static void requireText(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        if (value == null || value.toString().length() == 0) {
            throw new IllegalArgumentException(key + " is missing");
        }
    }

    /** Delivers the event on the main thread to the receivers registered at delivery time. */
    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<SDKEventReceiver> snapshot = new ArrayList<SDKEventReceiver>(receivers);
                for (SDKEventReceiver receiver : snapshot) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe == null || subscribe.event() != event) {
                            continue;
                        }
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, args);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
