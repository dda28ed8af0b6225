/*
 * Declares content list requests, either all content or one ArticleCategoryType, each paged by
 * limit then offset. The SortOrder enum maps each order to an integer code.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.enumtype.ArticleCategoryType;

import java.util.List;

public interface ContentService extends BaseService {

    void getContents(ApiCallback<List<ContentDto>> callback,
                     int limit, int offset);

    void getContentsByCategory(ApiCallback<List<ContentDto>> callback,
                               ArticleCategoryType category, int limit, int offset);

    enum SortOrder {
        NEW(0),
        POPULAR(1);

        /**
         * NEW holds 0 and POPULAR holds 1; no method in this interface reads the code.
         */
        int code;

        SortOrder(int code) {
            this.code = code;
        }
    }
}
