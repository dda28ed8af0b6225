/*
 * A salon summary from JSON: uuid, name and a map of main image URLs keyed as the JSON gives them.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class SalonCompactDto implements Serializable {

    @SerializedName(value = "uuid")
    private String _uuid;
    @SerializedName(value = "name")
    private String _name;
    @SerializedName(value = "main_image_urls")
    private HashMap<String, String> _mainImageUrls;

    public String getUuid() {
        return _uuid;
    }

    public String getName() {
        return _name;
    }

    /**
     * Returns the parsed map itself, so a caller's edits change this object. It is null when
     * "main_image_urls" is missing.
     */
    public HashMap<String, String> getMainImageUrls() {
        return _mainImageUrls;
    }
}
