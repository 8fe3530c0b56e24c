package com.dradavik.user;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IUserService extends IInterface {
	   public abstract Bundle anonymityLogin(int pid) throws RemoteException;

	   public abstract String getCurrentToken(int pid) throws RemoteException;

	   public abstract int getExpiredTime(int pid) throws RemoteException;

	   public abstract int getExpiresIn(int pid) throws RemoteException;

	   public abstract boolean isLogging(int pid) throws RemoteException;

	   public abstract boolean isRefreshTokening(int pid) throws RemoteException;

	   public abstract Bundle refreshToken(int pid, String pack) throws RemoteException;

	   public abstract Bundle getApplicationUserId(int pid, String cpid, String auth) throws RemoteException;
	   
	   /**
	    * Every call goes through binder transaction code 1. The method is chosen by the first int
	    * in the request parcel, which matches the TRANSACTION_ constants.
	    */
	   public static abstract class Stub extends Binder implements IUserService
	   {
	     private static final String DESCRIPTOR = "IUserService";
	     static final int TRANSACTION_anonymityLogin = 1;
	     static final int TRANSACTION_refreshToken = 2;
	     static final int TRANSACTION_registerToken = 3;
	     static final int TRANSACTION_getApplicationUserId = 4;
	     static final int TRANSACTION_isLogging = 5;
	     static final int TRANSACTION_isRefreshTokening = 6;
	     static final int TRANSACTION_getCurrentToken = 7;
	     static final int TRANSACTION_getExpiresIn = 8;
	     static final int TRANSACTION_getExpiredTime = 9;
	     static final int TRANSACTION_ontransSdk = 1;

	     public Stub()
	     {
	       attachInterface(this, "IUserService");
	     }

	     /**
	      * Returns the local object when the binder lives in this process; otherwise it wraps the
	      * binder in a Proxy. A null binder gives null.
	      */
	     public static IUserService asInterface(IBinder paramIBinder)
	     {
	       if (paramIBinder == null) {
	         return null;
	       }
	       IInterface localIInterface = paramIBinder.queryLocalInterface("IUserService");
	       if ((localIInterface != null) && ((localIInterface instanceof IUserService))) {
	         return (IUserService) localIInterface;
	       }
	       return new Proxy(paramIBinder);
	     }

	     public IBinder asBinder()
	     {
	       return this;
	     }

	     public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	     {
	       // Stub adds no dispatch of its own; incoming calls go to Binder's default handling.
	       return super.onTransact(code, data, reply, flags);
	     }

	     private static class Proxy
	       implements IUserService
	     {
	       private IBinder mRemote;

	       Proxy(IBinder paramIBinder)
	       {
	         this.mRemote = paramIBinder;
	       }

	       public IBinder asBinder() {
	         return this.mRemote;
	       }

	       public String getInterfaceDescriptor() {
	         return "IUserService";
	       }

	       public boolean isLogging(int pid) throws RemoteException
	       {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           // Request layout for every method: method number, interface token, pid, then any
	           // string arguments in order. The remote side must read them in the same order.
	           localParcel1.writeInt(5);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           // Synchronous call with flags 0; it blocks until the reply parcel is filled.
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           boolean bool = localParcel2.readInt() != 0;
	           return bool;
	         }
	         finally {
	           // Both parcels go back to the pool even when transact throws a RemoteException.
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public boolean isRefreshTokening(int pid) throws RemoteException {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(6);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           boolean bool = localParcel2.readInt() != 0;
	           return bool;
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public String getCurrentToken(int pid) throws RemoteException
	       {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try
	         {
	           localParcel1.writeInt(7);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           String str = localParcel2.readString();
	           return str;
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public int getExpiresIn(int pid) throws RemoteException {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(8);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           int i = localParcel2.readInt();
	           return i;
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public int getExpiredTime(int pid) throws RemoteException {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(9);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           int i = localParcel2.readInt();
	           return i;
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public Bundle anonymityLogin(int pid) throws RemoteException {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(1);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           // The leading reply int is read and discarded so the Bundle is read from the
	           // correct position. Removing this read would make the Bundle parse from the wrong
	           // offset.
	           localParcel2.readInt();
	           return 
	        		 Bundle.CREATOR.createFromParcel(localParcel2);
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public Bundle refreshToken(int pid, String refresh_token) throws RemoteException
	       {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(2);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           // The token string follows the pid; the remote side reads it in that order.
	           localParcel1.writeString(refresh_token);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           localParcel2.readInt();
	           return 
	        		 Bundle.CREATOR.createFromParcel(localParcel2);
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }

	       public Bundle getApplicationUserId(int pid, String cpid, String auth)
	         throws RemoteException
	       {
	         Parcel localParcel1 = Parcel.obtain();
	         Parcel localParcel2 = Parcel.obtain();
	         try {
	           localParcel1.writeInt(4);
	           localParcel1.writeInterfaceToken("IUserService");
	           localParcel1.writeInt(pid);
	           // cpid is written before auth, and the remote side must read them in that order.
	           localParcel1.writeString(cpid);
	           localParcel1.writeString(auth);
	           this.mRemote.transact(1, localParcel1, localParcel2, 0);
	           localParcel2.readInt();
	           return 
	        		 Bundle.CREATOR.createFromParcel(localParcel2);
	         }
	         finally {
	           localParcel2.recycle();
	           localParcel1.recycle();
	         }
	       }
	     }
	   }
}
