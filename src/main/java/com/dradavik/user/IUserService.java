/*
 * Declares the calls a client makes to the remote user service (anonymous login, token refresh,
 * token and expiry queries, and the application user id lookup) and supplies a Binder stub and
 * proxy for them. asInterface returns the local object when the binder lives in the same process
 * and otherwise wraps it in Proxy. Every Proxy method sends the same transaction code and puts its
 * own method number as the first int of the request, so the remote side must dispatch on that int.
 * Depending on the method, the reply is read as an int, a string, or a skipped int followed by a
 * Bundle.
 */
package com.dradavik.user;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IUserService extends IInterface {
	   public abstract Bundle anonymityLogin(int apiVersion) throws RemoteException;

	   public abstract String getCurrentToken(int apiVersion) throws RemoteException;

	   public abstract int getExpiredTime(int apiVersion) throws RemoteException;

	   public abstract int getExpiresIn(int apiVersion) throws RemoteException;

	   public abstract boolean isLogging(int apiVersion) throws RemoteException;

	   public abstract boolean isRefreshTokening(int apiVersion) throws RemoteException;

	   public abstract Bundle refreshToken(int apiVersion, String refresh_token) throws RemoteException;

	   public abstract Bundle getApplicationUserId(int apiVersion, String cpid, String auth) throws RemoteException;
	   
	   public static abstract class Stub extends Binder implements IUserService
	   {
	     /**
	      * Interface token written into each request and used by queryLocalInterface to find a
	      * local implementation; both sides must use the same string.
	      */
	     private static final String DESCRIPTOR = "IUserService";
	     /**
	      * Method numbers carried inside the request parcel, not passed as the Binder transaction
	      * code.
	      */
	     static final int TRANSACTION_anonymityLogin = 1;
	     static final int TRANSACTION_refreshToken = 2;
	     static final int TRANSACTION_registerToken = 3;
	     static final int TRANSACTION_getApplicationUserId = 4;
	     static final int TRANSACTION_isLogging = 5;
	     static final int TRANSACTION_isRefreshTokening = 6;
	     static final int TRANSACTION_getCurrentToken = 7;
	     static final int TRANSACTION_getExpiresIn = 8;
	     static final int TRANSACTION_getExpiredTime = 9;
	     /**
	      * The single Binder transaction code that every proxy call uses.
	      */
	     static final int TRANSACTION_ontransSdk = 1;

	     public Stub()
	     {
	       // Registers this object under DESCRIPTOR so that asInterface in the same process
	       // returns it directly instead of a Proxy.
	       attachInterface(this, DESCRIPTOR);
	     }

	     /**
	      * Returns null for a null binder; the instanceof check stops a local object registered
	      * under the same descriptor but of another type from being cast.
	      */
	     public static IUserService asInterface(IBinder obj)
	     {
	       if (obj == null) {
	         return null;
	       }
	       IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	       if ((iin != null) && ((iin instanceof IUserService))) {
	         return (IUserService) iin;
	       }
	       return new Proxy(obj);
	     }

	     public IBinder asBinder()
	     {
	       return this;
	     }

	     public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	     {
	       return super.onTransact(code, data, reply, flags);
	     }

	     /**
	      * Client-side implementation that writes each call into a Parcel and sends it to mRemote;
	      * it holds no other state.
	      */
	     private static class Proxy
	       implements IUserService
	     {
	       private IBinder mRemote;

	       Proxy(IBinder remote)
	       {
	         this.mRemote = remote;
	       }

	       public IBinder asBinder() {
	         // Returns the remote binder rather than itself, so the proxy can be passed on through
	         // further Binder calls.
	         return this.mRemote;
	       }

	       public String getInterfaceDescriptor() {
	         return DESCRIPTOR;
	       }

	       public boolean isLogging(int apiVersion) throws RemoteException
	       {
	         // Parcels come from a pool and are returned to it in finally, even when transact
	         // throws.
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           // Request layout for every method: method number, interface token, api version, then any
	           // string arguments in order. The remote side must read them in the same order.
	           _data.writeInt(TRANSACTION_isLogging);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           // Flag 0 makes this a blocking two-way call, so the reply parcel is filled when
	           // transact returns.
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           // The remote side encodes the boolean as an int; any nonzero value means true.
	           return _reply.readInt() != 0;
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public boolean isRefreshTokening(int apiVersion) throws RemoteException {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_isRefreshTokening);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           return _reply.readInt() != 0;
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public String getCurrentToken(int apiVersion) throws RemoteException
	       {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try
	         {
	           _data.writeInt(TRANSACTION_getCurrentToken);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           // readString returns null if the remote side wrote a null string.
	           return _reply.readString();
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public int getExpiresIn(int apiVersion) throws RemoteException {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_getExpiresIn);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           // The reply here is a plain int with no leading value to skip, unlike the
	           // Bundle-returning calls.
	           return _reply.readInt();
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public int getExpiredTime(int apiVersion) throws RemoteException {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_getExpiredTime);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           return _reply.readInt();
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public Bundle anonymityLogin(int apiVersion) throws RemoteException {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_anonymityLogin);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           // Reads and discards the leading int of the reply so the read position lands on the
	           // Bundle; its value is never checked.
	           _reply.readInt();
	           // createFromParcel reads the Bundle starting at the current read position.
	           return 
	        		 Bundle.CREATOR.createFromParcel(_reply);
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public Bundle refreshToken(int apiVersion, String refresh_token) throws RemoteException
	       {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_refreshToken);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           // The token string follows the api version; the remote side reads it in that order.
	           _data.writeString(refresh_token);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           _reply.readInt();
	           return 
	        		 Bundle.CREATOR.createFromParcel(_reply);
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }

	       public Bundle getApplicationUserId(int apiVersion, String cpid, String auth)
	         throws RemoteException
	       {
	         Parcel _data = Parcel.obtain();
	         Parcel _reply = Parcel.obtain();
	         try {
	           _data.writeInt(TRANSACTION_getApplicationUserId);
	           _data.writeInterfaceToken(DESCRIPTOR);
	           _data.writeInt(apiVersion);
	           // cpid goes first and auth second; swapping these two lines would swap the values
	           // the remote side receives.
	           _data.writeString(cpid);
	           _data.writeString(auth);
	           this.mRemote.transact(TRANSACTION_ontransSdk, _data, _reply, 0);
	           _reply.readInt();
	           return 
	        		 Bundle.CREATOR.createFromParcel(_reply);
	         }
	         finally {
	           _reply.recycle();
	           _data.recycle();
	         }
	       }
	     }
	   }
}
