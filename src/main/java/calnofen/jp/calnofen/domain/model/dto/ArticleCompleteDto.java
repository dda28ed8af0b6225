/*
 * Full form of an article as bound by Gson. It adds a published flag, category, keyword list,
 * element list and main movie element to the summary fields. getMainMovieDto pulls the MovieDto
 * out of the main movie element. articleCompactToCompleteDto rebuilds this shape from a summary.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This dto is a POJO class to store article info.<br>
 */
public class ArticleCompleteDto implements Serializable {

    /**
     * Each annotation ties the field to its JSON key, so renaming the Java field keeps the
     * mapping.
     */
    @SerializedName("id")
    private Integer _id;

    @SerializedName("title")
    private String _title;

    @SerializedName("main_photo")
    private ArticleElementDto _mainPhoto;

    @SerializedName("like_count")
    private Integer _likeCount;

    @SerializedName("view_count")
    private Integer _viewCount;

    @SerializedName("is_liked")
    private Boolean _isLiked;

    @SerializedName("user")
    private UserCompleteDto _user;

    @SerializedName("updated_at")
    private Date _updateAt;

    @SerializedName("elapsed_time")
    private String _elapsedTime;

    @SerializedName("label_type")
    private Integer _labelType;

    @SerializedName("label_name")
    private String _labelName;

    @SerializedName("label_text")
    private String _labelText;

    @SerializedName("main_photo_urls")
    private HashMap<String, String> _mainPhotoUrls;

    @SerializedName("description")
    private String _description;

    @SerializedName("published")
    private Boolean _published;

    @SerializedName("category")
    private CategoryDto _category;

    @SerializedName("keywords")
    private List<KeywordDto> _keywords;

    @SerializedName("elements")
    private List<ArticleElementDto> _elements;

    @SerializedName("main_movie")
    private ArticleElementDto _mainMovie;

    @SerializedName("is_movie")
    private Boolean _isMovie;

    public ArticleCompleteDto() { }

    public Integer getId() {
        return _id;
    }
    public void setId(Integer id) {
        this._id = id;
    }

    public String getTitle() {
        return _title;
    }
    public void setTitle(String title) {
        this._title = title;
    }


    public ArticleElementDto getMainPhoto() {
        return _mainPhoto;
    }
    public void setMainPhoto(ArticleElementDto mainPhoto) {
        this._mainPhoto = mainPhoto;
    }

    public Integer getLikeCount() {
        return _likeCount;
    }
    public void setLikeCount(Integer likeCount) {
        this._likeCount = likeCount;
    }
    public void incrementLikeCount() {
        // ++ unboxes the Integer, so a null like count throws NullPointerException; 9 becomes a
        // new Integer 10.
        _likeCount++;
    }
    public void decrementLikeCount() {
        _likeCount--;
    }

    public Integer getViewCount() {
        return _viewCount;
    }
    public void setViewCount(Integer viewCount) {
        this._viewCount = viewCount;
    }

    public Boolean getIsLiked() {
        return _isLiked;
    }
    public void setIsLiked(Boolean isLiked) {
        this._isLiked = isLiked;
    }

    public UserCompleteDto getUser() {
        return _user;
    }
    public void setUser(UserCompleteDto user) {
        this._user = user;
    }

    public Date getUpdateAt() {
        return _updateAt;
    }
    public void setUpdateAt(Date updateAt) {
        this._updateAt = updateAt;
    }

    public String getElapsedTime() {
        return _elapsedTime;
    }
    public void setElapsedTime(String elapsedTime) {
        this._elapsedTime = elapsedTime;
    }

    public Integer getLabelType() {
        return _labelType;
    }
    public void setLabelType(Integer labelType) {
        this._labelType = labelType;
    }

    public String getLabelName() {
        return _labelName;
    }
    public void setLabelName(String labelName) {
        this._labelName = labelName;
    }

    public String getLabelText() {
        return _labelText;
    }
    public void setLabelText(String labelText) {
        this._labelText = labelText;
    }

    public HashMap<String, String> getMainPhotoUrls() {
        return _mainPhotoUrls;
    }
    /**
     * The raw HashMap parameter lets the compact DTO's map be passed straight through in
     * articleCompactToCompleteDto.
     */
    public void setMainPhotoUrls(HashMap mainPhotoUrls) { this._mainPhotoUrls = mainPhotoUrls; }

    public MovieDto getMainMovieDto() {
        // Follows mainMovie, then its content, then the movie. A null at any step returns null
        // instead of throwing.
        ArticleElementDto mainMovie = getMainMovie();
        if (mainMovie != null) {
            ArticleContentDto articleContent = mainMovie.getContent();
            if (articleContent != null && articleContent.getMovie() != null) {
                return articleContent.getMovie();
            }
        }
        return null;
    }

    public String getDescription() {
        return _description;
    }
    public void setDescription(String description) {
        this._description = description;
    }
    /**
     * Boxed, so an absent published value stays null.
     */
    public Boolean getPublished() { return _published; }

    public CategoryDto getCategory() {
        return _category;
    }
    public List<KeywordDto> getKeywords() {
        return _keywords;
    }
    public List<ArticleElementDto> getElements() { return _elements; }

    public ArticleElementDto getMainMovie() {
        return _mainMovie;
    }
    public void setMainMovie(ArticleElementDto mainMovie) {
        this._mainMovie = mainMovie;
    }

    public boolean getIsMovie() {
        // A missing is_movie value reads as false.
        return _isMovie == null? false : _isMovie;
    }
    public void setIsMovie(Boolean isMovie) { this._isMovie = isMovie; }


    /**
     * Shallow copy of the summary fields, including the mainPhotoUrls map reference. category has
     * no setter here and is not copied. published, keywords and elements stay null. The compact
     * DTO's header, read and ranking fields have no counterpart here and are dropped. isMovie
     * passes through getIsMovie, so a null becomes false.
     */
    public static ArticleCompleteDto articleCompactToCompleteDto(ArticleCompactDto compactDto) {

        ArticleCompleteDto completeDto = new ArticleCompleteDto();
        completeDto.setId(compactDto.getId());
        completeDto.setTitle(compactDto.getTitle());
        completeDto.setMainPhoto(compactDto.getMainPhoto());
        completeDto.setMainPhotoUrls(compactDto.getMainPhotoUrls());
        completeDto.setLikeCount(compactDto.getLikeCount());
        completeDto.setViewCount(compactDto.getViewCount());
        completeDto.setIsLiked(compactDto.getIsLiked());
        completeDto.setUser(compactDto.getUser());
        completeDto.setUpdateAt(compactDto.getUpdateAt());
        completeDto.setElapsedTime(compactDto.getElapsedTime());
        completeDto.setLabelType(compactDto.getLabelType());
        completeDto.setLabelName(compactDto.getLabelName());
        completeDto.setLabelText(compactDto.getLabelText());
        completeDto.setDescription(compactDto.getDescription());
        completeDto.setIsMovie(compactDto.getIsMovie());
        completeDto.setMainMovie(compactDto.getMainMovie());

        return completeDto;
    }

}
