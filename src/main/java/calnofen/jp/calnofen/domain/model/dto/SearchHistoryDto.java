/*
 * The list of past search strings read from the JSON key "histories".
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDto implements Serializable {
    /**
     * The class has a default constructor, so this starts as an empty list and stays empty, not
     * null, when "histories" is missing.
     */
    @SerializedName(value = "histories")
    public List<String> historyList = new ArrayList<>();
}
