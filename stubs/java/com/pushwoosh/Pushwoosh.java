/*
 * Plain stand-in of the Pushwoosh push-notification service's client (a push service is not rebuilt here;
 * the served com.pushwoosh:pushwoosh 4.x lacks this API). Registering gives this device a push token,
 * which the app sends to the school's server as NotificationID.
 */
package com.pushwoosh;

import java.util.UUID;

public class Pushwoosh {

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private String pushToken;

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized void registerForPushNotifications() {
        if (pushToken == null) {
            pushToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getPushToken() {
        return pushToken;
    }
}
