/*
 * Salon details that hold only the reservation URL from the "reservation_url" key.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SalonDto implements Serializable {

    @SerializedName(value = "reservation_url")
    private String _reservationUrl;

    public String getReservationUrl() {
        return _reservationUrl;
    }
}
