// Stand-in for Firebase instance id (not served by Maven Central).
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id (not served on Maven Central): the token is a random id
 * made on first use and kept for the life of the process.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * The token of this instance.
     */
    public synchronized String getToken() {
        // Never null here, whereas Firebase's getToken can return null until a token is available.
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
