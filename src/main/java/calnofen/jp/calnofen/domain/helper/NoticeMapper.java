/*
 * Turns a notification entry into the content item that opens its target. Article notices become
 * an article item tagged with the notification parent screen, and photo like notices become a
 * single-photo item.
 */
package calnofen.jp.calnofen.domain.helper;

import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.domain.model.dto.NoticeItemDto;
import calnofen.jp.calnofen.domain.model.enumtype.NotificationActivityType;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;

public class NoticeMapper {

	public static ContentItem convert(NoticeItemDto notice) {
		// A missing notice or a missing type gives null instead of an item.
		if(notice == null || notice.getType() == null) return null;

		NotificationActivityType type = NotificationActivityType.fromIntValue(notice.getType());

		// Stays null for any notification type that the switch does not list, so callers must
		// handle a null result.
		ContentItem item = null;
		switch (type) {
			case LikeMyArticle:
			case FixedValueOverPvArticle:
			case AvailableArticle:
				// Only the id is set on this DTO, and its other fields keep their defaults.
				ArticleCompactDto article = new ArticleCompactDto();
				article.setId(notice.getTargetId());
				item = new ArticleContent(article, ArticleDetailActivity.ParentScreen.NOTIFICATION);
				break;
			case LikeMyPhoto:
				// The numeric target id is passed as its decimal string.
				item = new PhotoContent(PhotoDetailActivity.NavigationType.ONE_PHOTO, "", String.valueOf(notice.getTargetId()), null, null);
				break;
		}
		return item;
	}
}
