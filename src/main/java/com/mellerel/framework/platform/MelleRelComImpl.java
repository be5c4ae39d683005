package com.mellerel.framework.platform;

import com.elvano.android.framework.CryptUtils;

import java.nio.charset.StandardCharsets;

public class MelleRelComImpl {

    /**
     * The login token the platform's server verifies: the Base64 of the login JSON.
     */
    public static String generateTokenEx(String json) {
        // UTF-8 is fixed, so non-ASCII text in the JSON gives the same token on every device.
        return CryptUtils.base64Encode(json.getBytes(StandardCharsets.UTF_8));
    }
}
