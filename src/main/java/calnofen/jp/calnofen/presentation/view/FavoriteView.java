/*
 * Receives the outcome of a favorite toggle: the new state for the row at position, or an error.
 */
package calnofen.jp.calnofen.presentation.view;

public interface FavoriteView {

    void onFavoriteChanged(int position, boolean favorite);

    void showFavoriteError();
}
