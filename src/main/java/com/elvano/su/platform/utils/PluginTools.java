/*
 * Wraps payment ordering, login verification, user lookup and auxiliary data requests, and turns
 * the server's flags into results on the global callback manager or the caller's callback.
 * getOrderId collects payment fields from SdkConfig, the game data and the device, then asks
 * DomainComImpl for an order id. getOrderIdByFCM runs that same order flow, but only after an
 * anti-addiction payment check passes. loginVerify and getUserInfo first turn a JSON object into a
 * token and only then verify it. getOtherInfo posts parameters and unwraps a status/msg/data
 * reply.
 */
package com.elvano.su.platform.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.IHttpRequestJsonCallBack;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.platform.IGetOrderIdCallBack;
import com.mellerel.framework.platform.IVerifyCallBack;
import com.mellerel.framework.platform.MelleRelComImpl;
import com.mellerel.framework.util.DeviceUtil;
import com.elvano.bcore.base.BCoreLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginTools extends BaseTools {

	/**
	 * 创建订单
	 *
	 * @param paySdkName   插件名称
	 * @param money        金额
	 * @param payType      支付类型
	 * @param productId    商品ID
	 * @param productName  商品名称
	 * @param customData   商品自定义数据
	 * @param gameData     游戏信息
	 */
	public static void getOrderId(final String paySdkName, final int money,
			final int payType, final String productId, final String productName,
			final String customData, final GameData gameData,
			final IOrderIdSuccessCallBack callBack) {

		// Every field is read at call time, so the order reflects the current server, role and
		// account in gameData.
		String paySdkId = SdkConfig.getInstance().getSdkIdByName(paySdkName);
		String serviceId = gameData.getServerId();
		String deviceId = DeviceUtil.getDeviceID(MelleRelManager
				.getInstance().getActivity());
		String roleId = gameData.getRoleId();
		// The timestamp is in whole seconds, as a string; for example 1234567890123 ms becomes
		// "1234567890".
		String timestamp = (System.currentTimeMillis()) / 1000 + "";
		String accountId = gameData.getAccountId();

		DomainComImpl.getOrderId(money, accountId, paySdkId, serviceId, payType,
				deviceId, productId, productName, roleId, timestamp,
				customData, new IGetOrderIdCallBack() {
					@Override
					public void callBack(int flag, String message, String orderId) {
						// Flag 1 is the only success. It is reported twice: to the manager's
						// order-id listener and to the caller's onSuccess, with a product id that
						// getRelPid derives from productId and the server message. Any other flag
						// becomes a pay result, and the caller's callBack is never invoked, so
						// callers must watch the manager to learn of failures.
						if (1 == flag) {
							CallBackListenerManager.getInstance()
									.callGetOrderIdSuccessResult(message, flag,
											orderId);

							String relpid = getRelPid(productId, message);
							callBack.onSuccess(relpid, orderId);
						} else {
							CallBackListenerManager.getInstance().callPayResult(
									message, flag);
						}
					}
				});
	}

	/**
	 * 防沉迷拦截付费后创建订单
	 */
	public static void getOrderIdByFCM(final String paySdkName, final int money,
			final int payType, final String productId, final String productName,
			final String customData, final GameData gameData,
			final String gameId, final String age, final Context context,
			final IOrderIdSuccessCallBack callBack) {

		// 验证付费拦截
		DomainComImpl.checkPayFcm(gameId, gameData.getOsdkUserId(), money + "", age,
				context, new IVerifyCallBack() {
					@Override
					public void callBack(int flag, String message) {
						// This branch repeats getOrderId's body field for field, so a change to
						// one order flow has to be copied into the other.
						if (flag == 1)  // 验证通过
						{
							// 获取订单
							String paySdkId = SdkConfig.getInstance().getSdkIdByName(paySdkName);
							String serviceId = gameData.getServerId();
							String deviceId = DeviceUtil.getDeviceID(MelleRelManager
									.getInstance().getActivity());
							String roleId = gameData.getRoleId();
							String timestamp = (System.currentTimeMillis()) / 1000 + "";
							String accountId = gameData.getAccountId();

							DomainComImpl.getOrderId(money, accountId, paySdkId, serviceId, payType,
									deviceId, productId, productName, roleId, timestamp,
									customData, new IGetOrderIdCallBack() {
										@Override
										public void callBack(int flag, String message, String orderId) {
											if (1 == flag) {
												CallBackListenerManager.getInstance()
														.callGetOrderIdSuccessResult(message, flag,
																orderId);

												String relpid = getRelPid(productId, message);
												callBack.onSuccess(relpid, orderId);
											} else {
												CallBackListenerManager.getInstance().callPayResult(
														message, flag);
											}
										}
									});
						} else // 拦截充值
						{
							// A failed check is reported with the fixed code -10204, and the
							// server's message is dropped.
							CallBackListenerManager.getInstance().callPayResult("防沉迷拦截支付", -10204);
						}
					}
				}
		);
	}

	/**
	 * 登录验证
	 */
	public static void loginVerify(final String accountId, final JSONObject json) {
		// A null or empty JSON stops here with -10106, before any token is generated or request is
		// sent.
		if (json != null && json.length() > 0) {
			String token = MelleRelComImpl.generateTokenEx(json.toString());
			// An empty token is reported as -10107, and verification is skipped.
			if (TextUtils.isEmpty(token)) {
				CallBackListenerManager.getInstance().callLoginResult(
						"login verify token is empty",
						-10107);
			} else {
				DomainComImpl.loginVerify(accountId, token,
						new IVerifyCallBack() {
							@Override
							public void callBack(int flag, String message) {
								// Every flag except 26 is passed straight to the login listener,
								// failures included. Flag 26 is reported as -10104, and a
								// maintenance dialog is shown on the manager's activity.
								if (26 != flag) {
									CallBackListenerManager.getInstance().callLoginResult(
											message, flag);
								} else {
									// 玩家登录被防拉人限制，不允许玩家进入游戏
									try {
										BCoreLog.d("防拉人===");
										BCoreLog.d("ret=" + flag + ", result=" + message);
										CallBackListenerManager.getInstance().callLoginResult("登陆失败|防拉人限制===", -10104);
										new AlertDialog.Builder(MelleRelManager.getInstance().getActivity()).setMessage("游戏正在维护中，详情请咨询客服！给您带来的不便，敬请谅解！").
												setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {
														BCoreLog.d("onClick===");
													}
												}).show();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						});
			}
		} else {
			CallBackListenerManager.getInstance().callLoginResult(
					"login verify json is empty",
					-10106);
		}
	}

	/**
	 * 获取用户信息
	 */
	public static void getUserInfo(final String accountId, final JSONObject json, final IVerifyCallBack verifyCallBack) {
		// Unlike loginVerify, an empty JSON or an empty token is only logged here, so
		// verifyCallBack is never called on those paths.
		if (json != null && json.length() > 0) {
			String token = MelleRelComImpl.generateTokenEx(json.toString());
			if (TextUtils.isEmpty(token)) {
				BCoreLog.d("login verify token is empty");
			} else {
				DomainComImpl.getUserInfo(accountId, token,
						new IVerifyCallback() {
							@Override
							public void onFinish(int code, String msg) {
								if (26 != code) {
									verifyCallBack.callBack(code,msg);
								} else {
									// 玩家登录被防拉人限制，不允许玩家进入游戏
									try {
										BCoreLog.d("防拉人===");
										BCoreLog.d("ret=" + code + ", result=" + msg);
										CallBackListenerManager.getInstance().callLoginResult("登陆失败|防拉人限制===", -10104);
										new AlertDialog.Builder(MelleRelManager.getInstance().getActivity()).setMessage("游戏正在维护中，详情请咨询客服！给您带来的不便，敬请谅解！").
												setPositiveButton("确定", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialogInterface, int i) {
														BCoreLog.d("onClick===");
													}
												}).show();
									} catch (Exception ex) {
										ex.printStackTrace();
									}
								}
							}
						});
			}
		} else {
			BCoreLog.d("login verify json is empty");
		}
	}

	/**
	 * 获取其它数据信息
	 */
	public static void getOtherInfo(final Map<String, String> params, final IOtherJsonCallBack callback) {
		// A status other than 1 passes msg to the callback. Status 1 passes the "data" object
		// serialised as a string. For example, {"status":1,"msg":"ok","data":{"a":1}} yields
		// onCallBack(1, "{\"a\":1}").
		IHttpRequestJsonCallBack otherCallback = new IHttpRequestJsonCallBack() {
			@Override
			public void callBack(JSONObject json) {
				if (json != null && json.length() > 0) {
					try {
						int status = json.getInt("status");
						String msg = json.getString("msg");
						if (status != 1) {
							callback.onCallBack(status, msg);
						} else {
							String data = json.getJSONObject("data").toString();
							callback.onCallBack(status, data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callback.onCallBack(-10205, getExceptionInfo(e));
					}
				} else {
					// An empty reply does not reach the caller's callback at all. It is sent to
					// the pay-result listener instead.
					CallBackListenerManager.getInstance().callPayResult(
							"pay json is empty", -10205);
				}
			}
		};

		// A single configured URL is used when present; otherwise the request is sent to the URL
		// list.
		String url = MelleRelUrlManager.getInstance().getOtherUrl();
		if (!TextUtils.isEmpty(url)) {
			new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, url, params, otherCallback);
		} else {
			String[] urls = MelleRelUrlManager.getInstance().getOtherUrls();
			new MelleRelHttpApi().send(MelleRelHttpApi.MelleRelHttpMethod.POST, urls, params, otherCallback);
		}

	}

}
