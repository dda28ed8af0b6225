/*
 * Fixed set of navigation icon variants, including NONE; no fields or behavior.
 */
package calnofen.jp.calnofen.presentation.activity.toolbar;

public enum NavigationIcon {

    MENU,
    MENU_WHITE,
    BACK,
    WHITE_BACK,
    BLACK_BACK,
    NONE,
}
