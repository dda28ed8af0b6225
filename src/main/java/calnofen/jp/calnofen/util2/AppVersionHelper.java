/*
 * Reads the versionName of the calling app's own package from the PackageManager, returning null
 * when the package lookup fails.
 */
package calnofen.jp.calnofen.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionHelper {

    private static final String TAG = AppVersionHelper.class.getSimpleName();

    public static String getVersionName(Context c) {
        PackageManager pm = c.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(c.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
            Logger.logVerbose(TAG, e.toString());
        }
        // Null here means either the lookup threw or the package declares no versionName.
        return versionName;
    }
}
