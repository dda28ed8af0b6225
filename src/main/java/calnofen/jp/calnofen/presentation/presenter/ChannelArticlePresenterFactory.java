/*
 * Dagger members injector for ChannelArticlePresenter. injectMembers runs the
 * BasePresenter<ItemListView> injector on the instance first, then sets its package-private
 * channelService from the provider.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.ChannelService;
import calnofen.jp.calnofen.presentation.view.ItemListView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChannelArticlePresenterFactory implements MembersInjector<ChannelArticlePresenter> {
  private final MembersInjector<BasePresenter<ItemListView>> baseInjector;
  private final Provider<ChannelService> channelServiceProvider;

  public ChannelArticlePresenterFactory(
      MembersInjector<BasePresenter<ItemListView>> baseInjector,
      Provider<ChannelService> channelServiceProvider) {
    // These asserts are checked only when Java assertions are enabled; otherwise a null argument
    // is stored as given.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert channelServiceProvider != null;
    this.channelServiceProvider = channelServiceProvider;
  }

  @Override
  public void injectMembers(ChannelArticlePresenter instance) {
    if (instance == null) {
      // A null instance throws before either injector runs.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    // provider.get() is called once for each injection.
    instance.channelService = channelServiceProvider.get();
  }

  public static MembersInjector<ChannelArticlePresenter> create(
      MembersInjector<BasePresenter<ItemListView>> baseInjector,
      Provider<ChannelService> channelServiceProvider) {
    return new ChannelArticlePresenterFactory(baseInjector, channelServiceProvider);
  }

}
