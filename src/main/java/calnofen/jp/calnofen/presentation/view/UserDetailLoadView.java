/*
 * Receives the result of loading a user's detail: the detail data on success, or the server's
 * error response. It does not extend BaseView.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;
import calnofen.jp.calnofen.domain.model.dto.UserDetailDto;

public interface UserDetailLoadView {

    void showUserDetail(UserDetailDto userDetailDto);

    void showServerError(ServerErrorResponseDto serverErrorResponseDto);
}
