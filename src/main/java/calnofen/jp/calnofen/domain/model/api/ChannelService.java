/*
 * Declares one channel fetch, filtered by ChannelApi.ChannelType and paged by limit and offset,
 * with the result returned as a ChannelDto through the callback.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ChannelDto;

public interface ChannelService extends BaseService {

    void getChannels(ApiCallback<ChannelDto> callback,
                     ChannelApi.ChannelType channelType,
                     int limit, int offset);
}
