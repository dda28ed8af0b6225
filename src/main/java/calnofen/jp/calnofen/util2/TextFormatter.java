package calnofen.jp.calnofen.util2;

import android.text.Html;

public class TextFormatter {

    /**
     * Renders text that may hold HTML markup or entities for a TextView, keeping its line breaks.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence format(String text) {
        return Html.fromHtml(text.replace("\n", "<br>"));
    }
}
