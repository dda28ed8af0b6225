/*
 * Carries the two like totals Gson reads from "total_like_articles_count" and
 * "total_like_photos_count"; as primitive ints, a missing key leaves a count at 0.
 */
package calnofen.jp.calnofen.domain.model.dto;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class UserLikesCountDto implements Serializable {
    @SerializedName("total_like_articles_count")
    private int _totalLikeArticlesCount;
    @SerializedName("total_like_photos_count")
    private int _totalLikePhotosCount;

    public int getTotalLikeArticlesCount() { return _totalLikeArticlesCount; }

    public int getTotalLikePhotosCount() {
        return _totalLikePhotosCount;
    }
}
