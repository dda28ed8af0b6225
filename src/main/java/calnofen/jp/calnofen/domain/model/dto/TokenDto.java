/*
 * The access and refresh token pair read from "access_token" and "refresh_token". Either getter
 * returns null if its key was absent.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TokenDto implements Serializable {

    @SerializedName(value = "access_token")
    private String _accessToken;
    @SerializedName(value = "refresh_token")
    private String _refreshToken;

    public String getRefreshToken() {
        return _refreshToken;
    }

    public String getAccessToken() {
        return _accessToken;
    }
}
