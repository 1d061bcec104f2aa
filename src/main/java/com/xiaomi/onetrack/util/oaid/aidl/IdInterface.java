/*
 * Client-side binder proxy that fetches one string identifier from a remote service. getId writes
 * the interface token, sends transaction code 3, checks the reply for a remote exception and reads
 * a string. Any failure is printed and yields null. Both parcels are recycled after the try block.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IdInterface extends IInterface {
    String getId();

    final class IdInterfaceProxy implements IdInterface {
        private IBinder remote;

        public IdInterfaceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getId() {
            String id = null;
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 88));
                // Code 3 must match the number the remote service gives its identifier call.
                remote.transact(3, _data, _reply, 0);
                _reply.readException();
                id = _reply.readString();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            _data.recycle();
            _reply.recycle();
            return id;
        }
    }
}
