/*
 * The app's minimum-version rule as Gson reads it: a required API level, a required app version
 * string, and alternative and update URLs. It stores only raw values and does no comparison
 * itself.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequiredVersionInfoDto implements Serializable {

    @SerializedName(value = "required_api_level")
    private Integer _requiredApiLevel;
    @SerializedName(value = "required_app_version")
    private String _requiredAppVersion;
    @SerializedName(value = "alternative_url")
    private String _alternativeUrl;
    @SerializedName(value = "update_url")
    private String _updateUrl;

    /**
     * An Integer, so it is null when "required_api_level" is absent; compare it only after a null
     * check.
     */
    public Integer getRequiredApiLevel() {
        return _requiredApiLevel;
    }

    /**
     * Kept as a string; nothing here splits it into parts or compares it.
     */
    public String getRequiredAppVersion() {
        return _requiredAppVersion;
    }


    public String getAlternativeUrl() {
        return _alternativeUrl;
    }

    public String getUpdateUrl() {
        return _updateUrl;
    }
}
