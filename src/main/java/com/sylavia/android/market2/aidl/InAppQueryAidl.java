/*
 * Turns a binder for the market's query service into an InAppQueryAidl. asInterface returns the
 * local object within the same process, or wraps a remote binder in Proxy. The interface declares
 * no calls, so Proxy only exposes the binder.
 */
package com.sylavia.android.market2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The market's query service. The client only binds it and keeps the interface; it calls no method.
 */
public interface InAppQueryAidl extends IInterface {

    public static abstract class Stub extends Binder implements InAppQueryAidl {
        private static final String DESCRIPTOR = "com.sylavia.android.market2.aidl.InAppQueryAidl";

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it within
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static InAppQueryAidl asInterface(IBinder obj) {
            if (obj == null) return null;
            // Returns non-null only when the binder lives in this process under the same
            // descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof InAppQueryAidl)
                return (InAppQueryAidl) iin;
            // A remote binder gets a Proxy, whose asBinder returns that binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements InAppQueryAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
