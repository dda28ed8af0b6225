/*
 * Holds the content of one article element as Gson reads it from JSON, using the keys in the
 * @SerializedName annotations rather than the field names. Only the fields that suit the element's
 * kind get filled, and the rest stay null, or 0 for snsType. getSnsType turns the raw integer into
 * an SNSType constant. Gson reads TitleType directly from the strings "1" and "2".
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleContentDto implements Serializable {

    @SerializedName(value = "photo")
    private PhotoCompactDto _photo;
    @SerializedName(value = "title_type")
    private TitleType _title_type;
    /**
     * The JSON key is "idea", not "article", so this key string must stay as it is even though the
     * field and getter use another word.
     */
    @SerializedName(value = "idea")
    private ArticleCompactDto _article;
    @SerializedName(value = "link_url")
    private String _linkUrl;
    @SerializedName(value = "movie_id")
    private String movieId;
    @SerializedName(value = "tag")
    private String tag;
    /**
     * Kept as a raw int, so a missing "sns_type" key leaves 0.
     */
    @SerializedName(value = "sns_type")
    private int snsType;
    @SerializedName(value = "movie")
    private MovieDto movie;
    @SerializedName(value = "item")
    private ItemDto _item;

    public TitleType getTitleType() {
        return _title_type;
    }

    public PhotoCompactDto getPhoto(){
        return _photo;
    }

    public ArticleCompactDto getArticle(){
        return _article;
    }

    public String getLinkUrl() {
        return _linkUrl;
    }

    public String getMovieId() {
        return movieId;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Compares snsType with each constant's getValue: 2 gives Instagram, 1 gives Twitter, and any
     * other value, including 0 from a missing key, gives null.
     */
    public SNSType getSnsType() {
        return (SNSType.Instagram.getValue() == snsType) ? SNSType.Instagram
                : (SNSType.Twitter.getValue() == snsType) ? SNSType.Twitter : null;
    }

    public MovieDto getMovie(){return movie;}

    public ItemDto getItem() {
        return _item;
    }

    /**
     * Gson matches the JSON value through each constant's SerializedName string ("1" or "2"), not
     * through the int given to the constructor, and an unmatched value leaves the field null.
     */
    public enum TitleType {
        @SerializedName(value = "1")
        Normal(1),
        @SerializedName(value = "2")
        Small(2);

        private int value;

        private TitleType(int value) {
            this.value = value;
        }
    }

    /**
     * Has no SerializedName, because Gson never reads it directly; only getSnsType maps the stored
     * int to these constants through getValue.
     */
    public enum SNSType {
        Twitter(1),
        Instagram(2);

        private int _value;
        private SNSType(int value) {
            _value = value;
        }
        public int getValue() {
            return _value;
        }
    }
}
