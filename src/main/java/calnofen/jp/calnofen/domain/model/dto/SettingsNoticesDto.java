/*
 * Holds notification preferences as six primitive booleans, each under its own "receive_" JSON
 * key. A missing key reads as false, which is the same as that notice type being off. Five flags
 * have a getter and setter pair, but area activity has only a setter. The setters change only this
 * object's fields; nothing here sends the changes anywhere.
 */
package calnofen.jp.calnofen.domain.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 通知設定情報Dto
 */
public class SettingsNoticesDto implements Serializable {
    // サービスのお知らせを受け取るかどうか
    @SerializedName(value = "receive_service_notice")
    private boolean _receiveServiceNotice;
    // ピックアップ通知を受け取るかどうか
    @SerializedName(value = "receive_recommendation")
    private boolean _receiveRecommendation;
    // 地域の話題
    @SerializedName(value = "receive_area_activity")
    private boolean _receiveAreaActivity;
    // 記事へのいいね通知
    @SerializedName(value = "receive_like_article")
    private boolean _receiveLikeArticle;
    // フォトへのいいね通知
    @SerializedName(value = "receive_like_photo")
    private boolean _receiveLikePhoto;
    // PV達成通知
    @SerializedName(value = "receive_achieve_pv")
    private boolean _receiveAchievePv;

    /**
     * Returns false both when the user turned service notices off and when
     * "receive_service_notice" was missing from the JSON.
     */
    public boolean isReceiveServiceNotice() {
        return _receiveServiceNotice;
    }

    public void setReceiveServiceNotice(boolean receiveServiceNotice) {
        _receiveServiceNotice = receiveServiceNotice;
    }

    public boolean isReceiveRecommendation() {
        return _receiveRecommendation;
    }

    public void setReceiveRecommendation(boolean receiveRecommendation) {
        _receiveRecommendation = receiveRecommendation;
    }

    /**
     * No getter exists for this flag, so it can be changed here but not read back through a
     * method.
     */
    public void setReceiveAreaActivity(boolean receiveAreaActivity) {
        _receiveAreaActivity = receiveAreaActivity;
    }

    public boolean isReceiveLikeArticle() {
        return _receiveLikeArticle;
    }

    public void setReceiveLikeArticle(boolean receiveLikeArticle) {
        _receiveLikeArticle = receiveLikeArticle;
    }

    public boolean isReceiveLikePhoto() {
        return _receiveLikePhoto;
    }

    public void setReceiveLikePhoto(boolean receiveLikePhoto) {
        _receiveLikePhoto = receiveLikePhoto;
    }

    public boolean isReceiveAchievePv() {
        return _receiveAchievePv;
    }

    public void setReceiveAchievePv(boolean receiveAchievePv) {
        _receiveAchievePv = receiveAchievePv;
    }
}
