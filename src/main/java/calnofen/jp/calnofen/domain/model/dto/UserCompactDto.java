/*
 * A user summary read from JSON: uuid, nickname and a map of profile image URLs keyed as the JSON
 * gives them. Its getter is getUuid, while UserCompleteDto spells the same getter getUUId.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class UserCompactDto implements Serializable {

    @SerializedName(value = "uuid")
    private String _uuid;
    @SerializedName(value = "nickname")
    private String _nickname;
    @SerializedName(value = "profile_image_urls")
    private HashMap<String, String> _profileImageUrls;

    public String getUuid() {
        return _uuid;
    }

    public String getNickname() {
        return _nickname;
    }

    /**
     * Returns the parsed map itself, or null when "profile_image_urls" is missing.
     */
    public HashMap<String, String> getProfileImageUrls() {
        return _profileImageUrls;
    }
}
