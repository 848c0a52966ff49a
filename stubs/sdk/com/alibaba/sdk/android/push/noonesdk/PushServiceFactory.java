/*
 * Stand-in for the push SDK, which can't be had here (the push service is not rebuilt): the device
 * id is made once and kept.
 */
package com.alibaba.sdk.android.push.noonesdk;

import java.util.UUID;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService();

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    public static class CloudPushService {
        private final String deviceId = UUID.randomUUID().toString();

        public String getDeviceId() {
            return deviceId;
        }
    }
}
