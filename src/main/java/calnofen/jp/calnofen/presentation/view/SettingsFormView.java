package calnofen.jp.calnofen.presentation.view;

public interface SettingsFormView extends BaseView {

    void showLoadingMore();

    void showRetry();

    void hideRetry();

    /**
     * One setter per form field, so each field can be filled on its own.
     */
    void setName(final String name);

    void showEmpty();

    void setEmail(final String email);

    void setPassword(final String password);

    void setBio(final String bio);

    void setUrl(final String url);

    void setLocation(final String location);
}
