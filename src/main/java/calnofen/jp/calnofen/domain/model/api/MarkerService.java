/*
 * Declares no methods of its own, only cancel from BaseService.
 */
package calnofen.jp.calnofen.domain.model.api;

public interface MarkerService extends BaseService {
}
