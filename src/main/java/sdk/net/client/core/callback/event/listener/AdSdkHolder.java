/*
 * Callback for an outcome: onSuccess, or onFailure with an error type and a message.
 */
package sdk.net.client.core.callback.event.listener;

public interface AdSdkHolder {
    void onSuccess();

    void onFailure(int errorType, String errorMessage);
}
