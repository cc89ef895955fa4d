/*
 * Client-side proxy for a remote identifier service that is reached through three numbered binder
 * transactions. The caller builds Proxy directly around an IBinder, because Stub offers no
 * asInterface here. Each remote call writes the descriptor from XorCipher.decrypt as its interface
 * token and makes one blocking transact: code 2 asks whether identifiers are supported, code 3
 * fetches the OAID string, and code 6 resets it. isLimited is answered locally, with no binder
 * call. Failures never reach the caller. isSupported turns them into false, getOaidValue into
 * null, and reset ignores them.
 */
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
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    // Transaction code 2 is the support query; the reply carries an exception
                    // header and then one int.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // A zero reply means not supported
                    if (reply.readInt() != 0) {
                        return true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                // Reached when the int was zero or when anything above threw, so a dead or failing
                // service reads as unsupported.
                return false;
            }

            @Override
            public boolean isLimited() {
                // Answered without contacting the service, so callers always see false here.
                return false;
            }

            @Override
            public String getOaidValue() {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    // Code 3 returns the identifier as one string after the exception header.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    // Any failure, including an exception rethrown by readException, gives null
                    // and is not logged.
                    result = null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorCipher.decrypt(new byte[]{}, ""));
                    // Code 6 returns nothing; readException only checks whether the service
                    // reported an error.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable e) {
                    // failures are ignored
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
