package com.quadanor.market;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host: the stand-in market server, then the launcher activity as Android starts it.
 * Not a test (surefire leaves it out); run it with
 *   mvn -q test -Dtest=StartApp -Dtap=home_tab,apps_tab -Dtype=search_edit:chess
 * -Dtap: view id names or visible texts to tap in order; -Dtype: id:text, entered as soon as that view shows.
 * The screen is printed after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws java.io.IOException {
        // Installed notes v1 and chat v10 are older than the catalogue, and chess v2 matches it,
        // so two updates are on offer.
        Host.install("com.example.notes", "记事本", 1, 409600); // the catalogue has v3, chat v12, chess v2
        Host.install("com.example.chat", "聊天", 10, 2936012);
        Host.install("com.example.chess", "象棋", 2, 1572864);
        Host.startServer();
        try {
            Activity a = Host.launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
            System.out.print(Host.screen(a));
            String type = System.getProperty("type", "");
            // Before each tap, the pending text is entered once its view is on the current screen.
            for (String word : (System.getProperty("tap", "") + ",").split(",")) {
                if (type.contains(":") && Host.find(a.getWindow().getDecorView(), type.substring(0, type.indexOf(':'))) != null) {
                    System.out.println("-- type " + type);
                    // The id is everything before the first colon and the text everything after
                    // it, so the text may itself contain colons.
                    a = Host.type(type.substring(0, type.indexOf(':')), type.substring(type.indexOf(':') + 1));
                    System.out.print(Host.screen(a));
                    // Cleared so the text is entered at most once.
                    type = "";
                }
                if (!word.isEmpty()) {
                    System.out.println("-- tap " + word);
                    a = Host.tap(word);
                    System.out.print(Host.screen(a));
                }
            }
        } finally {
            Host.stopServer();
        }
    }
}
