/*
 * A serializable type with no fields, so parsing a notice into it keeps none of the JSON data.
 */
package calnofen.jp.calnofen.domain.model.dto;

import java.io.Serializable;

public class NoticeOperationItemDto implements Serializable {
}
