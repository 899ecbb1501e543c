// Stands in for Cockroach 1.x (com.wanjian.cockroach): exceptions thrown on the main loop, and uncaught
// ones on other threads, go to the handler instead of ending the app.
package com.wanjian.cockroach;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class Cockroach {
    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable e);
    }

    private static ExceptionHandler handler;

    public static synchronized void install(ExceptionHandler h) {
        boolean first = handler == null;
        handler = h;
        if (!first) return;
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handler.handlerException(t, e));
        // Robolectric drives the main looper from the test thread; a nested loop would never return.
        if ("robolectric".equals(Build.FINGERPRINT)) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable e) {
                    handler.handlerException(Looper.getMainLooper().getThread(), e);
                }
            }
        });
    }
}
