package com.eltaria.plant22;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The start command (see README): launches the app under Robolectric as Android would, allows the
 * permission dialog, passes each page call of -Dapp.calls ("action arg; action arg") through
 * Cordova's bridge, then prints what the page got and the events the stand-in server recorded.
 * It asserts nothing and is left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.allowPermissions();
        host.run(2000);
        for (String call : System.getProperty("app.calls", "").split(";")) {
            String[] words = call.trim().split("\\s+", 2);
            if (words[0].isEmpty()) continue;
            String answer = host.call(words[0], words.length > 1 ? words[1] : null);
            System.out.println("#### page call " + call.trim() + " -> bridge answer: " + answer);
            host.run(2000);
        }
        for (String url : RecordingWebView.urls) {
            System.out.println("#### page got: " + url);
        }
        for (Map<String, String> event : host.server.events()) {
            System.out.println("#### server event: " + event);
        }
        host.controller.pause().stop().destroy();
    }
}
