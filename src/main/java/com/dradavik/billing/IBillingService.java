/*
 * Binder interface to an in-app billing service with five calls, each returning the service's
 * reply Bundle. Stub.asInterface gives the local implementation when the binder lives in this
 * process and otherwise wraps it in Proxy. Proxy writes each call's arguments in a fixed order,
 * sends the transaction synchronously and reads back an optional Bundle. The argument order and
 * transaction codes must match what the service reads, or it will misparse the request.
 */
package com.dradavik.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the store's in-app billing service. Request: interface token, then the arguments in
 * order (a Bundle argument as a presence int and the Bundle). Reply: exception header, then a presence
 * int and the Bundle.
 */
public interface IBillingService extends IInterface {
    Bundle isBillingSupported(int apiVersion, String packageName) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, int type, int pageIndex, int pageSize)
            throws RemoteException;

    Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getProductsDetails(int apiVersion, String packageName, Bundle query) throws RemoteException;

    Bundle getBuyDemand(int apiVersion, String packageName, String productId, String productType, int type,
            String developerPayload) throws RemoteException;

    public static abstract class Stub extends Binder implements IBillingService {
        /**
         * Written first in every request and matched by queryLocalInterface, so both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.dradavik.billing.IBillingService";
        /**
         * Codes sent with transact to pick the call; they form the protocol and must not be
         * renumbered.
         */
        static final int TRANSACTION_isBillingSupported = 1;
        static final int TRANSACTION_getPurchases = 2;
        static final int TRANSACTION_consumePurchase = 3;
        static final int TRANSACTION_getProductsDetails = 4;
        static final int TRANSACTION_getBuyDemand = 5;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it within the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a same-process binder returns the object itself with no
         * parceling, and a remote one gets a new Proxy on each call.
         */
        public static IBillingService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBillingService)
                return (IBillingService) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBillingService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every request starts with the token, the API version and the package name; callers
             * append their own arguments after these.
             */
            private Parcel request(int apiVersion, String packageName) {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                _data.writeInt(apiVersion);
                _data.writeString(packageName);
                return _data;
            }

            /** Sends the request, recycles both parcels, and returns the reply's Bundle. */
            private Bundle call(int code, Parcel _data) throws RemoteException {
                Parcel _reply = Parcel.obtain();
                try {
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply before any data is
                    // read.
                    _reply.readException();
                    // A presence int of 0 means the service sent no Bundle, giving null.
                    return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    // Both parcels are recycled here, so callers must not touch _data after call
                    // returns or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle isBillingSupported(int apiVersion, String packageName) throws RemoteException {
                return call(TRANSACTION_isBillingSupported, request(apiVersion, packageName));
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, int type, int pageIndex, int pageSize)
                    throws RemoteException {
                Parcel _data = request(apiVersion, packageName);
                _data.writeInt(type);
                _data.writeInt(pageIndex);
                _data.writeInt(pageSize);
                return call(TRANSACTION_getPurchases, _data);
            }

            @Override
            public Bundle consumePurchase(int apiVersion, String packageName, String purchaseToken)
                    throws RemoteException {
                Parcel _data = request(apiVersion, packageName);
                _data.writeString(purchaseToken);
                return call(TRANSACTION_consumePurchase, _data);
            }

            @Override
            public Bundle getProductsDetails(int apiVersion, String packageName, Bundle query)
                    throws RemoteException {
                Parcel _data = request(apiVersion, packageName);
                // Presence int 1 then the Bundle, or 0 alone for null, the same scheme used for
                // the reply.
                if (query != null) {
                    _data.writeInt(1);
                    query.writeToParcel(_data, 0);
                } else {
                    _data.writeInt(0);
                }
                return call(TRANSACTION_getProductsDetails, _data);
            }

            @Override
            public Bundle getBuyDemand(int apiVersion, String packageName, String productId, String productType,
                    int type, String developerPayload) throws RemoteException {
                Parcel _data = request(apiVersion, packageName);
                // writeString accepts null, so a null productId or payload reaches the service as
                // null.
                _data.writeString(productId);
                _data.writeString(productType);
                _data.writeInt(type);
                _data.writeString(developerPayload);
                return call(TRANSACTION_getBuyDemand, _data);
            }
        }
    }
}
