/*
 * A shared lookup that reads the server URLs from PlatformConfig under fixed keys each time it is
 * asked.
 */
package com.mellerel.framework;

import com.mellerel.framework.data.PlatformConfig;

/**
 * The platform server's URLs, as mellerel_config.json names them.
 */
public class MelleRelUrlManager {
    private static final MelleRelUrlManager instance = new MelleRelUrlManager();

    public static MelleRelUrlManager getInstance() {
        return instance;
    }

    public String[] getLoginVerifyUrls() {
        return PlatformConfig.getInstance().getUrls("login_verify_urls");
    }

    public String[] getOrderIDUrls() {
        return PlatformConfig.getInstance().getUrls("order_id_urls");
    }

    public String getOtherUrl() {
        // The single other URL falls back to "" when the key is missing; the list getters return
        // whatever PlatformConfig.getUrls gives.
        return PlatformConfig.getInstance().getData("other_url", "");
    }

    public String[] getOtherUrls() {
        return PlatformConfig.getInstance().getUrls("other_urls");
    }
}
