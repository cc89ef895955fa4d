/*
 * Client-only Binder proxy for a remote service whose single method returns an OAID string.
 * getOaid writes an interface token from XorCipher.decrypt, transacts, checks for a remote
 * exception and reads the string. Any Throwable is printed and yields null, and both parcels are
 * recycled on either path.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import mimo_1011.xor.XorCipher;

public interface OaidService extends IInterface {

    String getOaid();


    final class OaidServiceProxy implements OaidService {

        private IBinder remote;

        public OaidServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result = null;
            try {
                data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                // The code here is + 2, not the + 0 that LimitedTrackingService uses for its
                // getOaid, so it must match this service's own numbering.
                remote.transact(Binder.FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                data.recycle();
                reply.recycle();
                t.printStackTrace();
                return result;
            }
            data.recycle();
            reply.recycle();

            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }
    }
}
