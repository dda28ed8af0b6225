package calnofen.jp.calnofen.presentation.presenter;

/**
 * Base contract through which every presenter receives its view.
 */
public interface ViewContract<T> {
    void setView(T view);
}
