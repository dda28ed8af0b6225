/*
 * A category as Gson reads it, holding its id and English name from the keys "id" and
 * "english_name".
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryDto implements Serializable {

    @SerializedName(value = "id")
    private String _id;
    @SerializedName(value = "english_name")
    private String _englishName;

    public String getId() {
        return _id;
    }

    public String getEnglishName() {
        return _englishName;
    }
}
