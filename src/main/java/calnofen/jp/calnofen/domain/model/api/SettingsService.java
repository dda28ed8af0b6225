package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.ContentDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemListDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;
import calnofen.jp.calnofen.domain.model.dto.SettingsNoticesDto;

import java.util.List;

/**
 * Notice settings, notice items and several content listings. searchContents takes page before
 * limit, while the other list calls take limit before offset.
 */
public interface SettingsService extends BaseService {

    void getNoticeSettings(ApiCallback<SettingsNoticesDto> callback);

    void getNoticeItems(ApiCallback<NoticeItemListDto> callback, int limit, int offset);

    /**
     * The callback receives a SettingsNoticesDto, the same type getNoticeSettings returns.
     */
    void updateNoticeSettings(ApiCallback<SettingsNoticesDto> callback, SettingsNoticesDto settingsNoticeDto);

    void searchContents(ApiCallback<List<ContentDto>> callback, String keyword, int page, int limit);

    void getLatestContents(ApiCallback<List<ContentDto>> callback, int limit, int offset);

    void getPhotoList(ApiCallback<List<PhotosDto>> callback, int limit, int offset);
}
