package calnofen.jp.calnofen.util2;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

/**
 * Shows a short Snackbar with the app theme color as its background and white action text, and
 * lets the message wrap over up to three lines.
 */
public final class SnackbarHelper {
    public static void showSnackbar(Context context, View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAppTheme));
        // snackbar_text is the support library's own message TextView inside the Snackbar layout.
        TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setMaxLines(3);
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.show();
    }
}
