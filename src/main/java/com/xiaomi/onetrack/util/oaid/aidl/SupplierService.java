/*
 * Binder interface with no declared methods, plus a stub whose asInterface returns a local
 * SupplierService registered under the descriptor, or else wraps the binder in
 * SupplierServiceProxy. The proxy's getIds sends transaction 1 carrying a token and three strings,
 * and returns the string reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface SupplierService extends IInterface {

    abstract class SupplierServiceStub extends Binder implements SupplierService {

        public static SupplierService asInterface(IBinder ripper) {
            // A null binder yields null instead of a proxy, so callers must check before use.
            if (ripper == null) {
                return null;
            }
            IInterface iInterface = ripper.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 0));
            if ((iInterface != null) && (iInterface instanceof SupplierService)) {
                return (SupplierService) iInterface;
            } else {
                return new SupplierServiceProxy(ripper);
            }
        }

        public static class SupplierServiceProxy implements SupplierService {
            public IBinder remote;

            public SupplierServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes packageName, then imeiSha1, then serialShal, and the remote side must read
             * them in that same order. Any failure is printed and returns null. The finally block
             * recycles both parcels even when transact throws.
             */
            public String getIds(String packageName, String imeiSha1, String serialShal) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String result = null;
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 24));
                    _data.writeString(packageName);
                    _data.writeString(imeiSha1);
                    _data.writeString(serialShal);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    _data.recycle();
                    _reply.recycle();
                }
                return result;
            }
        }
    }
}
