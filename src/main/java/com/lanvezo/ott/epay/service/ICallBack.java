/*
 * Binder interface through which the wallet service reports a transaction result back to the app.
 * The app subclasses Stub and passes it to the service. The service calls getResult through a
 * Proxy, which marshals the result into a transaction that Stub.onTransact unpacks and hands to
 * the app's own getResult. The data is the interface token, then a 1 or 0 flag for a present or
 * null result, then the result's fields.
 */
package com.lanvezo.ott.epay.service;

import android.os.IBinder;
import android.os.RemoteException;

public interface ICallBack extends android.os.IInterface
{
	/**
	 * 返回结果
	 * @param res 结果对象
	 * @throws RemoteException
	 */
	public void getResult(BesTVpayResult res) throws RemoteException;
	
	public static abstract class Stub extends android.os.Binder implements com.lanvezo.ott.epay.service.ICallBack
	{
		/**
		 * 描述
		 */
		private static final java.lang.String DESCRIPTOR = "com.lanvezo.ott.epay.service.ICallBack";
		
		/**
		 * 处理结果
		 */
		static final int TRANSACTION_getResult			= FIRST_CALL_TRANSACTION + 0;
		

		
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A binder from this same process returns the Stub itself, so calls skip marshaling; other
		 * binders are wrapped in a Proxy, and null gives null.
		 */
		public static com.lanvezo.ott.epay.service.ICallBack asInterface(android.os.IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface)obj.queryLocalInterface(DESCRIPTOR);
			if (((iin!=null)&&(iin instanceof com.lanvezo.ott.epay.service.ICallBack)))
			{
				return ((com.lanvezo.ott.epay.service.ICallBack)iin);
			}
			return new com.lanvezo.ott.epay.service.ICallBack.Stub.Proxy(obj);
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
				// Answers the system's query for the interface name.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getResult:
				{
					// Rejects a parcel whose interface token differs from DESCRIPTOR.
					data.enforceInterface(DESCRIPTOR);
					BesTVpayResult res;
					// The flag mirrors the one the Proxy writes: 0 means a null result was sent.
					if (0!=data.readInt()) 
					{
						res = BesTVpayResult.CREATOR.createFromParcel(data);
					}else {
						res=null;
					}
					this.getResult(res);
					// Lets the caller's readException see that the call succeeded.
					reply.writeNoException();
					return true;
				}
				default:
				{
					return super.onTransact(code, data, reply, flags);
				}
			}
		}
		
		private static class Proxy implements com.lanvezo.ott.epay.service.ICallBack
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
			
			/**
			 * 返回结果
			 * @param res 结果对象
			 * @throws RemoteException
			 */
			public void getResult(BesTVpayResult res) throws android.os.RemoteException
			{
				// Parcels come from a pool and go back to it in the finally block, even when
				// transact throws.
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				
				try 
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					if (null!=res) 
					{
						_data.writeInt(1);
						res.writeToParcel(_data, 0);
					}else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_getResult, _data, _reply, 0);
					// Rethrows any exception the receiving side wrote into the reply.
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
