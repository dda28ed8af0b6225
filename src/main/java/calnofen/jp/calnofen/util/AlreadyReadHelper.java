/*
 * Keeps a persisted record of read articles as a map from each article id, in string form, to
 * true, held in the already-read info of UserPreferences. markAsRead adds one id and saves the
 * info back; the two apply methods read the same info and set each article's already-read flag in
 * place, returning the same list they were given. Every access gets preferences through the
 * application context held by the Facebook SDK.
 */
package calnofen.jp.calnofen.util;

import calnofen.jp.calnofen.domain.model.cache.UserPreferences;
import calnofen.jp.calnofen.domain.model.dto.AlreadyReadArticleInfoDto;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.presentation.item.ArticleItem;
import calnofen.jp.calnofen.presentation.item.ContentItem;

import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AlreadyReadHelper {

    /**
     * Keys are built with String.valueOf(id), so id 42 is stored as "42"; both apply methods build
     * the key the same way to look it up.
     */
    public static void markAsRead(ArticleCompactDto article) {

        AlreadyReadArticleInfoDto info = UserPreferences.getInstance(FacebookSdk.getApplicationContext()).getAlreadyReadArticle();

        // No stored info yet is treated as an empty record, which is then created and saved below.
        if (info == null)
            info = new AlreadyReadArticleInfoDto();

        if (info.getAlreadyReadArticle() == null) {
            Map<String, Boolean> map = new HashMap<>();
            map.put(String.valueOf(article.getId()), true);
            info.setAlreadyReadArticle(map);
            UserPreferences.getInstance(FacebookSdk.getApplicationContext()).setAlreadyReadArticle(info);
        } else {
            Map<String, Boolean> map = info.getAlreadyReadArticle();

            // An id already present returns without saving, so opening the same article again
            // costs no write.
            if (map.containsKey(String.valueOf(article.getId())))
                return;

            map.put(String.valueOf(article.getId()), true);
            info.setAlreadyReadArticle(map);
            UserPreferences.getInstance(FacebookSdk.getApplicationContext()).setAlreadyReadArticle(info);
        }
    }

    /**
     * Only ArticleItem entries are touched; other content items pass through unchanged. When no
     * info has ever been stored, flags are left as they were, but once info exists every article
     * gets true or false.
     */
    public static List<ContentItem> applyReadStatusToItems(List<ContentItem> items) {
        // 既読記事を反映させる
        AlreadyReadArticleInfoDto info = UserPreferences.getInstance(FacebookSdk.getApplicationContext()).getAlreadyReadArticle();
        if (info != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ArticleItem) {
                    ArticleItem articleItem = (ArticleItem) items.get(i);
                    String articleId = String.valueOf(articleItem.getArticle().getId());

                    // A stored record whose map is null marks every article as unread.
                    if (info.getAlreadyReadArticle() != null && info.getAlreadyReadArticle().containsKey(articleId)) {
                        articleItem.getArticle().setIsAlreadyRead(true);
                    } else {
                        articleItem.getArticle().setIsAlreadyRead(false);
                    }
                }
            }
        }

        return items;
    }

    /**
     * Same rule as applyReadStatusToItems, applied directly to article DTOs: untouched when no
     * info exists, otherwise each flag set from the map.
     */
    public static List<ArticleCompactDto> applyReadStatusToArticles(List<ArticleCompactDto> articles) {
        // 既読記事を反映させる
        AlreadyReadArticleInfoDto info = UserPreferences.getInstance(FacebookSdk.getApplicationContext()).getAlreadyReadArticle();
        if (info != null) {
            for (int i = 0; i < articles.size(); i++) {
                ArticleCompactDto article = articles.get(i);
                String articleId = String.valueOf(article.getId());

                if (info.getAlreadyReadArticle() != null && info.getAlreadyReadArticle().containsKey(articleId)) {
                    article.setIsAlreadyRead(true);
                } else {
                    article.setIsAlreadyRead(false);
                }
            }
        }

        return articles;
    }
}
