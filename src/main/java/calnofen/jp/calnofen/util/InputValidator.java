/*
 * Validates text typed into Material text fields and shows the result on the field and an icon.
 * The validate methods trim the text and count it in code points. On failure they show the given
 * error on the TextInputLayout and tint the icon with the error color. On success they clear the
 * error, restore the hint style and tint the icon as activated. applyIconState is the one place
 * that maps a state to a tint color, and setValidState and setErrorState apply the same two
 * outcomes without measuring anything.
 */
package calnofen.jp.calnofen.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import calnofen.jp.calnofen.R;

public class InputValidator {

    public static boolean isValidEmail(EditText editText) {
        // メールアドレスを検証する
        String email = editText.getText().toString().trim();
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * imageView is tinted here without a check, so it must be non-null; the validate methods below
     * accept null and then skip only the tint.
     */
    public static void setValidState(Context context, TextInputLayout textInputLayout, ImageView imageView) {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setHintTextAppearance(R.style.EditTextHint);
        applyIconState(context, InputState.ACTIVATED, imageView);
    }
    public static void setErrorState(Context context, TextInputLayout textInputLayout, ImageView imageView, String errorString) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorString);
        applyIconState(context, InputState.ERROR, imageView);
    }

    /**
     * Both bounds are inclusive and counted in code points after trimming. With min 1 and max 2,
     * "a😀" is 3 chars but 2 code points, so it passes, while "  " trims to length 0 and fails.
     */
    public static boolean validateLengthRange(Activity activity, EditText editText, TextInputLayout textInputLayout, String errorString, int minValue, int maxValue, ImageView imageView) {
        String text = editText.getText().toString().trim();

        if (codePointLength(text) < minValue || codePointLength(text) > maxValue) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorString);
            if (imageView != null) {
                applyIconState(activity, InputState.ERROR, imageView);
            }
            return false;
        }

        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setHintTextAppearance(R.style.EditTextHint);
        if (imageView != null) {
            applyIconState(activity, InputState.ACTIVATED, imageView);
        }
        return true;
    }

    /**
     * Gives the same outcome as validateLengthRange but has no lower bound, so empty or blank text
     * always passes.
     */
    public static boolean validateMaxLength(Activity activity, EditText editText, TextInputLayout textInputLayout, String errorString, int maxValue, ImageView imageView) {
        String text = editText.getText().toString().trim();

        if (codePointLength(text) > maxValue) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorString);
            if (imageView != null) {
                applyIconState(activity, InputState.ERROR, imageView);
            }
            return false;
        }

        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
        textInputLayout.setHintTextAppearance(R.style.EditTextHint);
        if (imageView != null) {
            applyIconState(activity, InputState.ACTIVATED, imageView);
        }
        return true;
    }

    /**
     * Counts Unicode code points, so a surrogate pair such as an emoji counts as one; null counts
     * as 0.
     */
    public static int codePointLength(String str) {
        return str != null ? str.codePointCount(0, str.length()) : 0;
    }

    public enum InputState {

        NONE,
        ACTIVATED,
        ERROR
    }

    /**
     * type は NONE、 ACTIVATED、ERROR のどれか
     */
    public static void applyIconState(Context context, InputState type, ImageView imageView) {

        // Each state picks one color resource and replaces the icon's color filter, so the last
        // call decides the tint.
        switch (type) {
            case NONE:
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.mailLoginIconColor));
                break;
            case ACTIVATED:
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorControlActivated));
                break;
            case ERROR:
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorControlError));
                break;
            default:
                break;
        }
    }

    /**
     * エディットテキストにフォーカスを合わせる
     */
    public static void requestFocusWithKeyboard(Activity activity, View target) {
        // ソフトキーボードを表示してフォーカスをあわせる
        if (target.requestFocus()) {
            // Runs only when requestFocus succeeded; the soft input mode belongs to the whole
            // window and stays set after this call returns.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
