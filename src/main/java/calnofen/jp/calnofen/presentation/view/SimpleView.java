/*
 * Marker for views that need only BaseView's loading methods and add none of their own.
 */
package calnofen.jp.calnofen.presentation.view;

public interface SimpleView extends BaseView {
}
