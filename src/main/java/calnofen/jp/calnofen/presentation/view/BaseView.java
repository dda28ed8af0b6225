/*
 * Loading feedback shared by the views: a loading dialog that takes a connection state, and a
 * separate loading indicator.
 */
package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.presentation.component.LoadingDialog;

public interface BaseView {

    void dismissLoadingDialog();

    void hideLoadingIndicator();

    void showLoadingDialog(LoadingDialog.ConnectionState state);

    void showLoadingIndicator();
}
