/*
 * Presenter contract for a CategoryView that offers reload and refresh.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.presentation.view.CategoryView;

public interface DetailContract extends ViewContract<CategoryView> {
    void reload();

    void refresh();
}
