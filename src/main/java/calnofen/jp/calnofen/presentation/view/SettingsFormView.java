package calnofen.jp.calnofen.presentation.view;

public interface SettingsFormView extends BaseView {

    void startWebSession();

    void openLogin();

    void openRegister();

    /**
     * Each method handles one kind of link that the web page opens.
     */
    void openExternalUrl(final String url);

    void openPhotoPost();

    void openArticle(final String url);

    void setPassword(final String password);

    void openPhotoDetail(final String url);

    void finishPhotoEdit(final String url);

    void setLocation(final String location);
}
