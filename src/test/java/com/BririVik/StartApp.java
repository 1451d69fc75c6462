package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend replacement, launches the launcher activity
 * (SplashActivity), follows its route and saves a PNG of each screen it reaches under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Backend.start();
        Screens.signPackage();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int step = 1; screen != null && step <= 5; step++) {
            String name = screen.getClass().getSimpleName();
            Screens.save(screen, step + "-" + name);
            System.out.println("StartApp: reached " + name);
            Intent next = Screens.nextStarted(screen, 5000);
            screen = next == null ? null : Screens.launch(next);
        }
    }
}
