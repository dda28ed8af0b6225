/*
 * Tab view built from the default tab layout, optionally with a title written into its title text
 * view.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

public class TabView extends LinearLayout {

    public TabView(Context context) {
        super(context);
        inflate(context, R.layout.tabview_default, this);
    }

    public TabView(Context context, String title) {
        this(context);
        // The lookup works because the chained constructor has already inflated the layout.
        TextView text = (TextView) findViewById(R.id.psts_tab_title);
        text.setText(title);
    }
}
