/*
 * A keyword from JSON with its id, display name and a map of image URLs keyed as the JSON gives
 * them.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class KeywordDto implements Serializable {

    @SerializedName(value = "id")
    private String _id;
    @SerializedName(value = "name")
    private String _name;
    /**
     * Declared as Map rather than HashMap, so Gson chooses its own default map type for this
     * field.
     */
    @SerializedName(value = "image_urls")
    private Map<String, String> _imageUrls;

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public Map<String, String> getImageUrls() {
        return _imageUrls;
    }
}
