package calnofen.jp.calnofen.presentation.view;

import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;

public interface SettingsNoticesView extends BaseView {

    void showNotices(SettingsNoticesDto settingsNoticesDto);

    /**
     * Shows the screen's error view, which covers the settings when they could not be loaded.
     */
    void showErrorView();
}
