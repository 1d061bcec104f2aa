/*
 * Callback that receives an account level as a string through its one method.
 */
package sdk.net.client.core.callback.event.listener;

public interface AccountLevelListener {

    public void onAccountLevel(String accountLevel);
}
