/*
 * Serializable content item that pairs an article summary with the ParentScreen it came from. The
 * source can be replaced after construction, but the article stays fixed.
 */
package calnofen.jp.calnofen.domain.model.content;

import calnofen.jp.calnofen.domain.model.dto.ArticleCompactDto;
import calnofen.jp.calnofen.presentation.activity.ArticleDetailActivity;

import java.io.Serializable;

public class ArticleContent extends ContentItem implements Serializable {

    private ArticleCompactDto article;
    private ArticleDetailActivity.ParentScreen source;

    public ArticleContent(ArticleCompactDto article, ArticleDetailActivity.ParentScreen source){
        this.article = article;
        this.source = source;
    }

    public ArticleCompactDto getArticle() {
        return article;
    }

    public ArticleDetailActivity.ParentScreen getSource(){
        return source;
    }

    public void setSource(ArticleDetailActivity.ParentScreen value){
        this.source = value;
    }

}
