/*
 * Turns MelleRel SDK callbacks into app actions through one listener that dispatches on module and
 * function name. Each handler parses the JSON result, and code 1 means success. Login, logout and
 * anti-addiction results update the access token in GameParamsHandler and then drive MainActivity
 * to re-login, exit, offer a restart or notify JavaScript. After a successful init, the login page
 * is opened and then login is invoked, and its result later stores the token.
 */
package com.eltavel;

import android.util.Log;
import android.view.View;

import com.hb.dialog.myDialog.MyAlertDialog;
import com.mellerel.openapi.OnMelleRelListener;
import com.mellerel.openapi.MelleRel;
import com.elvano.android.framework.JsonUtils;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.bcore.base.BCoreLog;

/**
 * Routes MelleRel callbacks to handlers. The activity is kept in a static field, so
 * getMelleRelListener must run before any callback that touches mActivity.
 */
public class GameReultHandler {
	/**
	 * Each getMelleRelListener call replaces this, so every callback goes to the most recently
	 * passed activity.
	 */
	private static MainActivity mActivity;
	private static final String TAG = GameReultHandler.class.getSimpleName();

	private static final class InstanceImpl {
		private static final GameReultHandler mInstance = new GameReultHandler();
	}

	/**
	 * Always returns the same listener instance and only rebinds the activity.
	 */
	public static OnMelleRelListener getMelleRelListener(
			MainActivity mainActivity) {
		mActivity = mainActivity;
		return InstanceImpl.mInstance.mMelleRelListener;
	}

	private GameReultHandler() {

	}

	/**
	 * Module or function names that match no branch are only logged by the first statement and
	 * otherwise ignored.
	 */
	private OnMelleRelListener mMelleRelListener = new OnMelleRelListener() {

		@Override
		// 接收sdk返回的结果，moduleName=所有接口功能类目名称，funcName=功能方法名，result=注接口调用结果
		public void onMelleRel(String moduleName, String funcName, String result) {
			Log.d(TAG, "moduleName：" + moduleName + "\nfuncName：" + funcName
					+ "\nresult：" + result);
			if ("platform".equals(moduleName)) {
				/* 平台api接口 */
				if ("init".equals(funcName)) {
					// 初始化
					init(result);
				} else if ("login".equals(funcName)) {
					// 登陆结果
					login(result);
				} else if ("exit".equals(funcName)) {
					// 退出
					exit(result);
				} else if ("logout".equals(funcName)) {
					// 注销
					logout(result);
				} else if ("pay".equals(funcName)) {
					// 支付结果
					pay(result);
				} else if ("payOrderId".equals(funcName)) {
					// 获取订单号
					payOrderId(result);
				} else if ("fcmStatistics".equals(funcName)) {
					// 防沉迷
					JSONObject orignObj = JsonUtils.parseObject(result);
					// Only code 1 reads the data object. Any other code skips the anti-addiction
					// handling completely.
					int orignCode = orignObj.getIntValue("code");
					if (orignCode == 1) {
						JSONObject dataObj = orignObj.getJSONObject("data");
						String is_fcm = dataObj.getString("is_fcm");
						String fcm_status = dataObj.getString("fcm_status");
						String is_warning = dataObj.getString("is_warning");
						fcm(is_fcm, fcm_status, is_warning);
					}
				}
			} else if ("tools".equals(moduleName)) {
				/* 工具api接口 */
				if ("alert".equals(funcName)) {
					// alert弹窗结果
					dealAlert(result);
				}
			} else if ("mobsharesdk".equals(moduleName)) {
				/* MobShareSDK api接口 */
				if ("mobShare".equals(funcName)) {
					// Share results are only logged: code 1 is success, 2 is cancel, and any other
					// value is failure.
					JSONObject orignObj = JsonUtils.parseObject(result);
					int shareCode = orignObj.getIntValue("code");
					if (1 == shareCode) {
						String msg = orignObj.getString("msg");
						BCoreLog.e("分享成功");
					} else if (2 == shareCode) {
						String msg = orignObj.getString("msg");
						BCoreLog.e("分享取消,msg=" + msg);
					} else {
						String msg = orignObj.getString("msg");
						BCoreLog.e("分享失败,msg=" + msg);
					}
				}
			}
		}
	};

	/**
	 * When is_fcm is "1" the player is blocked. The token is cleared, the activity's login runs,
	 * and a dialog chosen by fcm_status is shown, with unknown statuses using the generic message.
	 * Otherwise, is_warning "1" shows a 15-minute warning. JavaScript is notified in every case.
	 */
	public void fcm(String is_fcm, String fcm_status, String is_warning) {
		if (is_fcm.equals("1")) {// 防沉迷
			String message = "";
			switch (fcm_status) {
			case "1":
				message = "由于您未成年，已被纳入防沉迷系统，每日晚22：00至次日8:00 不允许游戏";
				break;
			case "2":
				message = "由于您未成年，已被纳入防沉迷系统，法定节假日已达到最大游戏时长3小时";
				break;
			case "3":
				message = "由于您未成年，已被纳入防沉迷系统，非法定节假日已达到最大游戏时长1.5小时";
				break;
			case "4":
				message = "游客账号达到最大游戏时长";
				break;
			default:
				message = "由于您未成年，已被纳入防沉迷系统";
				break;
			}
			// Clearing the token first makes isLogin false before the activity's login runs.
			GameParamsHandler.getInstance().setAccessToken(null);
			Log.d(TAG, "防沉迷成功");
			mActivity.login();
			// Tapping outside cannot dismiss this dialog, so the exit button, which calls the
			// activity's exit, is the only way out.
			new MyAlertDialog(mActivity).builder().setCanceledOnTouchOutside(false).setTitle("提示").setMsg(message).setPositiveButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivity.exit();
                }
            }).show();
		} else if (is_warning.equals("1")) {// 防沉迷预警
			new MyAlertDialog(mActivity).builder().setCanceledOnTouchOutside(false).setTitle("提示").setMsg("由于您未成年，已被纳入防沉迷系统，今日可游戏时间剩余15分钟").setPositiveButton("确认", new View.OnClickListener() {

				@Override
				public void onClick(View view) {

				}
			}).show();
		}
		// The three values are joined with underscores, for example "1", "2" and "0" give "1_2_0".
		mActivity.callJs("fcm", is_fcm + "_" + fcm_status + "_" + is_warning);
	}

	/**
	 * Only logs the outcome. Code 1 is success, and other codes log the code and msg.
	 */
	public void pay(String result) {
		Log.d(TAG, "支付完毕");
		JSONObject orignObj = JsonUtils.parseObject(result);
		int payCode = orignObj.getIntValue("code");
		if (1 == payCode) {
			Log.d(TAG, "pay success");
		} else {
			String msg = orignObj.getString("msg");
			Log.d(TAG, "pay failed: " + payCode + ", " + msg);
		}
	}

	/**
	 * The order id is read as the "data" string and only logged, not stored.
	 */
	private void payOrderId(String result) {
		JSONObject orignObj = JsonUtils.parseObject(result);
		String orderId = orignObj.getString("data");
		Log.d(TAG, "payOrderId success: " + orderId);
		Log.d("mellerel", "获取订单成功： " + orderId);
	}

	/**
	 * A non-1 code logs and returns early. Otherwise the "data" text is compared with the confirm
	 * label.
	 */
	private void dealAlert(String result) {
		JSONObject orignObj = JsonUtils.parseObject(result);
		int alertCode = orignObj.getIntValue("code");
		if (1 != alertCode) {
			String msg = orignObj.getString("msg");
			Log.d(TAG, "alert failed: " + alertCode + ", " + msg);
			return;
		}
		String data = orignObj.getString("data");
		boolean isOkAlert = "确认".equals(data);
		Log.d(TAG, "result: " + data);
	}

	/**
	 * On failure the token is kept. On success it is cleared before the activity's login, just as
	 * in the anti-addiction block.
	 */
	public void logout(String result) {
		JSONObject orignObj = JsonUtils.parseObject(result);
		int logoutCode = orignObj.getIntValue("code");
		if (1 != logoutCode) {
			String msg = orignObj.getString("msg");
			Log.d(TAG, "注销失败:\ncode=" + logoutCode + "\nmsg=" + msg);
			return;
		}
		GameParamsHandler.getInstance().setAccessToken(null);
		Log.d(TAG, "注销成功");
		mActivity.login();
	}

	/**
	 * The activity is finished before System.exit(0) ends the process. A non-1 code only logs.
	 */
	private void exit(String result) {
		JSONObject orignObj = JsonUtils.parseObject(result);
		int exitCode = orignObj.getIntValue("code");
		if (1 == exitCode) {
			// finish your activity first.
			mActivity.finish();
			// then close this process.
			System.exit(0);
		} else {
			String msg = orignObj.getString("msg");
			Log.d(TAG, "exit failed: " + exitCode + ", " + msg);
		}
	}

	/**
	 * On success the login page is opened and then login is invoked, and the login result arrives
	 * through the "login" branch. On failure the user is offered a restart.
	 */
	private void init(String result) {
		Log.d(TAG, "准备开始登录");
		JSONObject initObj = JsonUtils.parseObject(result);
		int initCode = initObj.getIntValue("code");
		if (initCode == 1) {
			Log.d("mellerel", "初始化成功");
			MelleRel.invoke("platform", "openLoginPage", null);// 打开登录界面
			MelleRel.invoke("platform", "login", null);// 登录
		} else {
			String msg = initObj.getString("msg");
			mActivity.alertReStart("登录失败是否重启游戏？");
			Log.d(TAG, "登录失败:" + msg);
		}
	}

	/**
	 * On success the osdk_ticket from the data object becomes the access token before the
	 * activity's login is called. Any other code logs and changes nothing.
	 */
	private void login(String result) {
		JSONObject resultObj = JsonUtils.parseObject(result);
		int loginCode = resultObj.getIntValue("code");
		if (1 != loginCode) {
			String msg = resultObj.getString("msg");
			Log.d(TAG, "登录失败：\ncode=" + loginCode + "\nmsg=" + msg);
			return;
		}

		JSONObject loginObj = resultObj.getJSONObject("data");
		Log.d(TAG, "登录成功：登录成功，点击（已登录）注销" + "\ncode=" + loginCode
				+ "\nmsg=" + resultObj.getString("msg"));
		String token = loginObj.getString("osdk_ticket");
		GameParamsHandler.getInstance().setAccessToken(token);
		Log.e("", "token received");
		mActivity.login();
	}
}
