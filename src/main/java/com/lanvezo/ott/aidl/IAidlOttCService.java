/*
 * A binder interface to the OTT host's service as a Stub and a Proxy. A client passes the IBinder
 * it gets from binding to Stub.asInterface, which returns the service object itself in the same
 * process or else a Proxy; each Proxy method writes the interface token and its argument into a
 * Parcel, transacts under a fixed code and reads back one OttResult. On the service side
 * onTransact checks the token, rebuilds the argument, calls the matching abstract method and
 * writes the result. Both sides read by position, so codes and write order must match.
 */
package com.lanvezo.ott.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Service of the OTT host app, bound with the action com.lanvezo.ott.aidl.IAidlOttCService. Every
 * call answers an OttResult whose object depends on the call: a Terminal for getProfile, a
 * ResultParam for auth and order, a List of UserOrder for getOrdersByParam, and a String ("-1" on
 * failure) for addAppInfo and deleteAppInfo.
 */
public interface IAidlOttCService extends IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements IAidlOttCService {
		/**
		 * Every Proxy call writes this token and enforceInterface checks it, so client and service
		 * must use the same string.
		 */
		private static final String DESCRIPTOR = "com.lanvezo.ott.aidl.IAidlOttCService";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an com.lanvezo.ott.aidl.IAidlOttCService interface,
		 * generating a proxy if needed.
		 */
		public static IAidlOttCService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process this finds the Stub itself, so calls skip parceling; otherwise a
			// Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IAidlOttCService))) {
				return ((IAidlOttCService) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			OttResult _result;
			switch (code) {
			case INTERFACE_TRANSACTION: {
				// This code asks for the descriptor and carries no token, so it is answered before
				// any check.
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getProfile: {
				data.enforceInterface(DESCRIPTOR);
				_result = this.getProfile();
				break;
			}
			case TRANSACTION_auth: {
				data.enforceInterface(DESCRIPTOR);
				// The leading int is the presence flag Proxy.write sends; 0 means a null argument
				// and nothing more is read.
				_result = this.auth((0 != data.readInt()) ? SubsParam.CREATOR.createFromParcel(data) : null);
				break;
			}
			case TRANSACTION_order: {
				data.enforceInterface(DESCRIPTOR);
				_result = this.order((0 != data.readInt()) ? SubsParam.CREATOR.createFromParcel(data) : null);
				break;
			}
			case TRANSACTION_getOrdersByParam: {
				data.enforceInterface(DESCRIPTOR);
				_result = this.getOrdersByParam((0 != data.readInt()) ? OrderParam.CREATOR.createFromParcel(data) : null);
				break;
			}
			case TRANSACTION_addAppInfo: {
				data.enforceInterface(DESCRIPTOR);
				_result = this.addAppInfo((0 != data.readInt()) ? App.CREATOR.createFromParcel(data) : null);
				break;
			}
			case TRANSACTION_deleteAppInfo: {
				data.enforceInterface(DESCRIPTOR);
				// A plain string is sent with no presence flag, so a null package name arrives as
				// null.
				_result = this.deleteAppInfo(data.readString());
				break;
			}
			default:
				return super.onTransact(code, data, reply, flags);
			}
			// Every call answers one OttResult: a presence flag, then its parcel.
			reply.writeNoException();
			if (_result != null) {
				reply.writeInt(1);
				// The OttResult is told it is being written as a return value.
				_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
			} else {
				reply.writeInt(0);
			}
			return true;
		}

		private static class Proxy implements IAidlOttCService {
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
			public OttResult getProfile() throws RemoteException {
				// getProfile has no argument, so its parcel holds only the token.
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				return call(TRANSACTION_getProfile, _data);
			}

			@Override
			public OttResult auth(SubsParam sp) throws RemoteException {
				return call(TRANSACTION_auth, write(sp));
			}

			@Override
			public OttResult order(SubsParam sp) throws RemoteException {
				return call(TRANSACTION_order, write(sp));
			}

			@Override
			public OttResult getOrdersByParam(OrderParam op) throws RemoteException {
				return call(TRANSACTION_getOrdersByParam, write(op));
			}

			@Override
			public OttResult addAppInfo(App app) throws RemoteException {
				return call(TRANSACTION_addAppInfo, write(app));
			}

			@Override
			public OttResult deleteAppInfo(String packagename) throws RemoteException {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				_data.writeString(packagename);
				return call(TRANSACTION_deleteAppInfo, _data);
			}

			/** The token, then the argument as a presence flag and its parcel. */
			private Parcel write(Parcelable arg) {
				Parcel _data = Parcel.obtain();
				_data.writeInterfaceToken(DESCRIPTOR);
				if (arg != null) {
					_data.writeInt(1);
					// Flags 0: written as an argument, not a return value.
					arg.writeToParcel(_data, 0);
				} else {
					_data.writeInt(0);
				}
				return _data;
			}

			/** A blocking call; readException rethrows what the remote side reported. */
			private OttResult call(int code, Parcel _data) throws RemoteException {
				Parcel _reply = Parcel.obtain();
				try {
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
					// Reads the flag written after writeNoException; 0 gives null, so callers must
					// allow for a null OttResult.
					return (0 != _reply.readInt()) ? OttResult.CREATOR.createFromParcel(_reply) : null;
				} finally {
					// Both parcels return to the pool even when transact or readException throws;
					// call owns _data from here, so callers must not reuse it.
					_reply.recycle();
					_data.recycle();
				}
			}
		}

		/**
		 * Codes follow the method order from FIRST_CALL_TRANSACTION; inserting a method shifts
		 * every later code, so client and service must agree on the list.
		 */
		static final int TRANSACTION_getProfile = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_auth = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_order = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getOrdersByParam = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_addAppInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_deleteAppInfo = (IBinder.FIRST_CALL_TRANSACTION + 5);
	}

	public OttResult getProfile() throws RemoteException;

	public OttResult auth(SubsParam sp) throws RemoteException;

	public OttResult order(SubsParam sp) throws RemoteException;

	public OttResult getOrdersByParam(OrderParam op) throws RemoteException;

	public OttResult addAppInfo(App app) throws RemoteException;

	public OttResult deleteAppInfo(String packagename) throws RemoteException;
}
