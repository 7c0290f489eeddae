// Stand-in for Firebase Cloud Messaging's message (not served by Maven Central).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's message (not served on Maven Central). It is read from
 * the extras of the intent that delivers it: the extra "notification_body" is the notification
 * text, every other string extra is a data pair.
 */
public class RemoteMessage {

    public static final String NOTIFICATION_BODY = "notification_body";

    private final Map<String, String> data = new HashMap<>();
    private Notification notification;

    public RemoteMessage(Bundle extras) {
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (NOTIFICATION_BODY.equals(key)) {
                notification = new Notification(String.valueOf(value));
            } else if (value instanceof String) {
                // Every other string extra becomes a data pair here, while Firebase's own
                // RemoteMessage leaves reserved keys, such as "from" and those starting with
                // "google." or "gcm.", out of getData.
                data.put(key, (String) value);
            }
        }
    }

    /**
     * The data pairs of the message.
     */
    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification part, or null when the message has none.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        /**
         * The notification text.
         */
        public String getBody() {
            return body;
        }
    }
}
