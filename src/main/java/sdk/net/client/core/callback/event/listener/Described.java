/*
 * Interface declaring no methods, so it can only serve as a type marker.
 */
package sdk.net.client.core.callback.event.listener;

public interface Described {
}
