/*
 * The full photo record from JSON. It adds the linked article and a compact user, and its id is a
 * String where PhotoCompactDto uses Integer. setIsLiked is its only setter, so the liked state is
 * the one value that can change after parsing.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class PhotoCompleteDto implements Serializable {

    @SerializedName(value = "id")
    private String _id;
    /**
     * The field name's spelling has no effect on parsing, because Gson binds through the
     * "credit_title" key.
     */
    @SerializedName(value = "credit_title")
    private String _creaditTitle;
    @SerializedName(value = "images")
    private HashMap<String, ImageDto> _images;
    @SerializedName(value = "is_liked")
    private Boolean _isLiked;
    @SerializedName(value = "user")
    private UserCompactDto _user;
    @SerializedName(value = "salon")
    private SalonCompactDto _salon;
    @SerializedName(value = "credit_url")
    private String _creditUrl;
    @SerializedName(value = "article")
    private ArticleCompactDto _article;


    public String getId() {
        return _id;
    }

    public String getCreditTitle() {
        return _creaditTitle;
    }

    public HashMap<String, ImageDto> getImages() {
        return _images;
    }

    /**
     * A Boolean, so it is null when "is_liked" is absent. Unlike getRecipeBlog in PhotoCompactDto,
     * no default is applied.
     */
    public Boolean getIsLiked() {
        return _isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        _isLiked = isLiked;
    }

    public UserCompactDto getUser() {
        return _user;
    }

    public SalonCompactDto getSalon() {
        return _salon;
    }

    public String getCreditUrl() {
        return _creditUrl;
    }

    public ArticleCompactDto getArticle() {
        return _article;
    }
}
