package calnofen.jp.calnofen.presentation.event;

/**
 * A result handed to a view in one object (the search screen gets the signed-in user's profile
 * this way).
 */
public class ViewEvent {
    private final Object data;

    public ViewEvent(Object data) {
        this.data = data;
    }
}
