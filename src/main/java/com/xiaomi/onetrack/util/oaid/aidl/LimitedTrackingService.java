/*
 * Client-only Binder proxy for a remote service that reports whether OAID tracking is limited and
 * returns an OAID. Each call writes an interface token from XorCipher.decrypt, transacts with a
 * fixed code, and reads a no-exception header before the result. Failures are caught as Throwable
 * and yield false or null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import mimo_1011.xor.XorCipher;

public interface LimitedTrackingService extends IInterface {

    boolean isOaidTrackingLimited();

    String getOaid();


    final class LimitedTrackingProxy implements LimitedTrackingService {

        private IBinder remote;

        public LimitedTrackingProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public boolean isOaidTrackingLimited() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean result = false;
            try {
                _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                // Code FIRST_CALL_TRANSACTION + 1 selects the limit query and getOaid uses + 0, so
                // this numbering must match the remote service.
                remote.transact(Binder.FIRST_CALL_TRANSACTION + 1, _data, _reply, 0);

                _reply.readException();
                int _result = _reply.readInt();
                // a zero reply means tracking is not limited
                result = _result != 0;
            } catch (Throwable t) {
                // Both parcels are recycled on the error path as well as the normal path before
                // returning.
                _data.recycle();
                _reply.recycle();
                return result;
            }
            _data.recycle();
            _reply.recycle();
            return result;
        }

        @Override
        public String getOaid() {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String result = null;

            try {
                _data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                remote.transact(Binder.FIRST_CALL_TRANSACTION + 0, _data, _reply, 0);

                _reply.readException();
                result = _reply.readString();
            } catch (Throwable t) {
                _data.recycle();
                _reply.recycle();
                t.printStackTrace();
                return result;
            }

            _data.recycle();
            _reply.recycle();

            return result;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

    }


}
