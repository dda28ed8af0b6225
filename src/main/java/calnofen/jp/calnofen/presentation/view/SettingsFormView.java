package calnofen.jp.calnofen.presentation.view;

public interface SettingsFormView extends BaseView {

    void startWebSession();

    void openLogin();

    void openRegister();

    /**
     * One setter per form field, so each field can be filled on its own.
     */
    void openExternalUrl(final String name);

    void openPhotoPost();

    void openArticle(final String email);

    void setPassword(final String password);

    void openPhotoDetail(final String bio);

    void finishPhotoEdit(final String url);

    void setLocation(final String location);
}
