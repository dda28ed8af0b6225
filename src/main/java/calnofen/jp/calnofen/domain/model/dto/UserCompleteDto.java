/*
 * The full user profile read by Gson, with setters that let the profile be edited after parsing.
 * The profile images, sns, salon and salon staff are string-to-string maps taken from the JSON
 * objects, and getters return those same maps. Gender, birthday and salon staff have only getters.
 * Website URL and the created and updated times have only setters.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class UserCompleteDto implements Serializable {

    @SerializedName(value = "uuid")
    private String _uuid;
    @SerializedName(value = "nickname")
    private String _nickname;
    @SerializedName(value = "title")
    private String _title;
    @SerializedName(value = "profile_image_urls")
    private HashMap<String, String> _profileImageUrls;
    @SerializedName(value = "gender")
    private String _gender;
    @SerializedName(value = "birthday")
    private String _birthday;
    @SerializedName(value = "introduction")
    private String _introduction;
    @SerializedName(value = "website_url")
    private String _websiteUrl;
    @SerializedName(value = "sns")
    private HashMap<String, String> _sns;
    @SerializedName(value = "salon")
    private HashMap<String, String> _salon;
    @SerializedName(value = "salon_staff")
    private HashMap<String, String> _salonStaff;
    @SerializedName(value = "created_at")
    private String _createdAt;
    @SerializedName(value = "updated_at")
    private String _updatedAt;
    @SerializedName(value = "role")
    private Integer _role;

    /**
     * Spelled getUUId, unlike getUuid in UserCompactDto, though both read the "uuid" key.
     */
    public String getUUId() {
        return _uuid;
    }

    public void setUUId(String uuid) {
        _uuid = uuid;
    }

    public String getNickname() {
        return _nickname;
    }

    public void setNickname(String nickname) {
        _nickname = nickname;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public HashMap<String, String> getProfileImageUrls() {
        return _profileImageUrls;
    }

    public void setProfileImageUrls(HashMap<String, String> profileImageUrls) {
        _profileImageUrls = profileImageUrls;
    }

    public String getGender() {
        return _gender;
    }

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    public String getBirthday() {
        return _birthday;
    }

    public String getIntroduction() {
        return _introduction;
    }

    public void setIntroduction(String introduction) {
        _introduction = introduction;
    }

    /**
     * There is no getter for the website URL, nor for the created and updated times, so these
     * values can be set but not read back through methods.
     */
    public void setWebsiteUrl(String websiteUrl) {
        _websiteUrl = websiteUrl;
    }

    /**
     * Returns the stored map itself, so a change made through it also shows in getSns(key).
     */
    public HashMap<String, String> getSns() {
        return _sns;
    }

    /**
     * Returns null when either the whole "sns" map or the given key is missing, so the caller
     * needs only one null check. For example, with sns {"k":"v"}, getSns("k") gives "v" and
     * getSns("x") gives null. When the map is null, it also gives null instead of throwing.
     */
    public String getSns(String key) {
        return (_sns != null) ? _sns.get(key) : null;
    }

    public void setSns(HashMap<String, String> sns) { _sns = sns; }

    public HashMap<String, String> getSalon() {
        return _salon;
    }

    public void setSalon(HashMap<String, String> salon) {
        _salon = salon;
    }

    public HashMap<String, String> getSalonStaff() {
        return _salonStaff;
    }

    public void setCreatedAt(String createdAt) {
        _createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        _updatedAt = updatedAt;
    }

    /**
     * An Integer, so it is null when "role" is absent; the meaning of each number is not defined
     * in this class.
     */
    public Integer getRole() {
        return _role;
    }

    public void setRole(Integer role) {
        _role = role;
    }
}
