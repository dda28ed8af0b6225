/*
 * Salon detail contract: shows a salon or reports that it failed to load, on top of UserView's
 * user and error methods.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.SalonDto;

public interface SalonDetailView extends UserView {

    void showSalonDetail(SalonDto salonDto);

    void onSalonLoadFailed();

}
