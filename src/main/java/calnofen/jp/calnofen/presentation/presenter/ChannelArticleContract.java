/*
 * Contract that ties a presenter to a SimpleView and declares no methods of its own.
 */
package calnofen.jp.calnofen.presentation.presenter;

public interface ChannelArticleContract extends ViewContract<calnofen.jp.calnofen.presentation.view.SimpleView> {
}
