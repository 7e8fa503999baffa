/*
 * Declares a binder interface with three calls: start a scan with options in a Bundle, register a
 * result callback on a channel, and stop scanning. It also provides a client proxy that turns each
 * call into a Parcel. Each proxy method writes the interface descriptor first, then its arguments
 * in a fixed order. It then sends a blocking transaction with code 1, 2 or 3, rethrows any
 * exception carried in the reply, and recycles both parcels. The receiving side must read the same
 * descriptor and arguments in the same order.
 */
package com.dorvovan.cameradecode.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CameraDecode extends IInterface {
    abstract class CameraDecodeStub extends Binder implements CameraDecode {
        public static final int FLAG_NONE = 0;

        public static final class CameraDecodeProxy implements CameraDecode {

            /**
             * The binder that every proxy call transacts on and that asBinder hands back.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }


            @Override
            public final void startScan(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvovan.cameradecode.aidl.CameraDecode");
                    // The 1 written before the Bundle is the non-null marker of the usual AIDL
                    // parcelable layout.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    // Flags 0 makes this a two-way call that waits for the reply, so readException
                    // can see a remote failure.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int registerCallback(int channelId, DecodeResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvovan.cameradecode.aidl.CameraDecode");
                    data.writeInt(channelId);
                    // The callback travels as a binder object, which is how the remote side can
                    // call back into this process.
                    data.writeStrongBinder(callback.asBinder());
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // The int is read only after readException, which throws if the remote side
                    // reported a failure.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void stopScan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dorvovan.cameradecode.aidl.CameraDecode");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void startScan(Bundle bundle) throws RemoteException;

    int registerCallback(int channel, DecodeResultCallback callback) throws RemoteException;

    void stopScan() throws RemoteException;
}
