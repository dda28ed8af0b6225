package calnofen.jp.calnofen.domain.model.api;

/**
 * Common base of the remote services. In ArticleApiClient, cancel calls cancelAll on its
 * ApiClient.
 */
public interface BaseService {

    void cancel();
}
