/*
 * Tests the role report, logout and exit. Role JSON from the bridge becomes the SDK's role params,
 * and logout clears the token and account and shows the login screen with its video playing. The
 * back key exits with status 0.
 */
package com.eltavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mellerel.framework.MelleRelManager;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

/**
 * The role report, logout and exit, from the game's bridge and the back key.
 */
public class RoleLogoutExitTest extends AppTest {
	/**
	 * Format fills in roleLevel and a tail that either carries or omits roleCreateTime.
	 */
	private static final String ROLE = "{\"roleId\":\"r7\",\"roleName\":\"Ann\",\"roleLevel\":%d,\"vip\":2,"
			+ "\"serverId\":\"5\",\"serverName\":\"S5\",\"opSid\":\"op5\"%s}";

	@Test
	public void roleInfoIsSubmittedToUc() throws Exception {
		launchLoggedIn();
		bridge("roleInfo", "createRole", String.format(ROLE, 1, ",\"roleCreateTime\":1700000000"));
		SDKParams role = UCGameSdk.defaultSdk().getLastRoleData();
		assertEquals("r7", role.get("roleId"));
		assertEquals("Ann", role.get("roleName"));
		assertEquals(1L, role.get("roleLevel"));
		assertEquals(1700000000L, role.get("roleCTime"));
		// The zone id comes from opSid, not serverId.
		assertEquals("op5", role.get("zoneId"));
		assertEquals("S5", role.get("zoneName"));

		bridge("roleInfo", "levelUp", String.format(ROLE, 9, ",\"roleCreateTime\":1700000000"));
		assertEquals(9L, UCGameSdk.defaultSdk().getLastRoleData().get("roleLevel"));

		// Without a creation time nothing is submitted.
		SDKParams last = UCGameSdk.defaultSdk().getLastRoleData();
		// A creation time of 0 is only logged as an empty value. A missing creation time throws,
		// and the last submitted data stays the same object.
		bridge("roleInfo", "enterGame", String.format(ROLE, 10, ",\"roleCreateTime\":0"));
		assertTrue(logged("获取到的角色信息有空值r7;Ann,0"));
		assertThrows(NullPointerException.class, () -> bridge("roleInfo", "enterGame", String.format(ROLE, 10, "")));
		assertSame(last, UCGameSdk.defaultSdk().getLastRoleData());
	}

	@Test
	public void logoutClearsTheTokenAndShowsTheLoginScreen() throws Exception {
		launchLoggedIn();
		bridge("logout");
		assertEquals(1, lastResult("logout").getIntValue("code"));
		assertNull(GameParamsHandler.getInstance().getAccessToken());
		assertNull(MelleRelManager.getInstance().getGameData().getAccountId());
		assertEquals(View.VISIBLE, loginView().getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf((CustomVideoView) loginView().getChildAt(0)).getCurrentVideoState());
	}

	@Test
	public void backKeyExitsTheGame() {
		launchLoggedIn();
		// Turns System.exit into an exception that carries its status; the empty permission check
		// lets everything else pass.
		SecurityManager trap = new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		};
		System.setSecurityManager(trap);
		try {
			activity.onBackPressed();
			// The exit happens while the looper idles, so this endless wait ends only through the
			// trapped exit.
			SecurityException exit = assertThrows(SecurityException.class, () -> waitFor("exit", () -> false));
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Cleared in finally so the trap does not outlive this test.
			System.setSecurityManager(null);
		}
		// The exit result is still reported and the activity finishes.
		assertEquals(1, lastResult("exit").getIntValue("code"));
		assertTrue(activity.isFinishing());
	}
}
