/*
 * A serializable type with no fields, so an instance carries no data.
 */
package calnofen.jp.calnofen.domain.model.dto;

import java.io.Serializable;

public class CommentDto implements Serializable {
}
