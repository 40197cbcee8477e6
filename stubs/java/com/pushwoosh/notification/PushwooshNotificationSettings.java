/*
 * Plain stand-in of the Pushwoosh client's notification settings (see com.pushwoosh.Pushwoosh).
 */
package com.pushwoosh.notification;

public final class PushwooshNotificationSettings {

    private static boolean multiNotificationMode;

    private PushwooshNotificationSettings() {
    }

    public static void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }
}
