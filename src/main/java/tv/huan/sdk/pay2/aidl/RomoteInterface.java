/*
 * Binds the pay plugin's service across processes. Each method has a transaction code counted up
 * from FIRST_CALL_TRANSACTION in declaration order. Proxy funnels every method into one private
 * call that writes the parcel. Stub.onTransact reads the parcel back and dispatches by code. For
 * pay and recharge the parcel holds a callback binder, a time and a parameter. The two queries
 * send only the parameter and read back one string.
 */
package tv.huan.sdk.pay2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the pay plugin's service (action tv.huan.sdk.pay2.MainServer). pay and
 * recharge answer through their callback; payOrderState and userAccount answer at once.
 */
public interface RomoteInterface extends IInterface {
    void pay(PayRomoteCallback callback, String time, String parameter) throws RemoteException;

    void recharge(RechargeRomoteCallback callback, String time, String parameter) throws RemoteException;

    String payOrderState(String parameter) throws RemoteException;

    String userAccount(String parameter) throws RemoteException;

    public static abstract class Stub extends Binder implements RomoteInterface {
        private static final String DESCRIPTOR = "tv.huan.sdk.pay2.aidl.RomoteInterface";
        /**
         * These codes are the wire contract, so reordering them breaks every client built against
         * the old numbering.
         */
        static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_recharge = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_payOrderState = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_userAccount = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RomoteInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RomoteInterface)
                return (RomoteInterface) iin;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_pay: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the binder, the time and the
                    // parameter are read in the same order that call writes them.
                    pay(PayRomoteCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recharge: {
                    data.enforceInterface(DESCRIPTOR);
                    recharge(RechargeRomoteCallback.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                // Both queries share one parcel layout and differ only in which method the code
                // picks.
                case TRANSACTION_payOrderState:
                case TRANSACTION_userAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    String parameter = data.readString();
                    String _result = code == TRANSACTION_payOrderState ? payOrderState(parameter) : userAccount(parameter);
                    reply.writeNoException();
                    // The result follows writeNoException, matching Proxy, which reads it only
                    // after readException.
                    reply.writeString(_result);
                    return true;
                }
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RomoteInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void pay(PayRomoteCallback callback, String time, String parameter) throws RemoteException {
                // A null callback is written as a null binder, which the receiving Stub turns back
                // into null.
                call(TRANSACTION_pay, callback == null ? null : callback.asBinder(), time, parameter);
            }

            @Override
            public void recharge(RechargeRomoteCallback callback, String time, String parameter) throws RemoteException {
                call(TRANSACTION_recharge, callback == null ? null : callback.asBinder(), time, parameter);
            }

            @Override
            public String payOrderState(String parameter) throws RemoteException {
                // Passing null for callback and time is harmless, since call writes them only for
                // pay and recharge.
                return call(TRANSACTION_payOrderState, null, null, parameter);
            }

            @Override
            public String userAccount(String parameter) throws RemoteException {
                return call(TRANSACTION_userAccount, null, null, parameter);
            }

            // pay and recharge send a callback and a time before the parameter and read no result
            private String call(int code, IBinder callback, String time, String parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // This decides the parcel layout: for example, pay sends binder, time,
                    // parameter, while userAccount sends only the parameter.
                    boolean withCallback = code == TRANSACTION_pay || code == TRANSACTION_recharge;
                    if (withCallback) {
                        _data.writeStrongBinder(callback);
                        _data.writeString(time);
                    }
                    _data.writeString(parameter);
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    // pay and recharge return null here, because their results come later through
                    // the callback.
                    return withCallback ? null : _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
