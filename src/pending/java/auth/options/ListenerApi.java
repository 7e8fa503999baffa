/*
 * Client instance that can also be disconnected and given a listener.
 */
package auth.options;

import api.ClientApi.ClientInstance;
import listener.ClientListener;

public interface ListenerApi extends ClientInstance {
    void disconnect();

    void setListener(ClientListener clientListener);
}
