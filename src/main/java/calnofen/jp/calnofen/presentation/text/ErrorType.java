/*
 * Maps each message case, success and failure alike, to a string resource, which getMessage turns
 * into text using the caller's Resources. COMMON_NETWORK_ERROR and COMMON_NETWORK_ERROR2 point to
 * the same string.
 */
package calnofen.jp.calnofen.presentation.text;

import android.content.res.Resources;

import calnofen.jp.calnofen.R;

public enum  ErrorType {
    LOGIN_SUCCESS(R.string.bar_message_login_success),
    REGISTER_SUCCESS(R.string.bar_register_success),

    FACEBOOK_LOGIN_FAILURE(R.string.bar_message_facebook_login_failure),
    FACEBOOK_REGISTER_FAILURE(R.string.bar_message_facebook_register_failure),

    LOGIN_FAILURE(R.string.bar_message_login_failure),
    REGISTER_FAILURE(R.string.bar_message_register_failure),

    MAIL_INVALID_SERVICE_ERROR(R.string.bar_mail_invalid_service_error),
    MAIL_OR_PASSWORD_INVALID_SERVICE_ERROR(R.string.bar_mail_or_password_invalid_service_error),
    MAIL_REGISTER_MAIL_ALREADY(R.string.bar_register_mail_already),

    COMMON_NETWORK_ERROR(R.string.bar_common_network_error),
    COMMON_NETWORK_ERROR2(R.string.bar_common_network_error),
    AUTOPAGERIZE_ERROR(R.string.bar_autopagerize_error),
    LIKE_SUCCESS(R.string.bar_like_success),
    LIKE_PHOTO_SUCCESS(R.string.bar_like_photo_success),
    LIKE_CANCEL_SUCCESS(R.string.bar_like_cancel_success),

    SHARE_LINE_ERROR(R.string.bar_share_line_error),
    SHARE_FACEBOOK_ERROR(R.string.bar_share_facebook_error),
    SHARE_TWITTER_ERROR(R.string.bar_share_twitter_error),

    PROFILE_SAVE_SUCCESS(R.string.bar_profile_save_success),
    ;

    private int messageResId;

    private ErrorType(int resId) {
        this.messageResId = resId;
    }

    /**
     * Resources.getString throws NotFoundException when res has no string for the stored id.
     */
    public String getMessage(Resources res) {
        return res.getString(messageResId);
    }

}
