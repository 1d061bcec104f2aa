/*
 * Declares a binder interface for identifier queries and supplies both ends of it. The stub's
 * asInterface returns a same-process implementation when the binder has one registered under the
 * descriptor; otherwise it wraps the binder in IdentifierServiceProxy. On the serving side,
 * onTransact turns transaction codes into calls on the abstract methods. On the client side, each
 * proxy method writes the token and any argument, sends the matching code and reads the reply.
 * Both sides must agree on the codes: 1 is getId, 2 getSerialId, 3 isLimited, 4 getIdForKey and 5
 * getSerialIdForKey.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IdentifierService extends IInterface {
    boolean isLimited();

    String getId();

    String getIdForKey(String pkgName);

    String getSerialId();

    String getSerialIdForKey(String pkgName);

    abstract class IdentifierServiceStub extends Binder implements IdentifierService {

        public static IdentifierService asInterface(IBinder ripper) {
            // A null binder gives null, so callers must check the result before using it.
            if (ripper == null) {
                return null;
            }
            IInterface iInterface = ripper.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            // A local object of some other type falls through to the proxy path.
            if ((iInterface != null) && (iInterface instanceof IdentifierService)) {
                return (IdentifierService) iInterface;
            }
            return new IdentifierServiceProxy(ripper);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Descriptor used both to answer the interface query and to check every incoming call.
            // It must equal the token that clients write.
            String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 129);
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor probe and is answered without
                // checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case 1: {
                    // enforceInterface rejects a parcel whose leading token differs from the
                    // descriptor, so the service method never runs for a mismatched caller.
                    data.enforceInterface(descriptor);
                    String _result = getId();
                    // The no-exception header is written before the result so that the proxy's
                    // readException passes before it reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 2: {
                    data.enforceInterface(descriptor);
                    String _result = getSerialId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(descriptor);
                    boolean _result = isLimited();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. The proxy's
                    // isLimited turns it back with a non-zero test.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case 4: {
                    data.enforceInterface(descriptor);
                    // The package name is read from the same position where the proxy wrote it,
                    // straight after the token.
                    String _arg0 = data.readString();
                    String _result = getIdForKey(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = getSerialIdForKey(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the platform's own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class IdentifierServiceProxy implements IdentifierService {
            /**
             * Client wrapper around a remote binder. Each method blocks on transact with flags 0
             * until the reply arrives.
             */
            private IBinder remote;

            public IdentifierServiceProxy(IBinder remote) {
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
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                    // A remote or parsing failure is printed and the method returns null. The
                    // finally block recycles both parcels on every path.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    id = _reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return id;
            }

            @Override
            public String getSerialId() {
                String id = null;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 237));
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    id = _reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return id;
            }

            @Override
            public boolean isLimited() {
                boolean limit = false;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    limit = (_reply.readInt() != 0);
                } catch (Throwable ex) {
                    // failures are reported as not limited
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return limit;
            }

            @Override
            public String getIdForKey(String pkgName) {
                String id = null;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 228));
                    // The argument is written after the token so that the stub picks it up with
                    // its first readString.
                    _data.writeString(pkgName);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    id = _reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return id;
            }

            @Override
            public String getSerialIdForKey(String pkgName) {
                String id = null;
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                    _data.writeString(pkgName);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    id = _reply.readString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return id;
            }
        }
    }
}
