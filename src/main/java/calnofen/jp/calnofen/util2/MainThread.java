/*
 * Lets callers check whether they are on the UI thread and queue Runnables onto it through one
 * shared Handler bound to the main Looper.
 */
package calnofen.jp.calnofen.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main (UI) thread.
 */
public class MainThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
