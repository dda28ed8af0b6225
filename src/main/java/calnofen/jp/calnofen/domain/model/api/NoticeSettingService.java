package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;

/**
 * Enables or disables notices for one target, whose kind is a LikeApi.LikeTargetType.
 */
public interface NoticeSettingService extends BaseService {
    void enableNotice(ApiCallback<Void> callback, LikeApi.LikeTargetType targetType, String targetId);

    void disableNotice(ApiCallback<Void> callback, LikeApi.LikeTargetType targetType, String targetId);
}
