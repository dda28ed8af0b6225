/*
 * Empty Serializable base type shared by the article, list, key and photo content items.
 */
package calnofen.jp.calnofen.domain.model.content;

import java.io.Serializable;

public abstract class ContentItem implements Serializable {
}
