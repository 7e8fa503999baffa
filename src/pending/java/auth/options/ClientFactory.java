/*
 * Client builder whose buildClient takes the options object as ClientOptions and then ends by
 * throwing instead of returning a client.
 */
package auth.options;

import android.content.Context;
import android.os.Looper;

import api.ClientApi.ClientBuilder;
import api.ClientApi.ClientInstance;
import api.ClientConnection.ConnectionFailureListener;
import api.ClientConnection.ConnectionListener;
import internal.ClientSettings;

public final class ClientFactory extends ClientBuilder {
    @Override
    public final ClientInstance buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionListener connectionListener, ConnectionFailureListener connectionFailureListener) {
        // A non-null obj of another type fails here with ClassCastException before the throw
        // below.
        ClientOptions options = (ClientOptions) obj;
        throw null;
    }
}
