package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;

public interface SettingsNoticesView extends BaseView {

    void showNotices(SettingsNoticesDto settingsNoticesDto);

    /**
     * An empty state of its own, separate from BaseView's showLoadingIndicator.
     */
    void showErrorView();
}
