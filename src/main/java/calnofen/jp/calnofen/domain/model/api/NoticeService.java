/*
 * Declares a request for one page of operation notices, sized by limit and starting at offset.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.NoticeOperationItemListDto;

public interface NoticeService extends BaseService {
    void getNotices(ApiCallback<NoticeOperationItemListDto> callback, int limit, int offset);
}
