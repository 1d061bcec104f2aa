// Stand-in for a phone vendor's open-ID service interface (AIDL, repackaged as org.repackage.a.a.a.a), which only
// that vendor's system app serves. It carries the one call the program makes, over a Binder as AIDL does:
// a_2 is the service side (Stub), a_2.a_3 the caller's proxy.
package org.repackage.a.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    String a(String packageName, String signatureHash, String key) throws RemoteException;

    abstract class a_2 extends Binder implements a {
        public static final String DESCRIPTOR = "org.repackage.a.a.a.a";
        public static final int CALL = IBinder.FIRST_CALL_TRANSACTION;

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The caller's view of a bound service: always a proxy that transacts through the binder. */
        public static a a(IBinder binder) {
            return binder == null ? null : new a_3(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != CALL) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = a(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }

        public static class a_3 implements a {
            private final IBinder remote;

            a_3(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String a(String packageName, String signatureHash, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(signatureHash);
                    data.writeString(key);
                    remote.transact(CALL, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
