/*
 * Defines the Binder contract for a remote identifier service. The service reports whether it is
 * supported and returns OAID, VAID, AAID and UDID strings, the last two keyed by package name.
 * IdentifierStub is the service side: onTransact checks the interface token, dispatches each
 * transaction code to the matching method, and writes a no-exception header before the result.
 * asInterface gives callers either the in-process implementation or an IdentifierProxy. The proxy
 * packs the token and arguments into a Parcel, calls transact, and reads the same header and
 * result back. Both sides must agree on DESCRIPTOR and on the code numbering.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import mimo_1011.xor.XorCipher;

/**
 * Interface for the Identifier IInterface objects. This is an abstract entry point for accessing
 * the Exposer for device identifiers
 *
 * @see android.os.Binder
 */
public interface IdentifierService extends IInterface {

    /**
     * Through the proxy, any failure reports false.
     */
    boolean isSupported();

    String getOaid();

    String getVaid();

    /**
     * packageName travels as the only argument after the interface token.
     */
    String getAaid(String packageName);

    String getUdid(String packageName);

    /**
     * Service-side base class: subclasses supply the five interface methods and inherit the wire
     * dispatch in onTransact.
     */
    abstract class IdentifierStub extends Binder implements IdentifierService {

        /**
         * Interface token written by the proxy and checked by enforceInterface. It is also the
         * reply to INTERFACE_TRANSACTION.
         */
        final static String DESCRIPTOR = XorCipher.decrypt(new byte[]{}, "");

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and the proxy and onTransact
         * must use the same value for each method. For example, getAaid is FIRST_CALL_TRANSACTION
         * + 3, and isSupport sits at + 2, after the two getters.
         */
        final static int TRANSACTION_getOaid = (Binder.FIRST_CALL_TRANSACTION + 0);
        final static int TRANSACTION_getVaid = (Binder.FIRST_CALL_TRANSACTION + 1);
        final static int TRANSACTION_isSupport = (Binder.FIRST_CALL_TRANSACTION + 2);
        final static int TRANSACTION_getAaid = (Binder.FIRST_CALL_TRANSACTION + 3);
        final static int TRANSACTION_getUdid = (Binder.FIRST_CALL_TRANSACTION + 4);

        /**
         * A null binder gives null. If the binder's local interface is an IdentifierService, that
         * object is returned and calls skip parceling. Otherwise calls go through a new proxy.
         */
        public static IdentifierService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);

            if ((iin != null) && (iin instanceof IdentifierService)) {
                return ((IdentifierService) iin);
            }
            return new IdentifierProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getOaid: {
                    // Rejects a parcel whose token does not match DESCRIPTOR before any work is
                    // done.
                    data.enforceInterface(DESCRIPTOR);
                    String result = getOaid();
                    // The no-exception header must come before the result so that the proxy's
                    // readException passes before readString.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_getVaid: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getVaid();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }

                case TRANSACTION_isSupport: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSupported();
                    reply.writeNoException();
                    // The boolean travels as an int, 1 for true and 0 for false. The proxy treats
                    // any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }

                case TRANSACTION_getAaid: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order matches the proxy's write order: token, then package name.
                    String packageName = data.readString();
                    String aaid = getAaid(packageName);
                    reply.writeNoException();
                    reply.writeString(aaid);
                    return true;
                }

                case TRANSACTION_getUdid: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    String udid = getUdid(packageName);
                    reply.writeNoException();
                    reply.writeString(udid);
                    return true;
                }

                // Descriptor query, answered without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                default: {
                    break;
                }
            }
            // Codes not handled above fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side of the contract. Each call obtains two parcels and recycles both in finally.
         */
        public static class IdentifierProxy implements IdentifierService {

            private IBinder remote;

            public IdentifierProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() {
                // The parcels start as null so that finally can tell whether obtain ran before a
                // failure.
                Parcel data = null;
                Parcel reply = null;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(TRANSACTION_getOaid, data, reply, 0);
                    // readException rethrows an exception written by the remote side. That
                    // exception, or any transport error, is printed, and the method then returns
                    // null.
                    reply.readException();

                    String result = reply.readString();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (data != null) {
                        data.recycle();
                    }
                }
                return null;
            }

            @Override
            public String getVaid() {
                Parcel data = null;
                Parcel reply = null;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(TRANSACTION_getVaid, data, reply, 0);
                    reply.readException();

                    String result = reply.readString();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (data != null) {
                        data.recycle();
                    }
                }
                return null;
            }

            @Override
            public boolean isSupported() {
                Parcel data = null;
                Parcel reply = null;
                // Starts as false. Every Throwable, including a remote exception, is swallowed
                // silently and leaves this default.
                boolean result = false;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(TRANSACTION_isSupport, data, reply, 0);
                    reply.readException();

                    result = reply.readInt() != 0;

                } catch (Throwable t) {

                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (data != null) {
                        data.recycle();
                    }
                }
                return result;
            }

            @Override
            public String getAaid(String packageName) {
                Parcel data = null;
                Parcel reply = null;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written after the token, in the order onTransact reads.
                    data.writeString(packageName);

                    remote.transact(TRANSACTION_getAaid, data, reply, 0);
                    reply.readException();

                    String result = reply.readString();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (data != null) {
                        data.recycle();
                    }
                }
                return null;
            }

            @Override
            public String getUdid(String packageName) {
                Parcel data = null;
                Parcel reply = null;
                try {
                    data = Parcel.obtain();
                    reply = Parcel.obtain();

                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);

                    remote.transact(TRANSACTION_getUdid, data, reply, 0);
                    reply.readException();

                    String result = reply.readString();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (reply != null) {
                        reply.recycle();
                    }
                    if (data != null) {
                        data.recycle();
                    }
                }
                return null;
            }

            @Override
            public IBinder asBinder() {
                // Exposes the wrapped remote binder.
                return remote;
            }
        }
    }
}
