/*
 * Error panel with an icon, a message and a reload button. Its child views are bound after
 * inflation finishes. Callers then set a message resource and choose whether the reload button
 * shows, and an optional call switches the panel to a dark colour scheme.
 */
package calnofen.jp.calnofen.presentation.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.jp.calnofen.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class ErrorLayout extends FrameLayout {

    @Bind(R.id.img_error_icon)
    ImageView errorIcon;
    @Bind(R.id.txt_error_message)
    TextView errorMessage;
    @Bind(R.id.btn_error_reload) SingleClickButton errorReload;

    public ErrorLayout(Context context) {
        super(context);
    }

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields stay null until this runs, so the other methods need the layout to have been
        // inflated from XML.
        ButterKnife.bind(this);
    }

    /**
     * Click listeners go to the reload button, not to the panel itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        errorReload.setOnClickListener(l);
    }

    public void showErrorMessage(int resId, boolean showBtn) {
        errorMessage.setText(resId);
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        errorReload.setVisibility(showBtn ? VISIBLE : GONE);
    }

    public void applyColors() {
        errorMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightGray));
        errorReload.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLightGray));
        errorReload.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorDarkGray));
        errorIcon.setBackgroundResource(R.drawable.ic_info_white);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
    }
}
