package com.cc.meeting;

import android.app.Activity;
import android.content.Intent;

import com.cc.meeting.activity.LaunchActivity;
import com.landetro.multithreaddownloader.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in server up, then the app launched as the launcher would, each screen it
 * opens saved as target/screens/NN-Name.png and its class printed; or the downloader's demo screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Rule
    public final Host host = new Host();

    @Test
    public void launch() throws Exception {
        host.start(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity shown = null;
        // At most five screens; the loop stops early when nothing is on top or the same screen
        // stays after 1.5 s.
        for (int n = 1; n <= 5; n++) {
            Activity top = host.top();
            if (top == null || top == shown) {
                break;
            }
            shown = top;
            // Two-digit numbering keeps the files in order: step 1 of LaunchActivity gives
            // "01-LaunchActivity".
            String name = String.format("%02d-%s", n, top.getClass().getSimpleName());
            Host.screenshot(top, name);
            System.out.println(top.getClass().getName() + " -> target/screens/" + name + ".png");
            // Gives the launch screen's timers time to open the next screen.
            host.run(1500);
        }
    }

    @Test
    public void downloader() throws Exception {
        MainActivity screen = host.start(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.screenshot(screen, "01-MainActivity");
        System.out.println(screen.getClass().getName() + " -> target/screens/01-MainActivity.png");
    }
}
