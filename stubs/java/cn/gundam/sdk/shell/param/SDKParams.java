// Stand-in for the UC game SDK (sign-in and billing service, not served by any registry):
// just enough for the plugin to run; not the real SDK.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named parameters for SDK calls. */
public class SDKParams extends HashMap<String, Object> {
}
