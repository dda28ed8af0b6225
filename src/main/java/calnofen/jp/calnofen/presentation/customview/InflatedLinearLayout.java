/*
 * Linear layout that, on construction, inflates the given layout resource into itself as its
 * children.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.widget.LinearLayout;

public class InflatedLinearLayout extends LinearLayout {

    public InflatedLinearLayout(Context context, int resId) {
        super(context);
        inflate(context, resId, this);
    }
}
