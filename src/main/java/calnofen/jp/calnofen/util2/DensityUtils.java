package calnofen.jp.calnofen.util2;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels for the context's display density, rounded to nearest.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
