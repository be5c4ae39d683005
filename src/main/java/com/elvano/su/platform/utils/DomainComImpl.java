/*
 * Sends POST requests to the platform and anti-addiction back ends and turns each JSON reply into
 * a status code and message for a caller's callback. Every public method builds a parameter map,
 * sends it asynchronously through MelleRelHttpApi, and handles the reply in an anonymous
 * IHttpRequestJsonCallBack. The anti-addiction methods also attach an MD5 signature, built from
 * the same values as the map, plus a seconds-based timeline. The only state the methods share is
 * the log tag and the payTips table, which checkPayFcm reads. loginVerify shows a progress bar
 * before sending and hides it only inside its reply handler.
 */
package com.elvano.su.platform.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.util.ProgressBarUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;
import com.elvano.android.framework.CryptUtils;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.su.platform.utils.callback.OnGetFcmInfoCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名相关接口
 */
public class DomainComImpl {
    /**
     * The tag is the fully qualified class name, so every log line from this class carries the
     * package path.
     */
    private final static String sLogTag = DomainComImpl.class.getName();
    /**
     * checkPayFcm indexes this table by the server's forbid_status, so slots 0 to 5 are the only
     * valid indices. Slot 0 is empty, so a forbid_status of 0 shows an empty tip. Values outside
     * 0..5 fall back to the server's own msg.
     */
    private static String[] payTips = new String[]
        {
           ""
           ,"由于您未满8周岁，已被纳入防沉迷系统，限制充值。"
           ,"由于您未满16周岁，已被纳入防沉迷系统，单笔充值金额不可高于50元。"
           ,"由于您未满16周岁，已被纳入防沉迷系统，月累充最多200元。"
           ,"由于您未满18周岁，已被纳入防沉迷系统，单笔充值金额不可高于100元。"
           ,"由于您未满18周岁，已被纳入防沉迷系统，月累充最多400元。"
        };
    /**
     * 登录验证
     *
     * @param uid 用户id
     * @param token 校验id
     * @param callBack 回调接口
     */

    public static void loginVerify(final String uid, final String token, final IVerifyCallBack callBack) {
        MelleRelLog.d(sLogTag, "loginVerify");
        // Records the start of a login verification as a custom stat event, before any request
        // work begins.
        MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM, MelleRelPublicVariables.STAT_EVENT_LOGIN_VERIFY_BEGIN, "", "");
        MelleRelLog.d(sLogTag, "loginVerify: 打开progressBar");
        // The bar is shown on the manager's current activity and is hidden at the end of the reply
        // handler, after the caller's callback has run.
        ProgressBarUtil.showProgressBar(MelleRelManager.getInstance().getActivity());
        MelleRelLog.d(sLogTag, "loginVerify: 开始拼接http参数");
        final Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("user_id", uid);
        loginParam.put("token", token);
        // 具体设备信息
        loginParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
        // Only the key set is logged, so the user_id and token values stay out of the log.
        MelleRelLog.d(sLogTag, "loginParam=" + loginParam.keySet());
        // The whole array of login-verify URLs goes to send, not a single address.
        String[] urls = MelleRelUrlManager.getInstance().getLoginVerifyUrls();
        MelleRelLog.d(sLogTag, "loginVerify: 拼接完毕，开始http请求");
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, loginParam, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject jsonObj) {
                MelleRelLog.d(sLogTag, "loginVerify: http回调");
                int status;
                String msg;
                try {
                    MelleRelLog.d(sLogTag, "loginVerify: 开始解析static msg");
                    // getInt and getString throw if "status" or "msg" is missing. That exception,
                    // or a null reply, lands in the catch below and sets LOGIN_VERIFY_JSON_ERROR
                    // with the exception text as msg.
                    status = jsonObj.getInt("status");
                    msg = jsonObj.getString("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = e.getMessage();
                    MelleRelLog.d(sLogTag, "loginVerify: 登录验证失败");
                    status = ErrorCode.LOGIN_VERIFY_JSON_ERROR;
                }
                
                // On success the caller receives the whole reply as a JSON string instead of the
                // short msg field, so it can read any extra fields itself.
                if (status == ErrorCode.SUCCESS) {
                    msg = jsonObj.toString();
                    MelleRelLog.d(sLogTag, "loginVerify: 登录验证成功");
                }
                
                if (callBack != null) {
                    MelleRelLog.d(sLogTag, "loginVerify: 开始调用httpcallback");
                    callBack.callBack(status, msg);
                }
                MelleRelLog.d(sLogTag, "loginVerify: 关闭progressBar");
                // Runs after the caller's callback, whether or not the reply parsed.
                ProgressBarUtil.hideProgressBar(MelleRelManager.getInstance().getActivity());
            }
        });
    }
    /**
     * 获取订单号
     *
     * @param cost 价格
     * @param user_id 用户user id
     * @param payment_sdk_id 支付sdk id
     * @param server_id 服务器id
     * @param channel_id 渠道id
     * @param device_id 设备id
     * @param product_id 商品id
     * @param product_name 商品名称
     * @param game_role_id 游戏角色id
     * @param time 时间
     * @param custom_data 自定义数据
     * @param callBack 回调接口
     */
    
    public static void getOrderId(final int cost, final String user_id, final String payment_sdk_id, final String server_id, final int channel_id,
            final String device_id,
            final String product_id, final String product_name, final String game_role_id,final String time,
            final String custom_data,final IGetOrderIdCallBack callBack) {
        MelleRelLog.d(sLogTag, "getOrderId");
        MelleRelLog.d(sLogTag, "getOrderId: 开始拼接http参数");
        final Map<String, String> payParam = new HashMap<String, String>();
        payParam.put("user_id", user_id);
        // The OSDK config id comes from PlatformConfig and is sent as "0" when it is not
        // configured.
        payParam.put(MelleRelPublicVariables.OSDK_CONFIG_ID,
                PlatformConfig.getInstance().getData(MelleRelPublicVariables.OSDK_CONFIG_ID, "0"));
        payParam.put("payment_sdk_id", payment_sdk_id);
        payParam.put("server_id", server_id);
        String channelId = "";
        // A channel_id of 0 means "use the manager's channel". For example, 0 sends
        // MelleRelManager's channel id, while 12 sends "12".
        if (channel_id == 0){
            channelId = MelleRelManager.getInstance().getChannelId();
        }
        else
        {
            channelId = String.valueOf(channel_id);
        }
        payParam.put("channel_id", channelId);
        payParam.put("amount", String.valueOf(cost));
        payParam.put("device_id", device_id);
        payParam.put("version", "1.0");
        payParam.put("product_id", product_id);
        payParam.put("product_name", product_name);
        payParam.put("game_role_id", game_role_id);
        payParam.put("time", time);
        payParam.put("custom_data", custom_data);
        payParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
        // scheme_id is sent only when it is configured and non-empty, so a blank value never
        // reaches the server.
        if (!PlatformConfig.getInstance().getData("scheme_id","").equals("")){
        	payParam.put("scheme_id",PlatformConfig.getInstance().getData("scheme_id",""));
        }
        
        // Unlike loginVerify, this logs the full map, values included.
        MelleRelLog.d(sLogTag, "payParam=" + payParam.toString());
        String[] urls = MelleRelUrlManager.getInstance().getOrderIDUrls();

        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");

        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, payParam, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
            	MelleRelLog.d(sLogTag, "getOrderId: http回调");
                int status;
                String msg = "";
                String strorderid = "";
                try {
                	MelleRelLog.d(sLogTag, "getOrderId: 开始解析static msg orderid");
                    status = json.getInt("status");
                    // On failure only msg is read and the order id stays "". On success a missing
                    // "orderId" throws, which turns the result into GET_ORDER_ID_JSON_ERROR.
                    if (status != ErrorCode.SUCCESS) {
                    	MelleRelLog.d(sLogTag, "getOrderId: 获取订单号失败");
                        msg = json.getString("msg");
                    } else {
                        strorderid = json.getString("orderId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MelleRelLog.d(sLogTag, "getOrderId: 解析崩溃获取订单号失败");
                    status = ErrorCode.GET_ORDER_ID_JSON_ERROR;
                    msg = e.getMessage();
                }
                MelleRelLog.d(sLogTag, "json result :" + json.toString() + ",status=" + status + ", msg=" + msg);
                if (callBack != null) {
                	MelleRelLog.d(sLogTag, "getOrderId: http回调");
                    // The caller gets the raw reply text whenever a reply object exists, and msg
                    // otherwise. The third argument is non-empty only on success.
                    callBack.callBack(status, json != null ? json.toString() : msg, strorderid);
                }
            }
        });
    }
    /**
     * Asks the anti-addiction service whether this payment is allowed and reports status 1 for
     * allowed or -1 for forbidden. Other statuses are the server code passed through. On a
     * forbidden result it also shows a long toast on the given context.
     */
    public static void checkPayFcm(String game_id, String account,String amount, String age, final Context context,final IVerifyCallBack callBack) {
        MelleRelLog.d(sLogTag, "checkPayFcm: 开始拼接http参数");
        final Map<String, String> payParam = new HashMap<String, String>();
        // Seconds since the epoch. For example, 1234567890123 ms becomes "1234567890". The same
        // string goes into both the map and the signature.
        long time = System.currentTimeMillis() / 1000;
        final String tim=String.valueOf(time);
        payParam.put("account",account);
        payParam.put("age",age);
        payParam.put("amount",amount);
        payParam.put("app_id","PAY_APP_ID");
        payParam.put("game_id",game_id);
        payParam.put("timeline",tim);
        StringBuilder sb=new StringBuilder();
        // The signed text lists the same six fields in alphabetical key order, joined with "&".
        // The constant is appended right after the timeline value with no separator. Any change to
        // a map value or key must be mirrored here, or the MD5 sign will not match.
        sb.append("account=").append(account).append("&")
                .append("age=").append(age).append("&")
                .append("amount=").append(amount).append("&")
                .append("app_id=").append("PAY_APP_ID").append("&")
                .append("game_id=").append(game_id).append("&")
                .append("timeline=").append(tim)
                .append("PAY_SIGN_SECRET");
        String sign = CryptUtils.getMD5(sb.toString());
        payParam.put("sign", sign);

        MelleRelLog.d(sLogTag, "payParam=" + payParam.toString());
        String url = "https://fcm.sdk-vendor.example/payment/get/info";

        MelleRelLog.d(sLogTag, "getOrderId: 拼接http参数结束，开始http请求");

        // Uses the single-URL overload of send, with a fixed endpoint instead of a URL list from
        // MelleRelUrlManager.
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, payParam, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
                MelleRelLog.d(sLogTag, "checkPayFcm: http回调");
                int status;
                String msg;
                try {
                    MelleRelLog.d(sLogTag, "checkPayFcm: 开始解析code msg");
                    // optString returns "" when "code" is absent. Only "30100" leads to the data
                    // branch.
                    String strcode = json.optString("code");
                    if(!strcode.equals("30100")){
                        MelleRelLog.d(sLogTag, "checkPayFcm: 获取用户防沉迷失败");
                        msg=json.optString("msg");
                        // A non-numeric code, such as the "" from a missing field, makes parseInt
                        // throw. The catch then reports the payment as allowed.
                        status = Integer.parseInt(strcode);
                        int statuss=json.optInt("status");
                        // 这两种状态仍允许支付
                        if(statuss==-2||statuss==429){
                            status=1;
                        }
                    }else{

                        // If "data" is missing, optJSONObject returns null. The next line then
                        // throws, and the catch allows the payment.
                        JSONObject data=json.optJSONObject("data");
                        int is_forbid = data.optInt("is_forbid");
                        int forbid_status= data.optInt("forbid_status");
                        if(is_forbid==1){
                            // For example, forbid_status 2 picks payTips[2], while 7 falls back to
                            // the reply's msg.
                            String tip = (forbid_status >= 0 && forbid_status < payTips.length)
                                    ? payTips[forbid_status] : json.optString("msg");
                            ToastCompat.makeText(context,tip, Toast.LENGTH_LONG).show();
                            // Forbidden is reported as -1, with the same tip that was shown in the
                            // toast as the message.
                            status=-1;
                            //禁止支付信息
                            msg= tip;
                        }else{
                            status=1;
                            msg= "允许支付";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MelleRelLog.d(sLogTag, "checkPayFcm: 解析数据失败"+e.getMessage());
                    // Any parsing failure is reported as allowed (status 1) rather than as an
                    // error.
                    status = 1;
                    msg = "允许支付";
                }
                MelleRelLog.d(sLogTag, "json result :" + json.toString() + ",status=" + status + ", msg=" + msg);
                if (callBack != null) {
                    callBack.callBack(status,  msg);
                }
            }
        });
    }

    /**
     * Reports online time to the anti-addiction service. It is signed the same way as checkPayFcm
     * but with device_id in place of age and amount, and it uses the FCM app id and secret. The
     * reply is only logged, and no caller is notified.
     */
    public static void statisticsTime(String game_id,String account,String imei) {
        MelleRelLog.d(sLogTag, "checkPayFcm: 开始拼接http参数");
        final Map<String, String> fcmParam = new HashMap<String, String>();
        long time = System.currentTimeMillis() / 1000;
        final String tim=String.valueOf(time);
        fcmParam.put("account",account);
        fcmParam.put("app_id","FCM_APP_ID");
        fcmParam.put("device_id",imei);
        fcmParam.put("game_id",game_id);
        fcmParam.put("timeline",tim);
        StringBuilder sb=new StringBuilder();
        // Keys are again in alphabetical order, ending with the timeline value followed directly
        // by the constant, to match the map sent below.
        sb.append("account=").append(account).append("&")
                .append("app_id=").append("FCM_APP_ID").append("&")
                .append("device_id=").append(imei).append("&")
                .append("game_id=").append(game_id).append("&")
                .append("timeline=").append(tim)
                .append("FCM_SIGN_SECRET");
        String sign = CryptUtils.getMD5(sb.toString());
        fcmParam.put("sign", sign);
        
        MelleRelLog.d(sLogTag, "fcmParam=" + fcmParam.toString());
        String url = "https://fcm.sdk-vendor.example/fcm/record/online-batch";
        
        // Fire-and-forget. The handler only logs the reply.
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, fcmParam, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
            	MelleRelLog.d(sLogTag, "JSONObject obj:" + json.toString());
            }
        });
    }


    /**
     * Looks up the user's anti-addiction state using the same signed parameters as statisticsTime,
     * but at the info endpoint.
     */
    public static void getFcmInfo(String game_id, String account,String imei, final OnGetFcmInfoCallback callback) {
        MelleRelLog.d(sLogTag, "checkPayFcm: 开始拼接http参数");
        final Map<String, String> fcmParam = new HashMap<String, String>();
        long time = System.currentTimeMillis() / 1000;
        final String tim=String.valueOf(time);
        fcmParam.put("account",account);
        fcmParam.put("app_id","FCM_APP_ID");
        fcmParam.put("device_id",imei);
        fcmParam.put("game_id",game_id);
        fcmParam.put("timeline",tim);
        StringBuilder sb=new StringBuilder();
        sb.append("account=").append(account).append("&")
                .append("app_id=").append("FCM_APP_ID").append("&")
                .append("device_id=").append(imei).append("&")
                .append("game_id=").append(game_id).append("&")
                .append("timeline=").append(tim)
                .append("FCM_SIGN_SECRET");
        String sign = CryptUtils.getMD5(sb.toString());
        fcmParam.put("sign", sign);
        
        MelleRelLog.d(sLogTag, "fcmParam=" + fcmParam.toString());
        String url = "https://fcm.sdk-vendor.example/fcm/v2/get/info";
        
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, fcmParam, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
            	MelleRelLog.d(sLogTag, "JSONObject obj:" + json.toString());
            	String strcode = json.optString("code");
            	// The callback fires only when code is "30100" and "data" is a non-empty array.
            	// Any other reply ends here without notifying the caller.
            	if(strcode.equals("30100")){
            		JSONArray arrData = json.optJSONArray("data");
            		if(arrData != null && arrData.length() > 0) {
            			// Only the first array element is read. Fields missing from it come back
            			// from optInt as 0.
            			JSONObject obj = arrData.optJSONObject(0);
            			int is_fcm = obj.optInt("is_fcm");
            			int is_warning = obj.optInt("is_warning");
            			int fcmStatus = obj.optInt("fcm_status");
            			// The argument order is is_fcm, fcm_status, is_warning, which differs from
            			// the order the fields are read above.
            			callback.onCallback(is_fcm, fcmStatus, is_warning);
            		}
            		
            	}
            	
            	
            }
        });
    }


    /**
     * Sends the same parameters to the same login-verify URLs as loginVerify. It records no stat
     * event, shows no progress bar, uses BCoreLog, and reports through IVerifyCallback.onFinish.
     */
    public static void getUserInfo(String uid, String token, final IVerifyCallback callBack) {
        BCoreLog.d("getUserInfo");
        BCoreLog.d("getUserInfo: 开始拼接http参数");
        final Map<String, String> loginParam = new HashMap<String, String>();
        loginParam.put("user_id", uid);
        loginParam.put("token", token);
        // 具体设备信息
        loginParam.put("data", CryptUtils.base64Encode(MelleRelManager.getInstance().getDeviceData().getBytes()));
        BCoreLog.d("loginParam=" + loginParam.keySet());
        String[] urls = MelleRelUrlManager.getInstance().getLoginVerifyUrls();
        BCoreLog.d("getUserInfo: 拼接完毕，开始http请求");
        new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, loginParam, new IHttpRequestJsonCallBack() {
            @Override
            public void callBack(JSONObject answer) {
                // The reply is serialized and then parsed again into a new JSONObject. resp is
                // kept so the success branch can hand the raw text to the caller.
                String resp = answer.toString();
                BCoreLog.d("getUserInfo: http回调");
                int status;
                String msg;
                try {
                    JSONObject json = new JSONObject(resp);
                    BCoreLog.d("getUserInfo: 开始解析static msg");
                    status = json.getInt("status");
                    msg = json.getString("msg");
                } catch (Exception e) {
                    msg = Log.getStackTraceString(e);
                    BCoreLog.d("getUserInfo: 登录验证失败");
                    // A parse failure is reported as -123, with the full stack trace text as the
                    // message instead of just the exception message.
                    status = -123;
                }

                // Success here is the literal status 1, not ErrorCode.SUCCESS. In that case the
                // caller gets the whole reply text.
                if (status == 1) {
                    msg = resp;
                    BCoreLog.d("getUserInfo: 登录验证成功");
                }

                if (callBack != null) {
                    BCoreLog.d("getUserInfo: 开始调用httpcallback");
                    callBack.onFinish(status, msg);
                }
            }
        });
    }
}
