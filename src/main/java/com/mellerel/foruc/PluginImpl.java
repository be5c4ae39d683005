/*
 * Adapts the game SDK reached through UCGameSdk.defaultSdk() to the framework's BasePlugin
 * contract, as a singleton created on first use. init schedules localInit on the UI thread, which
 * reads gameid and orientation from the config map for jarName, starts the SDK and registers
 * receiver; receiver's annotated methods turn SDK events into CallBackListenerManager results.
 * Login, logout, exit and role uploads call the SDK directly and report only the exceptions those
 * calls throw. pay first obtains an order id and then a signature through PluginTools, and only
 * then does localPay hand the signed parameters to the SDK. mActivity, set by init, is passed to
 * the login, pay, logout, exit and role calls.
 */
package com.mellerel.foruc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.TextUtils;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.android.framework.CryptUtils;
import com.elvano.su.platform.utils.BasePlugin;
import com.elvano.su.platform.utils.BaseTools;
import com.elvano.su.platform.utils.PluginTools;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginImpl extends BasePlugin{


    /**
     * Single shared instance, built by the first getInstance call and returned by every later one.
     */
    private static PluginImpl instance;
    private Activity mActivity;
    private String tag = "uc";
    private String jarName = "com.mellerel.foruc.PluginImpl";
    /**
     * Config entries for this plugin, looked up by jarName; the code reads the keys "gameid",
     * "orientation" and "serverid" from it.
     */
    private Map<String, String> sdkConfig = null;
    private CallBackListenerManager callBack = null;
    /**
     * Non-cancelable progress dialog shown by localInit. Each init outcome path dismisses it: a
     * bad gameId, a missing Activity, and the init success and init failure events.
     */
    private ProgressDialog dialog;
    private final int exitException = -10401; // 退出接口调用异常

    /**
     * The config map is fetched once, here, when getInstance first builds the instance.
     */
    private PluginImpl() {
        callBack = CallBackListenerManager.getInstance();
        sdkConfig = SdkConfig.getInstance().getMapByName(jarName);
    }

    public static PluginImpl getInstance() {
        if (instance == null) {
            instance = new PluginImpl();
        }
        return instance;
    }

    @Override
    public void init(Activity activity) {
        this.mActivity = activity;
        // The Handler is created inside the UI-thread runnable, so it uses the main thread's
        // looper. localInit therefore runs there 1200 ms later, on the same thread that shows the
        // ProgressDialog.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        localInit(mActivity);
                    }
                },1200);
            }
        });
    }

    private void localInit(Activity activity) {
        // The dialog is shown before any checks run, so each failure branch below dismisses it
        // before reporting.
        dialog = ProgressDialog.show(mActivity, "", "正在初始化", true);
        dialog.setCancelable(false);
        String orientation = sdkConfig.get("orientation");
        String gameId = sdkConfig.get("gameid");
        // The gameId is validated before any SDK object is built. A value such as "abc", or a
        // missing key, throws here; the failure is reported with -10012 and the method returns
        // without calling the SDK.
        try {
            Integer.valueOf(gameId);
        } catch (Exception e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            callBack.callPlatformInitResult(
                    "初始化失败,gameId不为int|异常信息为" + PluginTools.getExceptionInfo(e),
                    -10012);
            return;
        }
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(Integer.valueOf(gameId));
        // Only the exact string "1" selects portrait; any other value, such as "0" or "2", selects
        // landscape.
        if (orientation.equals("1")) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // The receiver is registered only if initSdk returns without throwing. The init result
            // is then delivered to receiver's init handlers, which dismiss the dialog.
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
            UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        } catch (AliLackActivityException e) {
            if (dialog != null) {
                dialog.dismiss();
            }
            callBack.callPlatformInitResult(
                    "初始化失败,未传入Activity|异常信息为"
                            + PluginTools.getExceptionInfo(e),
                    -10012);
        }
    }

    SDKEventReceiver receiver = new SDKEventReceiver() {

        @Subscribe(event = 1)
        private void onInitSucc() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Success is reported with code 1, and checkVersion then reports its own result
            // straight away.
            callBack.callPlatformInitResult("初始化成功", 1);
            checkVersion();  // 检查版本更新
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            if (dialog != null) {
                dialog.dismiss();
            }
            callBack.callPlatformInitResult("初始化失败|" + desc, -10014);
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            MelleRelLog.d(tag, "登录返回的sid为:"+sid);
            String gameId = sdkConfig.get("gameid");
            String serverId = sdkConfig.get("serverid");
            JSONObject token = PluginBase.assembleLoginPlatformParam(sid,gameId,serverId);
            PluginTools.loginVerify("",token);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            callBack.callLoginResult("登录失败|失败原因为:"+desc, -10104);
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'",
                        orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'",
                        orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'",
                        orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'",
                        orderInfo.getPayWayName()));
                MelleRelLog.d(tag,"此处为订单生成回调，客户端无支付成功回调，订单是否成功以服务端回调为准: callback orderInfo = " + sb);
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                final StringBuilder sb = new StringBuilder();
                sb.append(String.format("'orderId':'%s'",
                        orderInfo.getOrderId()));
                sb.append(String.format("'orderAmount':'%s'",
                        orderInfo.getOrderAmount()));
                sb.append(String.format("'payWay':'%s'",
                        orderInfo.getPayWay()));
                sb.append(String.format("'payWayName':'%s'",
                        orderInfo.getPayWayName()));
                MelleRelLog.d(tag,"支付界面关闭: callback orderInfo = " + sb);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            callBack.callLogoutResult("注销成功", 1, 109);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            callBack.callLogoutResult("注销失败", -10304, 109);
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            callBack.callExitGameResult("退出成功|"+desc, 103);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            callBack.callExitGameResult("退出取消|"+desc, 104);
        }
    };

    @Override
    public void checkVersion() {
        MelleRelLog.e(tag, "checkVersion");
        callBack.callCheckVersionResult("no version", 1, 101);
    }

    @Override
    public void loginMode2(GameData gameData){
        try {
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            callBack.callLoginResult(
                    "登录失败,activity为空|"+PluginTools.getExceptionInfo(e),
                    -10102);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            callBack.callLoginResult(
                    "登录失败,未初始化或正在初始化|"+PluginTools.getExceptionInfo(e),
                    -10102);
        }
    }

    @Override
    public void pay(final int amount, final String productId, final String productName, final String productDesc, final String pointRate, final String pointName, final String orderTitle, final String customData, int channelId, final GameData gameData) {
        PluginTools.getOrderId(jarName, amount, channelId, productId, productName, customData, gameData, new BaseTools.IOrderIdSuccessCallBack() {
            @Override
            public void onSuccess(String relpid, final String orderId) {
                String loginData = gameData.getLoginData();
                MelleRelLog.d(tag,"支付前获取的loginData为:"+loginData);
                String uidGet = gameData.getAccountId();
                // The uid comes from the "uid" key of loginData. It falls back to the account id
                // when loginData is empty, when the key is absent, or when the JSON does not
                // parse. For example, {"uid":"u42"} yields "u42".
                if(!TextUtils.isEmpty(loginData)) {
                    try {
                        JSONObject loginDataJson = new JSONObject(loginData);
                        uidGet = loginDataJson.optString("uid",gameData.getAccountId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                final String userId = uidGet;
                MelleRelLog.d(tag,"最终获得的uid为:"+userId);
                JSONObject payParams = PluginBase.assemblePayPlatformParam(orderId,amount+".00",orderId,userId);
                // The pay parameters are sent Base64-encoded together with osdk_conf_id, which is
                // "" when that entry is not set.
                String data = CryptUtils.base64Encode(payParams.toString().getBytes());
                final String pay_conf_id = PlatformConfig.getInstance().getData("osdk_conf_id","");
                Map<String, String> dataTo = PluginBase.assemblePayPlatformData(pay_conf_id, data);
                PluginTools.getOtherInfo(dataTo, new BaseTools.IOtherJsonCallBack() {
                    @Override
                    public void onCallBack(int type, String msg) {
                        // Only type 1 proceeds to payment. Any other type is reported as a pay
                        // failure with -10204, with the type and message included.
                        if (type==1) {
                            MelleRelLog.d(tag,"other接口返回的消息为:"+msg);
                            localPay(msg, orderId, amount+".00", orderId, userId);
                        }else {
                            callBack.callPayResult("请求other出错|"+type+"|"+msg, -10204);
                        }
                    }
                });
            }
        });
    }

    /**
     * msg must be JSON carrying a string "sign". If the key is missing or msg is not JSON, a
     * JSONException is reported as -10205 before the SDK is called. The signature arrives already
     * computed; this method only passes it along, with the signType fixed to "MD5". A successful
     * SDK call reports nothing here.
     */
    private void localPay(final String msg, final String callbackInfo, final String amount, final String cpOrderId, final String accountId) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sign = new JSONObject(msg).getString("sign");
                    SDKParams sdkParams = new SDKParams();
                    sdkParams.put("callbackInfo", callbackInfo);
                    sdkParams.put("amount", amount);
                    sdkParams.put("cpOrderId", cpOrderId);
                    sdkParams.put("accountId", accountId);
                    sdkParams.put("signType", "MD5");
                    sdkParams.put("sign",sign );
                    UCGameSdk.defaultSdk().pay(mActivity, sdkParams);
                } catch (IllegalArgumentException e) {
                    callBack.callPayResult("支付失败,传入参数错误异常|"+PluginTools.getExceptionInfo(e), -10202);
                } catch (AliLackActivityException e) {
                    callBack.callPayResult("支付失败,activity为空|"+PluginTools.getExceptionInfo(e), -10202);
                } catch (AliNotInitException e) {
                    callBack.callPayResult("未初始化或正在初始化|"+PluginTools.getExceptionInfo(e), -10202);
                } catch (JSONException e) {
                    callBack.callPayResult("解析json出错|"+PluginTools.getExceptionInfo(e), -10205);
                }
            }
        });
    }

    @Override
    public void logout(GameData gameData){
        try {
            UCGameSdk.defaultSdk().logout(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            callBack.callLogoutResult(
                    "注销异常,activity为空|"+PluginTools.getExceptionInfo(e),
                    -10302);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            callBack.callLogoutResult(
                    "注销异常,未初始化或正在初始化|"+PluginTools.getExceptionInfo(e),
                    -10302);
        }
    }

    @Override
    public int getLogoutType() {
        return 114;
    }

    @Override
    public void exit(GameData gameData) {
        MelleRelLog.d(tag, "exit");
        try {
            UCGameSdk.defaultSdk().exit(mActivity, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
            callBack.callExitGameResult(
                    "退出异常,activity为空|"+PluginTools.getExceptionInfo(e),
                    exitException);
        } catch (AliNotInitException e) {
            e.printStackTrace();
            callBack.callExitGameResult(
                    "退出异常,未初始化或正在初始化|"+PluginTools.getExceptionInfo(e),
                    exitException);
        }
    }

    @Override
    public void onCreatRole(GameData gameData) {
        uploadRoleInfo(gameData);
    }

    @Override
    public void onEnterGame(GameData gameData) {
        uploadRoleInfo(gameData);
    }

    @Override
    public void onLevelUp(GameData gameData) {
        uploadRoleInfo(gameData);
    }

    /**
     * Data is submitted only when roleId and roleName are non-empty and the creation time is
     * positive. Otherwise the values are logged and nothing is sent.
     */
    private void uploadRoleInfo(GameData gameData) {
        String roleName = gameData.getRoleName();
        String roleId = gameData.getRoleId();
        // This stays 0 when the stored value is not numeric. A missing value defaults to "-1", so
        // both cases fail the roleCreateTime > 0 check below.
        long roleCreateTime = 0;
        try {
            roleCreateTime = Long.valueOf(gameData.getData("roleCreateTime","-1"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(roleName) && roleCreateTime > 0) {
            // An unparseable level, such as "Lv5", stays 0, and the upload still goes ahead.
            long roleLevel = 0;
            try {
                roleLevel = Long.parseLong(gameData.getRoleLevel());
            }catch (Exception e){
                MelleRelLog.e(tag,"roleLevel无法转化为long:"+gameData.getRoleLevel());
            }
            try {
                SDKParams params = new SDKParams();
                params.put("roleId", roleId);
                params.put("roleName", roleName);
                params.put("roleLevel", roleLevel);
                params.put("roleCTime",roleCreateTime);
                // "opSid" from gameData takes priority as the zone id, and the server id is used
                // only when it is absent.
                params.put("zoneId", gameData.getData("opSid",gameData.getServerId()));
                params.put("zoneName", gameData.getServerName());
                UCGameSdk.defaultSdk().submitRoleData(mActivity, params);
                MelleRelLog.d(tag,"submitExtendData");
            } catch (IllegalArgumentException e) {
                MelleRelLog.e(tag,"上传角色异常，参数异常："+PluginTools.getExceptionInfo(e));
            } catch (AliNotInitException e) {
                MelleRelLog.e(tag,"上传角色异常，未初始化或正在初始化："+PluginTools.getExceptionInfo(e));
            } catch (AliLackActivityException e) {
                MelleRelLog.e(tag,"上传角色异常，activity为空："+PluginTools.getExceptionInfo(e));
            }
        }else {
            MelleRelLog.d(tag,"获取到的角色信息有空值"+roleId+";"+roleName+","+roleCreateTime);
        }
    }

    @Override
    public void onDestroy() {
        MelleRelLog.d(tag,"----------onDestroy---------");
        // The receiver is unregistered, so the SDK does not keep dispatching to this instance. It
        // is kept, so that an init on a recreated Activity registers it again.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
    }
}
