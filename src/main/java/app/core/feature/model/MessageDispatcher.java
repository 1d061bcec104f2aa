package app.core.feature.model;

/** A pay result as CallbackDispatcher hands it to its listeners. */
public class MessageDispatcher {
    public int code;
    public String message;

    public MessageDispatcher(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
