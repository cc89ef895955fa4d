package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import mimo_1011.xor.XorCipher;

public interface IIdentifierControl extends IInterface {
    String getOaidValue();

    boolean isLimited();

    boolean isSupported();

    void reset();


    public static abstract class Stub extends Binder implements IIdentifierControl {

        public static class Proxy implements IIdentifierControl {
            private IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public boolean isSupported() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // A zero reply means not supported
                    if (obtain2.readInt() != 0) {
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return false;
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getOaidValue() {
                String readString;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    readString = obtain2.readString();
                } catch (Throwable e) {
                    readString = null;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
                return readString;
            }

            @Override
            public void reset() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    this.remote.transact(6, obtain, obtain2, 0);
                    obtain2.readException();
                } catch (Throwable e) {
                    // failures are ignored
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
