/*
 * Pairs a photo id read from JSON with a PhotoCompactDto attached later through
 * setPhotoCompactDto.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotosDto implements Serializable {
    @SerializedName(value = "id")
    private String _id;
    /**
     * Has no SerializedName, so Gson fills it only from a key spelled "_photoCompactDto";
     * otherwise it stays null until the setter runs.
     */
    private PhotoCompactDto _photoCompactDto;

    public String getId() {
        return _id;
    }

    public PhotoCompactDto getPhotoCompactDto() {
        return _photoCompactDto;
    }

    public void setPhotoCompactDto(PhotoCompactDto photoCompactDto) {
        _photoCompactDto = photoCompactDto;
    }
}
