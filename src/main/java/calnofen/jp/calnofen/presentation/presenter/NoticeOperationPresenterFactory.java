/*
 * Injects the NoticeOperationPresenter fields. parentInjector fills the BasePresenter members
 * first, then noticeUseCase is set from the NoticeService provider. create and the constructor
 * build the same injector, and the provider is asked again on every injectMembers call.
 */
package calnofen.jp.calnofen.presentation.presenter;

import calnofen.jp.calnofen.domain.model.api.NoticeService;
import calnofen.jp.calnofen.presentation.view.UserListView;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class NoticeOperationPresenterFactory implements MembersInjector<NoticeOperationPresenter> {
    private final MembersInjector<BasePresenter<UserListView>> parentInjector;
    private final Provider<NoticeService> useCaseProvider;

    public NoticeOperationPresenterFactory(MembersInjector<BasePresenter<UserListView>> parentInjector, Provider<NoticeService> useCaseProvider) {
        // assert runs only when assertions are enabled, so otherwise a null argument is stored as
        // is.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert useCaseProvider != null;
        this.useCaseProvider = useCaseProvider;
    }

    @Override
    public void injectMembers(NoticeOperationPresenter instance) {
        // A null instance is rejected before the parent injector or the provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.parentInjector.injectMembers(instance);
            instance.noticeUseCase = useCaseProvider.get();
        }
    }

    public static MembersInjector<NoticeOperationPresenter> create(MembersInjector<BasePresenter<UserListView>> parentInjector, Provider<NoticeService> useCaseProvider) {
        return new NoticeOperationPresenterFactory(parentInjector, useCaseProvider);
    }
}
