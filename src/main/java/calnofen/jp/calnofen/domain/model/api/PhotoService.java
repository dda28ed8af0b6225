package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;

import java.util.List;

/**
 * One photo by id, and one user's photos paged by page (from 1), then limit.
 */
public interface PhotoService extends BaseService {

    void getPhoto(ApiCallback<PhotoCompleteDto> callback, String photoId);

    void getPhotos(ApiCallback<List<PhotosDto>> callback, String userId, int page, int limit);
}
