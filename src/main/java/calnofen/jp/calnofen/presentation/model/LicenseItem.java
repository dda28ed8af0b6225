/*
 * Holds one license entry taken from a JSON object; both strings are read once in the constructor
 * and cannot change afterwards.
 */
package calnofen.jp.calnofen.presentation.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of res/raw/license: {"title": ..., "term": ...}.
 */
public class LicenseItem {
    private final String title;
    private final String term;

    /**
     * getString throws JSONException when either key is missing, so no half-filled item is built.
     */
    public LicenseItem(JSONObject json) throws JSONException {
        this.title = json.getString("title");
        this.term = json.getString("term");
    }

    public String getTitle() {
        return title;
    }

    public String getTerm() {
        return term;
    }
}
