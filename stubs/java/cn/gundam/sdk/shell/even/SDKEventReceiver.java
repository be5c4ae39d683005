// Stand-in for the UC game SDK (sign-in and billing service, not served by any registry):
// just enough for the plugin to run; not the real SDK.
package cn.gundam.sdk.shell.even;

/** Base for event receivers; handlers are its subclass's methods marked with {@link Subscribe}. */
public abstract class SDKEventReceiver {
}
