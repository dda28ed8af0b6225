package calnofen.jp.calnofen.presentation.presenter;

import android.os.Handler;

public abstract class BasePresenter<T> implements ViewContract<T> {

    /**
     * Runs during field initialization, before subclass fields are assigned, so an override of
     * createHandler must not rely on them.
     */
    private Handler handler = createHandler();

    // No handler by default; subclasses may supply one.
    protected Handler createHandler() {
        return null;
    }
}
