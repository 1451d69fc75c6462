// Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by any registry). It starts the
// kits it is given, once per process; no Fabric service is contacted.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean started;

    public static synchronized void with(Context context, Kit... kits) {
        if (started) {
            return;
        }
        started = true;
        for (Kit kit : kits) {
            kit.onStart(context);
        }
    }
}
