/*
 * Error states a view offers on top of BaseView: a server error shown directly or as a dialog, a
 * retry prompt, an empty state, and hiding them.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.ServerErrorResponseDto;

public interface ErrorView extends BaseView {

    void showServerError(final ServerErrorResponseDto serverErrorResponseDto);

    void showRetry();

    void showServerErrorDialog(final ServerErrorResponseDto serverErrorResponseDto);

    void hideError();

    void showEmpty();
}
