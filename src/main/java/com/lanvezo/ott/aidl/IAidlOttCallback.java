/*
 * Defines a one-method Binder callback, actionPerform, which takes no arguments and returns
 * nothing, together with the Stub and Proxy pair that carries the call between processes. A
 * receiver subclasses Stub and implements actionPerform. A caller wraps the IBinder it receives
 * with asInterface, which returns the local object when it lives in the same process and otherwise
 * a Proxy. Proxy sends the interface token and the transaction code. Stub.onTransact checks the
 * token, runs actionPerform and writes a no-exception reply, which Proxy reads back.
 */
package com.lanvezo.ott.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAidlOttCallback extends IInterface {
	
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IAidlOttCallback {
		private static final String DESCRIPTOR = "com.lanvezo.ott.aidl.IAidlOttCallback";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface
			// returns it directly instead of a Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.lanvezo.ott.aidl.IAidlOttCallback
		 * interface, generating a proxy if needed.
		 */
		public static IAidlOttCallback asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IAidlOttCallback))) {
				return ((IAidlOttCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_actionPerform: {
				data.enforceInterface(DESCRIPTOR);
				this.actionPerform();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IAidlOttCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void actionPerform() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Flag 0 makes the call synchronous: it blocks until the reply arrives, and
					// readException then rethrows any exception reported by the remote side.
					mRemote.transact(Stub.TRANSACTION_actionPerform, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		static final int TRANSACTION_actionPerform = (IBinder.FIRST_CALL_TRANSACTION + 0);
	}

	public void actionPerform() throws RemoteException;
}
