/*
 * Process-wide cache of photo lists keyed by string, reached through the lazily created singleton
 * from getInstance. The map is created on the first put, so get returns null until then. Because
 * it is a WeakHashMap, an entry can vanish once nothing else references its key string.
 */
package calnofen.jp.calnofen.presentation.cache;

import calnofen.jp.calnofen.domain.model.dto.PhotoCompactDto;

import java.util.List;
import java.util.WeakHashMap;

public class PhotoListCache {
    private static final String TAG = PhotoListCache.class.getSimpleName();

    private static PhotoListCache instance;
    private WeakHashMap<String, List<PhotoCompactDto>> photoListsByKey;

    public static synchronized PhotoListCache getInstance() {
        if (instance == null) {
            instance = new PhotoListCache();
        }
        return instance;
    }

    private PhotoListCache() {
    }

    public List<PhotoCompactDto> get(String key) {

        // Null is returned for an unknown key, before any put, or when the stored list itself was
        // null.
        if (photoListsByKey != null && photoListsByKey.containsKey(key)) {
            List<PhotoCompactDto> list = photoListsByKey.get(key);
            return list;
        }
        return null;
    }

    public void put(String key, List<PhotoCompactDto> photoList) {
        if (photoListsByKey == null) {
            photoListsByKey = new WeakHashMap<>();
        }
        photoListsByKey.put(key, photoList);
    }


}
