/*
 * Content item that wraps one string key, fixed at construction. It is Serializable through
 * ContentItem.
 */
package calnofen.jp.calnofen.domain.model.content;

public class KeyContent extends ContentItem {

    private String key;

    public String getKey(){
        return this.key;
    }

    public KeyContent(String key){
        this.key = key;
    }

}
