package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;

import java.util.List;

/**
 * Featured content list, paged by limit, then 1-based page number, with the same ContentDto
 * items as ContentService.
 */
public interface FeaturedContentService extends BaseService {
    void getFeaturedContents(ApiCallback<List<ContentDto>> callback,
                             int limit, int page);
}
