/*
 * Carries the result of a payment across processes. Proxy writes the state and log into a parcel
 * and sends them as transaction TRANSACTION_callback. Stub.onTransact reads them back in the same
 * order and calls callback on the receiving object. The write order in Proxy.callback and the read
 * order in onTransact must stay identical.
 */
package tv.huan.sdk.pay2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the pay plugin reports the end of a payment: state 1 paid, 2 failed,
 * and its log text.
 */
public interface PayRomoteCallback extends IInterface {
    void callback(int state, String log) throws RemoteException;

    public static abstract class Stub extends Binder implements PayRomoteCallback {
        private static final String DESCRIPTOR = "tv.huan.sdk.pay2.aidl.PayRomoteCallback";
        /**
         * Both sides must use the same code; it is the first one that user calls may use.
         */
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PayRomoteCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // instanceof is false for null, so a remote binder falls through to Proxy.
            if (iin instanceof PayRomoteCallback)
                return (PayRomoteCallback) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_callback: {
                    // Throws if the sender's interface token is not DESCRIPTOR, which stops a
                    // parcel meant for another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the int first and then the string, matching Proxy's writes.
                    int state = data.readInt();
                    String log = data.readString();
                    callback(state, log);
                    // Tells Proxy's readException that the call ended without error.
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements PayRomoteCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callback(int state, String log) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(state);
                    _data.writeString(log);
                    // Flag 0 makes the call synchronous, so this waits until the other side has
                    // run callback.
                    mRemote.transact(TRANSACTION_callback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the parcels return to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
