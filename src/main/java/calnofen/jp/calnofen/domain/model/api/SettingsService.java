package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemListDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;

import java.util.List;

/**
 * Notice settings, notice items, a user's articles and the liked articles and photos. The notice
 * items take limit before offset; the other lists take page before limit.
 */
public interface SettingsService extends BaseService {

    void getNoticeSettings(ApiCallback<SettingsNoticesDto> callback);

    void getNoticeItems(ApiCallback<NoticeItemListDto> callback, int limit, int offset);

    /**
     * The callback receives a SettingsNoticesDto, the same type getNoticeSettings returns.
     */
    void updateNoticeSettings(ApiCallback<SettingsNoticesDto> callback, SettingsNoticesDto settingsNoticeDto);

    void getUserContents(ApiCallback<List<ContentDto>> callback, String userAlias, int page, int limit);

    void getLikedArticles(ApiCallback<List<ContentDto>> callback, int page, int limit);

    void getLikedPhotos(ApiCallback<List<PhotosDto>> callback, int page, int limit);
}
