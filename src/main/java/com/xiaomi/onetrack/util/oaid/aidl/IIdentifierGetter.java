/*
 * Binder interface for a service that returns one identifier string. Stub registers itself under
 * the descriptor from XorCipher.decrypt. Its asInterface uses that registration to hand back the
 * local object when there is one, and otherwise a Proxy. Proxy.getId sends the descriptor token as
 * the first call transaction and reads back one string, or returns null when the call fails.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import mimo_1011.xor.XorCipher;

public interface IIdentifierGetter extends IInterface {

    public static abstract class Stub extends Binder implements IIdentifierGetter {

        public Stub() {
            // Registering this under the descriptor is what lets queryLocalInterface in
            // asInterface find this object in the same process.
            attachInterface(this, XorCipher.decrypt(new byte[]{}, ""));
        }

        /**
         * An instance method, unlike a static factory, so a Stub object is needed to call it.
         */
        public IIdentifierGetter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A local interface is handed back as is; any other binder gets a proxy
            IInterface iInterface = binder.queryLocalInterface(XorCipher.decrypt(new byte[]{}, ""));
            if (iInterface instanceof IIdentifierGetter) {
                return (IIdentifierGetter) iInterface;
            }
            return new Proxy(binder);
        }
    }

    String getId();

    class Proxy implements IIdentifierGetter {
        private IBinder remote;

        public Proxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public String getId() {
            String result;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                // No arguments follow the token; the service only has to check it and write a
                // string back.
                this.remote.transact(Binder.FIRST_CALL_TRANSACTION, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure, including a remote exception rethrown by readException, gives null
                // after the stack trace is printed.
                result = null;
            } finally {
                reply.recycle();
                data.recycle();
            }
            return result;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
