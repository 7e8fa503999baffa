/*
 * Keeps one shared binding to the service that answers the "com.usdk.apiservice" intent and
 * exposes it as a UDeviceService. bind starts binding with the stored context and retries when the
 * system refuses. Each queued ConnectionCallback is removed once told the outcome: onBound after a
 * connection, or onBindFailed after the last refusal. A disconnect clears the service and calls
 * bind again, so the link comes back without any caller action.
 */
package vellerel;

import aidl.UDeviceService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;

@Deprecated
public final class VellerelDeviceConnection implements ServiceConnection {
    /**
     * The single shared instance; bind registers INSTANCE rather than this with the system, so
     * every connection event arrives here.
     */
    public static final VellerelDeviceConnection INSTANCE = new VellerelDeviceConnection();

    /**
     * Callbacks waiting for the outcome of a bind; each is removed after it is told, so none is
     * told twice.
     */
    public final HashSet pendingCallbacks = new HashSet();

    public UDeviceService service = null;
    /**
     * Counts refused bindService calls since the last successful connection.
     */
    public int bindAttempts = 0;
    /**
     * Must be set before bind is called, because bind uses it with no null check.
     */
    public Context context;

    /**
     * With binding, keeps bind from starting again while a bind is in progress or already
     * connected; volatile so a change made on one thread is seen by a later bind on another.
     */
    public volatile boolean connected = false;
    public volatile boolean binding = false;

    public interface ConnectionCallback {
        void onBound();

        void onBindFailed();
    }

    public final void bind() {
        if (!this.connected && !this.binding) {
            this.binding = true;

            Intent intent = new Intent("com.usdk.apiservice");
            intent.setPackage("com.usdk.apiservice");

            boolean result = this.context.bindService(intent, INSTANCE, Context.BIND_AUTO_CREATE);
            if (!result) {
                // The post-increment compares the old count, so refusals at counts 0, 1 and 2 each
                // schedule a retry 3000 ms later. After the first try and three retries are
                // refused, the fourth refusal (count 3) falls through and reports failure.
                if (this.bindAttempts++ < 3) {
                    Log.e("VellerelDeviceWrapper", "=> bind fail, rebind (" + this.bindAttempts + ")");
                    // Cleared before the retry so the posted bind passes the guard at the top.
                    this.binding = false;
                    (new Handler()).postDelayed(this::bind, 3000);
                } else {
                    this.binding = false;

                    // Binding has given up, so every waiting callback gets onBindFailed; removal
                    // goes through the iterator so the set can be changed while it is walked.
                    Iterator iterator = this.pendingCallbacks.iterator();
                    while (iterator.hasNext()) {
                        ((ConnectionCallback) iterator.next()).onBindFailed();
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Log.d("VellerelDeviceWrapper", "=> onServiceConnected");
        // A successful connection restores the full retry budget for rebinds after a later
        // disconnect.
        this.bindAttempts = 0;
        this.binding = false;
        this.connected = true;

        // reading a Stub field makes sure the Stub class is loaded
        int stubMarker = UDeviceService.Stub.LOAD_MARKER;
        UDeviceService boundService;
        if (binder == null) {
            boundService = null;
        } else {
            // A binder in this process already is the service object and is used directly;
            // otherwise calls go through a Proxy that wraps the remote binder.
            IInterface localInterface = binder.queryLocalInterface("com.usdk.apiservice.aidl.UDeviceService");
            if (localInterface != null && localInterface instanceof UDeviceService) {
                boundService = (UDeviceService) localInterface;
            } else {
                UDeviceService.Stub.Proxy proxy = new UDeviceService.Stub.Proxy();
                proxy.remote = binder;
                boundService = proxy;
            }
        }
        this.service = boundService;

        // enable common logging
        try {
            Bundle params = new Bundle();
            params.putBoolean("commonLog", true);
            // A RemoteException here is only printed, so the waiting callbacks are still notified.
            this.service.setLogOption(params);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Iterator it = this.pendingCallbacks.iterator();
        while (it.hasNext()) {
            ConnectionCallback callback = (ConnectionCallback) it.next();
            try {
                UDeviceService current = this.service;
                if (current != null) {
                    // One getVersion call is made before each onBound. Its result is discarded and
                    // a RemoteException is ignored, so onBound is still delivered.
                    current.getVersion();
                }
            } catch (RemoteException e) {
                // ignored
            }
            callback.onBound();
            it.remove();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.e("VellerelDeviceWrapper", "=> onServiceDisconnected");
        this.service = null;
        this.binding = false;
        this.connected = false;
        // The flags were cleared just above, so this bind passes its guard and starts reconnecting
        // at once.
        this.bind();
    }
}
