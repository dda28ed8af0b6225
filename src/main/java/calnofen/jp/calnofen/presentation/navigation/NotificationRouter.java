package calnofen.jp.calnofen.presentation.navigation;

import android.content.Context;
import android.content.Intent;

import calnofen.jp.calnofen.domain.model.content.ArticleContent;
import calnofen.jp.calnofen.domain.model.content.ContentItem;
import calnofen.jp.calnofen.domain.model.content.KeyContent;
import calnofen.jp.calnofen.domain.model.content.PhotoContent;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;
import calnofen.jp.calnofen.presentation.activity.MainActivity;
import calnofen.jp.calnofen.presentation.activity.PhotoDetailActivity;
import calnofen.jp.calnofen.presentation.activity.WebViewActivity;
import calnofen.jp.calnofen.presentation.activity.toolbar.NavigationIcon;
import calnofen.jp.calnofen.presentation.activity.toolbar.ToolbarAction;

/**
 * Picks the screen for a navigation payload: an article, a photo, or a page (a KeyContent holding
 * its URL). Anything else opens the top screen, so the result is never null.
 */
public class NotificationRouter {

    public static Intent createIntent(ContentItem item, Context context) {
        if (item instanceof ArticleContent) {
            // A notice's article holds only its id (NoticeMapper), so the screen loads it by id.
            ArticleContent content = (ArticleContent) item;
            return ArticleDetailActivity.createIntent(context, String.valueOf(content.getArticle().getId()), false, content.getSource());
        }
        if (item instanceof PhotoContent) {
            return PhotoDetailActivity.newIntent(context, (PhotoContent) item);
        }
        if (item instanceof KeyContent) {
            return WebViewActivity.newIntent(context, NavigationIcon.BACK, ToolbarAction.NONE, false, ((KeyContent) item).getKey());
        }
        return MainActivity.newIntent(context, false);
    }
}
