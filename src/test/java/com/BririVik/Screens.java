package com.BririVik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Test helpers: run the main looper while background work finishes, follow started activities, save screens. */
public final class Screens {
    private Screens() {
    }

    /** Gives the app's package a signature, as an installed (signed) app has: SplashActivity digests it. */
    public static void signPackage() {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures =
                new android.content.pm.Signature[] {new android.content.pm.Signature("0a1b2c3d")};
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds or the time is up: millis both of real
     * time and of the looper's clock (a loaded machine turns the loop slower), and, while an AsyncTask is still at
     * work (a loaded machine runs the background work slower), up to three times millis of real time. So a pause whose
     * condition never holds lasts about millis on a machine at rest.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long start = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (long spent = 0; spent < millis || SystemClock.uptimeMillis() - clock < millis
                || tasks.getActiveCount() > 0 && spent < 3 * millis; spent = System.currentTimeMillis() - start) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Waits until the activity starts another one and returns that intent (null if none). */
    public static Intent nextStarted(Activity activity, long millis) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
