/*
 * Single-method callback interface that passes one message string to its implementer.
 */
package app.callback;

public interface MessageCallback {
    public void onMessage(String message);
}
