/*
 * Receives init's outcome; initServer passes the server's error text to onFailed.
 */
package com.data.datasdk.callback;

public interface MinigameInitCallback {
    void onSuccess(int channel_id, String channel_description);

    void onFailed(String channel_description);
}
