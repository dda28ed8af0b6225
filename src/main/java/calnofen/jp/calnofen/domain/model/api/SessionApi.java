/*
 * Holds an ApiClient and implements MarkerService with only cancel(), which asks that client to
 * cancel all its requests; it issues no requests itself.
 */
package calnofen.jp.calnofen.domain.model.api;

import calnofen.jp.calnofen.App;
import calnofen.jp.calnofen.network.ApiClient;

public class SessionApi implements MarkerService {

    private static final String TAG = SessionApi.class.getSimpleName();

    ApiClient client = new ApiClient(App.getContext());

    @Override
    public void cancel() {
        if (client != null) {
            client.cancelAll();
        }
    }
}
