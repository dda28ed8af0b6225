/*
 * One keyword completion entry, holding only the "title" string read by Gson.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeywordsCompletionDto implements Serializable {

    @SerializedName(value = "title")
    private String _title;

    public String getTitle() {
        return _title;
    }
}
