/*
 * Fixed set of toolbar action kinds, including DEFAULT and NONE; no behavior.
 */
package calnofen.jp.calnofen.presentation.activity.toolbar;

public enum ToolbarAction {

    DEFAULT,
    EDIT,
    SEND,
    NONE,
    NEXT,
    PHOTO_DETAIL,
    ARTICLE_DETAIL,
    SEARCH,
    NOTIFICATION_SETTING,
}
