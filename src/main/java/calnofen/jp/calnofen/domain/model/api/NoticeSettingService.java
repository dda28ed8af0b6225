package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;

/**
 * Likes or unlikes one target, whose kind is a LikeApi.LikeTargetType.
 */
public interface NoticeSettingService extends BaseService {
    void like(ApiCallback<Void> callback, LikeApi.LikeTargetType targetType, String targetId);

    void unlike(ApiCallback<Void> callback, LikeApi.LikeTargetType targetType, String targetId);
}
