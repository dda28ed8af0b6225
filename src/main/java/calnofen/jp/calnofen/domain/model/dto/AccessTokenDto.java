/*
 * Gson-mapped holder for the access_token value of a JSON object, exposed through a read-only
 * getter.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccessTokenDto implements Serializable {

    @SerializedName("access_token")
    private String _accessToken;
    public String getAccessToken() {
        return _accessToken;
    }
}
