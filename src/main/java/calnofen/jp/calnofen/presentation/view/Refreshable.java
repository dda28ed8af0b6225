/*
 * Implemented by views that can reload their content on request.
 */
package calnofen.jp.calnofen.presentation.view;

public interface Refreshable {
    void refresh();
}
