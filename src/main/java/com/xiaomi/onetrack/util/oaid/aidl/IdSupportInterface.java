/*
 * Binder client proxy for a remote service with two calls. getId sends transaction 1 and reads a
 * string reply; isSupported sends transaction 2 and reads an int. Each call writes the interface
 * token first, checks the reply for a remote exception, then reads the result, and recycles both
 * parcels afterwards.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IdSupportInterface extends IInterface {
    String getId();

    boolean isSupported();

    final class IdSupportInterfaceProxy implements IdSupportInterface {
        private IBinder remote;

        public IdSupportInterfaceProxy(IBinder remote) {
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
                _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 174));
                // A failed call prints its stack trace and returns null rather than throwing.
                remote.transact(1, _data, _reply, 0);
                _reply.readException();
                id = _reply.readString();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            _data.recycle();
            _reply.recycle();
            return id;
        }

        @Override
        public boolean isSupported() {
            boolean limit = false;
            final Parcel _data = Parcel.obtain();
            final Parcel _reply = Parcel.obtain();
            try {
                _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                remote.transact(2, _data, _reply, 0);
                _reply.readException();
                // A reply of 0 maps to true and any other value to false. For example, a reply of
                // 1 makes isSupported return false.
                limit = (_reply.readInt() == 0) ? true : false;
            } catch (Throwable ex) {
                // failures are reported as unsupported
            }
            _data.recycle();
            _reply.recycle();
            return limit;
        }
    }
}
