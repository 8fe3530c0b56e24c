/*
 * Defines the wallet's three binder calls and the Stub and Proxy that carry them. A caller turns a
 * bound IBinder into this interface with Stub.asInterface. Across processes, each Proxy call
 * writes the descriptor token, the package name and its argument into a Parcel and transacts with
 * a fixed code. Stub.onTransact on the service reads these back in the same order and calls its
 * own implementation. Both sides depend on DESCRIPTOR and the transaction codes, so these must not
 * change on one side only.
 */
package com.lanvezo.ott.epay.service;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * 百视通钱包服务, bound with the action com.lanvezo.ott.action.epay.service.IBesTVWalletService.
 * pay returns at once; the result comes later through the registered ICallBack.
 */
public interface IBesTVWalletService extends android.os.IInterface
{
	/**
	 * 支付单笔消费交易
	 * @param packagename 应用包名
	 * @param req 订单信息
	 * @throws RemoteException
	 */
	public void pay(String packagename, BesTVpayRequest req) throws RemoteException;
	
	/**
	 * 注册交易回调
	 * @param packagename 包名
	 * @param cb 回调
	 * @throws RemoteException
	 */
	public void registerCallback(String packagename, ICallBack cb) throws RemoteException;
	
	/**
	 * 注销交易回调
	 * @param packagename 包名
	 * @param cb 回调
	 * @throws RemoteException
	 */
	public void unregisterCallback(String packagename, ICallBack cb) throws RemoteException;
	
	public static abstract class Stub extends android.os.Binder implements com.lanvezo.ott.epay.service.IBesTVWalletService
	{
		/**
		 * 描述
		 */
		private static final java.lang.String DESCRIPTOR = "com.lanvezo.ott.epay.service.IBesTVWalletService";
		
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION; a client and service built with a different
		 * order would dispatch calls to the wrong method.
		 */
		static final int TRANSACTION_pay					= FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_registerCallback		= FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unregisterCallback	= FIRST_CALL_TRANSACTION + 2;
		
		public Stub()
		{
			// Registers this object under DESCRIPTOR so that queryLocalInterface in the same
			// process finds it.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null. A binder from this process gives the Stub itself, which is
		 * then called directly. Any other binder is wrapped in a Proxy that marshals each call.
		 */
		public static com.lanvezo.ott.epay.service.IBesTVWalletService asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.lanvezo.ott.epay.service.IBesTVWalletService)))
			{
				return ((com.lanvezo.ott.epay.service.IBesTVWalletService)iin);
			}
			return new com.lanvezo.ott.epay.service.IBesTVWalletService.Stub.Proxy(obj);
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}
		
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
		{
			switch (code)
			{
				// Answers the framework's descriptor query with DESCRIPTOR.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_pay:
				{
					// Rejects the call unless the parcel starts with the token the Proxy wrote
					// through writeInterfaceToken.
					data.enforceInterface(DESCRIPTOR);
					String packagename = data.readString();
					BesTVpayRequest req;
					// Presence flag written by the Proxy: 1 means a BesTVpayRequest follows, and 0
					// means the caller passed null.
					if (0!=data.readInt()) 
					{
						req = BesTVpayRequest.CREATOR.createFromParcel(data);
					}else {
						req=null;
					}
					this.pay(packagename, req);
					// Tells the Proxy's readException that the call finished without error.
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_registerCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					String packagename = data.readString();
					// readStrongBinder returns the callback's binder and asInterface wraps it, so
					// the service gets a usable ICallBack, or null if the client sent none.
					this.registerCallback(packagename, ICallBack.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				case TRANSACTION_unregisterCallback:
				{
					data.enforceInterface(DESCRIPTOR);
					String packagename = data.readString();
					this.unregisterCallback(packagename, ICallBack.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				}
				default:
				{
					// Any other code goes to Binder's default handling.
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		
		private static class Proxy implements com.lanvezo.ott.epay.service.IBesTVWalletService
		{
			private android.os.IBinder mRemote;
			
			Proxy(android.os.IBinder remote)
			{
				mRemote = remote;
			}
			
			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}
			
			public java.lang.String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}
			
			public void pay(String packagename, BesTVpayRequest req) throws android.os.RemoteException
			{
				// Both parcels come from the shared pool and are recycled in finally, even when
				// transact or readException throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				
				try 
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packagename);
					if (null!=req) 
					{
						_data.writeInt(1);
						req.writeToParcel(_data, 0);
					}else {
						_data.writeInt(0);
					}
					// Flags 0 make this a two-way call: the caller waits for onTransact to fill
					// the reply, and then readException rethrows any error the service reported.
					mRemote.transact(Stub.TRANSACTION_pay, _data, _reply, 0);
					_reply.readException();
				}finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
			
			public void registerCallback(String packagename, ICallBack cb) throws android.os.RemoteException
			{
				// Register and unregister marshal identically and differ only in the transaction
				// code.
				callback(Stub.TRANSACTION_registerCallback, packagename, cb);
			}
			
			public void unregisterCallback(String packagename, ICallBack cb) throws android.os.RemoteException
			{
				callback(Stub.TRANSACTION_unregisterCallback, packagename, cb);
			}
			
			/**
			 * 回调以binder传递
			 */
			private void callback(int code, String packagename, ICallBack cb) throws android.os.RemoteException
			{
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				
				try 
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packagename);
					// A null callback goes out as a null binder, which the Stub turns back into
					// null.
					_data.writeStrongBinder(((cb!=null))?(cb.asBinder()):(null));
					mRemote.transact(code, _data, _reply, 0);
					_reply.readException();
				}finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
