/*
 * Shows a salon's details or hides them, without BaseView's loading methods.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.SalonDto;

public interface SalonView {

    void showSalon(SalonDto salonDto);

    void hideSalonInfo();
}
