/*
 * Client-side binder code for a remote service that answers one query of three strings with a
 * single string. Stub.asInterface turns an IBinder into an IDeviceIdQuery: it returns an
 * in-process object registered under the descriptor from XorCipher.decrypt, and otherwise wraps
 * the binder in Proxy. Proxy.fetchIds packs that descriptor and its three arguments into a Parcel,
 * sends them as the first call transaction and reads back one string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import mimo_1011.xor.XorCipher;

public interface IDeviceIdQuery  extends IInterface {

    public static abstract class Stub extends Binder implements IDeviceIdQuery {
        public static IDeviceIdQuery asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(XorCipher.decrypt(new byte[]{}, ""));
            // The instanceof test already fails for null, so both "nothing local" and "local
            // object of another type" lead to a Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDeviceIdQuery)) {
                return new Proxy(binder);
            }
            return (IDeviceIdQuery) queryLocalInterface;
        }

        public static class Proxy implements IDeviceIdQuery {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String fetchIds(String str, String str2, String str3) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // Flags 0 makes this a blocking two-way call, so reply holds the answer when
                    // transact returns; the service must read the three strings in this same
                    // order.
                    this.remote.transact(Binder.FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, so the catch below
                    // turns it into a null result.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    // Both Parcels come from Parcel.obtain and are recycled here on every path,
                    // including the returns inside try and catch.
                    data.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
