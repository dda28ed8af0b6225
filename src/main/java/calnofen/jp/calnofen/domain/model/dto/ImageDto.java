/*
 * One image from JSON: its URL and pixel width and height. The sizes are Integer, so they are
 * null, not 0, when their keys are missing, and unboxing them without a check throws.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageDto implements Serializable {

    @SerializedName(value = "url")
    private String _url;
    @SerializedName(value = "width")
    private Integer _width;
    @SerializedName(value = "height")
    private Integer _height;

    public String getUrl() {
        return _url;
    }

    public Integer getWidth() {
        return _width;
    }

    public Integer getHeight() {
        return _height;
    }
}
