/*
 * Holds a user profile that Gson fills from JSON, using each field's SerializedName as the key,
 * and exposes it through getters only. The static converter reads every getter and passes each
 * value to the matching setter of a new UserCompleteDto. Adding a field here therefore needs a
 * matching setter call there, or the value is silently dropped.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class UserDetailDto implements Serializable {
    @SerializedName("uuid")
    private String _uuid;
    @SerializedName("nickname")
    private String _nickname;
    @SerializedName("title")
    private String _title;
    /**
     * A map of this shape can be passed to PhotoType.photoUrl, which picks the "xlarge" entry when
     * no size key is given.
     */
    @SerializedName("profile_image_urls")
    private HashMap<String, String> _profileImageUrls;
    @SerializedName("introduction")
    private String _introduction;
    @SerializedName("website_url")
    private String _websiteUrl;
    @SerializedName("salon")
    private HashMap<String, String> _salon;
    @SerializedName("sns")
    private HashMap<String, String> _sns;
    /**
     * Both timestamps stay as the raw JSON strings; nothing here parses them.
     */
    @SerializedName("created_at")
    private String _created_at;
    @SerializedName("updated_at")
    private String _updated_at;
    /**
     * Boxed, so a missing "role" key leaves it null; passing it to CalnofenRoleType's int helpers
     * would then throw NullPointerException on unboxing.
     */
    @SerializedName("role")
    private Integer _role;

    public String getUUId() {
        return _uuid;
    }

    public String getNickname() {
        return _nickname;
    }

    public String getTitle() {
        return _title;
    }

    public HashMap<String, String> getProfileImageUrls() {
        return _profileImageUrls;
    }

    public String getIntroduction() {
        return _introduction;
    }

    public String getWebsiteUrl() {
        return _websiteUrl;
    }

    public HashMap<String, String> getSalon() {
        return _salon;
    }

    public HashMap<String, String> getSns() {
        return _sns;
    }

    public String getCreatedAt() {
        return _created_at;
    }

    public String getUpdatedAt() {
        return _updated_at;
    }

    public Integer getRole() {
        return _role;
    }

    /**
     * Copies all eleven fields one to one into a fresh UserCompleteDto, passing the map references
     * the getters return. A null argument fails with NullPointerException at the first getter
     * call.
     */
    public static UserCompleteDto userDetailToCompleteDto(UserDetailDto userDetailDto) {
        UserCompleteDto completeDto = new UserCompleteDto();
        completeDto.setUUId(userDetailDto.getUUId());
        completeDto.setRole(userDetailDto.getRole());
        completeDto.setNickname(userDetailDto.getNickname());
        completeDto.setTitle(userDetailDto.getTitle());
        completeDto.setProfileImageUrls(userDetailDto.getProfileImageUrls());
        completeDto.setIntroduction(userDetailDto.getIntroduction());
        completeDto.setWebsiteUrl(userDetailDto.getWebsiteUrl());
        completeDto.setSalon(userDetailDto.getSalon());
        completeDto.setSns(userDetailDto.getSns());
        completeDto.setCreatedAt(userDetailDto.getCreatedAt());
        completeDto.setUpdatedAt(userDetailDto.getUpdatedAt());
        return completeDto;
    }
}
