/*
 * An HTTP error response: Gson fills the code and message from JSON, and the status code is set
 * through its setter. getErrorCode turns the stored string into an int, with -1 for anything not
 * purely digits.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

/**
 * HTTPリクエストのレスポンスエラーを表すDto
 */
public class ServerErrorResponseDto implements Serializable {
    /**
     * HTTPステータス
     */
    private int _statusCode;
    /**
     * 独自エラーコード
     */
    @SerializedName(value = "code")
    private String _errorCode;
    /**
     * エラーメッセージ
     */
    @SerializedName(value = "message")
    private String _errorMessage;

    public int getStatusCode() {
        return _statusCode;
    }

    /**
     * The status has no SerializedName and is not among the "code" or "message" keys, so it comes
     * from this setter.
     */
    public void setStatusCode(int statusCode) {
        _statusCode = statusCode;
    }

    /**
     * Returns the code as an int only when it is a non-empty string of digits, and -1 otherwise.
     * For example, "401" gives 401, while "E1", "" and null give -1. StringUtils.isNumeric accepts
     * digits only, so "-5" also gives -1. A digit string beyond int range makes parseInt throw
     * NumberFormatException.
     */
    public int getErrorCode() {
        return StringUtils.isNotEmpty(_errorCode) && StringUtils.isNumeric(_errorCode) ? Integer.parseInt(_errorCode) : -1;
    }

    public void setErrorCode(String errorCode) {
        _errorCode = errorCode;
    }

    public String getErrorMessage() {
        return _errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        _errorMessage = errorMessage;
    }
}
