/*
 * Declares a request for keyword completion suggestions for a query string, returned as a list
 * through the callback.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.KeywordsCompletionDto;

import java.util.List;

public interface KeywordCompletionService extends BaseService {

    void getKeywordCompletions(ApiCallback<List<KeywordsCompletionDto>> callback, String query);
}
