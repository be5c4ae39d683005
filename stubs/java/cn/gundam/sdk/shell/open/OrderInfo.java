// Stand-in for the UC game SDK (sign-in and billing service, not served by any registry):
// just enough for the plugin to run; not the real SDK.
package cn.gundam.sdk.shell.open;

/** The order the SDK reports after a pay call. */
public class OrderInfo {

    private final String orderId;
    private final float orderAmount;
    private final int payWay;
    private final String payWayName;

    public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
        this.orderId = orderId;
        this.orderAmount = orderAmount;
        this.payWay = payWay;
        this.payWayName = payWayName;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return orderAmount;
    }

    public int getPayWay() {
        return payWay;
    }

    public String getPayWayName() {
        return payWayName;
    }
}
