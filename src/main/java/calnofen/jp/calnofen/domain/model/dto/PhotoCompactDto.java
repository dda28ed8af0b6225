/*
 * A photo summary read by Gson: id, title, credit, two image maps, liked flag, uploader, salon and
 * a recipe-blog flag. getImageUrl picks one entry from the URL map, and getRecipeBlog turns a
 * missing flag into false. clone gives a shallow copy that shares the maps and nested objects with
 * the source. setTitle is the only setter, so the title is the one field that can change after
 * parsing.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PhotoCompactDto implements Serializable, Cloneable {

    @SerializedName(value = "id")
    private Integer _id;
    @SerializedName(value = "title")
    private String _title;
    @SerializedName(value = "credit_title")
    private String _creditTitle;
    @SerializedName(value = "credit_url")
    private String _creditUrl;
    @SerializedName(value = "image_urls")
    private HashMap<String, String> _imageUrls;
    @SerializedName(value = "images")
    private HashMap<String, ImageDto> _images;
    @SerializedName(value = "is_liked")
    private Boolean _isLiked;
    @SerializedName(value = "user")
    private UserCompleteDto _user;
    @SerializedName(value = "salon")
    private SalonCompactDto _salon;
    @SerializedName(value = "is_recipe_blog")
    private Boolean _isRecipeBlog;

    public Integer getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    public String getCreditTitle() {
        return _creditTitle;
    }

    public String getCreditUrl() {
        return _creditUrl;
    }

    public HashMap<String, String> getImageUrls() {
        return _imageUrls;
    }

    public HashMap<String, ImageDto> getImages() {
        return _images;
    }

    /**
     * Looks up only the "xlarge" key. It returns null if that key is absent, and throws
     * NullPointerException if "image_urls" was missing from the JSON and the map is null.
     */
    public String getImageUrl() {
        return getImageUrls().get("xlarge");
    }

    public Boolean getIsLiked() {
        return _isLiked;
    }

    public UserCompleteDto getUser() {
        return _user;
    }

    public SalonCompactDto getSalon() { return _salon; }

    /**
     * Maps a null flag, from an absent "is_recipe_blog" key, to false, so unboxing the result
     * never throws.
     */
    public Boolean getRecipeBlog() { return (_isRecipeBlog == null) ? false : _isRecipeBlog; }

    /**
     * Object.clone copies field references, so the copy shares its maps, ImageDto values, user and
     * salon with the source. Calling setTitle on one copy replaces only that copy's reference. The
     * class implements Cloneable, so super.clone does not throw here and a copy is returned.
     */
    @Override
    public PhotoCompactDto clone() {
        PhotoCompactDto photoCompactDto = null;
        try {
            photoCompactDto = (PhotoCompactDto)super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return photoCompactDto;
    }
}
