/*
 * A single-constant enum carrying nothing beyond its name and ordinal.
 */
package calnofen.jp.calnofen.domain.model.enumtype;

public enum ActivityFinishResponseKey {
    SHOULD_START_PHOTO_POST_VIEW,
}
