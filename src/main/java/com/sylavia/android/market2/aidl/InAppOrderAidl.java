/*
 * A one-method Binder interface in the standard AIDL shape: Stub receives calls in the serving
 * process and Proxy sends them from a client. A client turns an IBinder into the interface with
 * asInterface. orderRequest then writes the descriptor and the string into a Parcel, transacts
 * with code 1 and reads back an int.
 */
package com.sylavia.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InAppOrderAidl extends IInterface {
    int orderRequest(String reqParam) throws RemoteException;

    public static abstract class Stub extends Binder implements InAppOrderAidl {
        private static final String DESCRIPTOR = "com.sylavia.android.market2.aidl.InAppOrderAidl";
        static final int TRANSACTION_orderRequest = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object directly when the binder lives in this process, which skips
         * parceling; otherwise it wraps the binder in a Proxy. A null binder gives null.
         */
        public static InAppOrderAidl asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof InAppOrderAidl)
                return (InAppOrderAidl) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_orderRequest: {
                    // Rejects data whose interface token differs from DESCRIPTOR, so both sides
                    // must use the same descriptor string.
                    data.enforceInterface(DESCRIPTOR);
                    String reqParam = data.readString();
                    int _result = orderRequest(reqParam);
                    // The no-exception marker is written before the result because Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements InAppOrderAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int orderRequest(String reqParam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                // Both parcels are recycled in finally, so they go back to the pool even when
                // transact or readException throws.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(reqParam);
                    mRemote.transact(Stub.TRANSACTION_orderRequest, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
