/*
 * Callback that receives three integer status values in one call.
 */
package com.elvano.su.platform.utils.callback;

public interface OnGetFcmInfoCallback {
    void onCallback(int is_fcm, int fcm_status, int is_warning);
}
