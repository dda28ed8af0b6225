/*
 * User screen contract: shows a user or a user error, alongside ErrorView's error states.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.UserCompleteDto;

public interface UserView extends ErrorView {
    void showUser(final UserCompleteDto userCompleteDto);

    void showUserError();
}
