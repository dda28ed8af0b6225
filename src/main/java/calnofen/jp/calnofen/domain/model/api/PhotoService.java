package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.network.callback.ApiCallback;
import calnofen.jp.calnofen.domain.model.dto.PhotoCompleteDto;
import calnofen.jp.calnofen.domain.model.dto.PhotosDto;

import java.util.List;

/**
 * One photo by id, and one article's photos paged by limit, then offset.
 */
public interface PhotoService extends BaseService {

    void getPhoto(ApiCallback<PhotoCompleteDto> callback, String photoId);

    void getPhotos(ApiCallback<List<PhotosDto>> callback, String articleId, int limit, int offset);
}
