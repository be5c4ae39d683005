/*
 * Tests the game's pay call from the bridge. A valid price gets an order and a sign from the other
 * service, then opens the SDK pay page, which closes unpaid. The error cases swap other_url in the
 * loaded config to reach each code, and the finally block restores it.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mellerel.framework.data.PlatformConfig;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's pay, through an order and the server's sign, to the UC stand-in's pay page.
 */
public class PayTest extends AppTest {
	/**
	 * The price is filled in by format; a price of 0 makes the server refuse the order.
	 */
	private static final String PAY = "{\"price\":%d,\"productId\":\"gem6\",\"productName\":\"60 gems\","
			+ "\"productDesc\":\"gems\",\"pointRate\":10,\"pointName\":\"gem\",\"orderTitle\":\"gems\",\"extra\":\"x1\"}";

	@Test
	public void payGetsAnOrderAndASignAndOpensUcPay() throws Exception {
		launchLoggedIn();
		bridge("pay", String.format(PAY, 6));

		JSONObject order = lastResult("payOrderId");
		assertEquals(1, order.getIntValue("code"));
		assertTrue(order.getString("data").startsWith("ORD"));
		// Closing the page unpaid sends no pay result, so the amount and the sign are checked in
		// the log.
		waitFor("UC pay page closed unpaid", () -> logged("支付界面关闭"));
		assertTrue(logged("'orderAmount':'6.0'"));
		assertTrue(logged("other接口返回的消息为:{\"sign\":"));
		assertTrue(results("pay").isEmpty());
	}

	@Test
	public void payErrorsReachTheirCodes() throws Exception {
		launchLoggedIn();
		// Empty and undefined payloads must not reach the framework's pay invoke.
		bridge("pay", "undefined");
		bridge("pay", "");
		assertFalse(logged("invoke platform.pay"));

		// The order refused (no amount).
		bridge("pay", String.format(PAY, 0));
		JSONObject refused = lastResult("pay");
		assertEquals(-1, refused.getIntValue("code"));
		assertTrue(refused.getString("msg").contains("order refused"));

		// This is the cached config object itself, so a change to other_url applies to the next
		// pay.
		org.json.JSONObject config = ReflectionHelpers.getField(PlatformConfig.getInstance(), "config");
		String otherUrl = config.getString("other_url");
		try {
			// The other service refuses.
			config.put("other_url", SERVER + "/nothing");
			bridge("pay", String.format(PAY, 6));
			waitFor("other refused", () -> lastResult("pay").getIntValue("code") == -10204);
			assertEquals("请求other出错|-1|not found", lastResult("pay").getString("msg"));

			// Other answers data without a sign.
			String token = java.util.Base64.getEncoder().encodeToString("{\"sid\":\"s\"}".getBytes());
			// The verify endpoint answers this token with data that has no sign, which gives
			// -10205.
			config.put("other_url", SERVER + "/login/verify?token=" + token);
			bridge("pay", String.format(PAY, 6));
			waitFor("no sign", () -> lastResult("pay").getIntValue("code") == -10205);
			assertTrue(lastResult("pay").getString("msg").startsWith("解析json出错|"));

			// Other does not answer.
			config.put("other_url", "http://127.0.0.1:9/");
			bridge("pay", String.format(PAY, 6));
			waitFor("empty", () -> "pay json is empty".equals(lastResult("pay").getString("msg")));
			assertEquals(-10205, lastResult("pay").getIntValue("code"));
		} finally {
			config.put("other_url", otherUrl);
		}
	}
}
