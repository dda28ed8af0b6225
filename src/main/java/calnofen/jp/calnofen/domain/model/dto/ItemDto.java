/*
 * An item placed inside an article, read by Gson: its name, description, link URL and a map of
 * image URLs.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class ItemDto implements Serializable {
    @SerializedName(value = "description")
    private String _description;

    /**
     * The keys are exactly those of the "image_urls" JSON object, and getImageUrls hands back this
     * same map, so a caller's edits change this object.
     */
    @SerializedName(value = "image_urls")
    private HashMap<String, String> _imageUrls;

    @SerializedName(value = "name")
    private String _name;

    @SerializedName(value = "url")
    private String _url;


    public String getName() {
        return _name;
    }

    public String getDescription() {
        return _description;
    }

    public HashMap<String, String> getImageUrls() {
        return _imageUrls;
    }

    public String getUrl() {
        return _url;
    }
}
