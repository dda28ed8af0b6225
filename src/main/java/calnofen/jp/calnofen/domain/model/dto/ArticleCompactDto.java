/*
 * Summary form of an article. Gson fills it from the JSON keys named in the SerializedName
 * annotations. Four further fields have no annotation: header title, header flag, read flag and
 * ranking number. They are set through setters, and Gson would match them by their Java field
 * names. articleCompleteToCompactDto builds one of these from an ArticleCompleteDto, and
 * ArticleCompleteDto.articleCompactToCompleteDto converts the other way; both copy references
 * through setters.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * This dto is a POJO class to store article info.<br>
 */
public class ArticleCompactDto implements Serializable {

    /**
     * The annotation ties each field to its JSON key, so the Java field can be renamed without
     * breaking the mapping.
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

    @SerializedName("article_type")
    private Integer _articleType;

    @SerializedName("category")
    private CategoryDto _category;

    @SerializedName("label_text")
    private String _labelText;

    @SerializedName("main_photo_urls")
    private HashMap<String, String> _mainPhotoUrls;

    @SerializedName("is_movie")
    private Boolean _isMovie;

    @SerializedName("description")
    private String _description;

    @SerializedName("main_movie")
    private ArticleElementDto _mainMovie;


    // Title of the header item
    private String _headerTitle;

    // Whether this item is a header
    private boolean _isHeader;

    // Whether the article has already been read
    private boolean _isAlreadyRead;

    // Ranking number of the article
    private int _rankingNo;

    /**
     * No-argument constructor used by the converter methods. Gson can also use it when creating
     * instances.
     */
    public ArticleCompactDto() {
    }

    public boolean isAlreadyRead() {
        return _isAlreadyRead;
    }

    public void setIsAlreadyRead(boolean alreadyRead) {
        _isAlreadyRead = alreadyRead;
    }

    public Integer getId() {
        return _id;
    }
    public void setId(Integer id) {
        this._id = id;
    }

    public Integer getArticleType() {
        return _articleType;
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
        // ++ unboxes the Integer, so a null like count throws NullPointerException. Otherwise the
        // field is replaced by a new Integer, for example 9 becomes 10.
        _likeCount++;
    }
    public void decrementLikeCount() {
        // The same unboxing rule applies: a null count throws, and 10 becomes 9.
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

    public CategoryDto getCategory() {
        return _category;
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

    public String getDescription() {
        return _description;
    }
    public void setDescription(String description) {
        this._description = description;
    }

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
    public void setIsMovie(Boolean isMovie) {
        this._isMovie = isMovie;
    }

    public void setHeaderTitle(String headerTitle) {
        this._headerTitle = headerTitle;
    }
    public String getHeaderTitle() {
        return _headerTitle;
    }


    public boolean getIsHeader() {
        return _isHeader;
    }
    public void setIsHeader(boolean isHeader) {
        this._isHeader = isHeader;
    }

    public int getRankingNo() {
        return _rankingNo;
    }
    public void setRankingNo(int rankingNo) {
        _rankingNo = rankingNo;
    }

    /**
     * Shallow copy: mainPhoto, user, mainMovie and the Date are the same objects as in the source,
     * so a change made through either DTO shows in both. mainPhotoUrls, category and articleType
     * are not copied and stay null. The header, read and ranking fields keep their defaults (null,
     * false, false, 0). A null is_movie in the source arrives as false because getIsMovie returns
     * a primitive. completeDto must be non-null.
     */
    public static ArticleCompactDto articleCompleteToCompactDto(ArticleCompleteDto completeDto) {

        ArticleCompactDto compactDto = new ArticleCompactDto();
        compactDto.setId(completeDto.getId());
        compactDto.setTitle(completeDto.getTitle());
        compactDto.setMainPhoto(completeDto.getMainPhoto());
        compactDto.setLikeCount(completeDto.getLikeCount());
        compactDto.setViewCount(completeDto.getViewCount());
        compactDto.setIsLiked(completeDto.getIsLiked());
        compactDto.setUser(completeDto.getUser());
        compactDto.setUpdateAt(completeDto.getUpdateAt());
        compactDto.setElapsedTime(completeDto.getElapsedTime());
        compactDto.setLabelType(completeDto.getLabelType());
        compactDto.setLabelName(completeDto.getLabelName());
        compactDto.setLabelText(completeDto.getLabelText());
        compactDto.setDescription(completeDto.getDescription());
        compactDto.setIsMovie(completeDto.getIsMovie());
        compactDto.setMainMovie(completeDto.getMainMovie());
        return compactDto;
    }

}
