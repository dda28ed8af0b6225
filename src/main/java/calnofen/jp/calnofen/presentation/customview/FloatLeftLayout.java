/*
 * Relative layout that flows its children left to right and wraps them onto new rows. Before each
 * measure pass it measures every child at its natural size, then rewrites each child's
 * RelativeLayout rules and margins. Each child sits right of the previous one, or below the first
 * child of the current row, and the normal RelativeLayout measure then applies those rules.
 * Children need distinct ids, because the rules refer to them.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.jp.calnofen.util2.DensityUtils;
import calnofen.jp.calnofen.util2.Logger;

public class FloatLeftLayout extends RelativeLayout {
    public FloatLeftLayout(Context context) {
        super(context);
    }

    public FloatLeftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatLeftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    // Lays children out left to right, wrapping to a new row when the width is exceeded.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int rowWidth = 0;
        if (childCount > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View row = getChildAt(0);
            View lastChild = getChildAt(0);
            // A 0 spec is UNSPECIFIED with no size, giving each child its natural width.
            lastChild.measure(0, 0);
            // An 8 dp gap, used as the right and bottom margin between children.
            int w = DensityUtils.dpToPx(getContext(), 8.0F);
            rowWidth = row.getMeasuredWidth();
            for (int i = 0; i < childCount; i++) {
                final View child;
                if (i == 0) {
                    child = lastChild;
                    LayoutParams layoutParams = (LayoutParams) lastChild.getLayoutParams();
                    layoutParams.setMargins(0, 0, w, w);
                } else {
                    child = getChildAt(i);
                    child.measure(0, 0);
                    rowWidth += w + child.getMeasuredWidth();

                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    // The test is strictly wider. With a 300 px width, a 16 px gap and three 100
                    // px children, the totals are 100, 216 and 332, so the third child opens a
                    // second row and rowWidth restarts at 100.
                    if (width > rowWidth) {
                        // Rules from an earlier pass are cleared with 0, since placement can
                        // change between measures.
                        layoutParams.addRule(RelativeLayout.BELOW, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, lastChild.getId());
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, lastChild.getId());
                    } else {
                        LayoutParams rowParams = (LayoutParams) lastChild.getLayoutParams();
                        // The row's last child loses its right gap because nothing follows it.
                        rowParams.setMargins(0, 0, 0, w);

                        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                        layoutParams.addRule(RelativeLayout.BELOW, row.getId());
                        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, row.getId());
                        row = child;
                        rowWidth = child.getMeasuredWidth();
                    }
                    layoutParams.setMargins(0, 0, w, w);
                }
                lastChild = child;
            }
        }
        Logger.logDebug("FloatLeftLayout", "width:" + widthMeasureSpec + " height:" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
