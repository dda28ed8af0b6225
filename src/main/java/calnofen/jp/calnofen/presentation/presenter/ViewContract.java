/*
 * Base contract that the other contracts here extend; attachView gives the presenter its view.
 */
package calnofen.jp.calnofen.presentation.presenter;

public interface ViewContract<T> {
    void attachView(T view);
}
