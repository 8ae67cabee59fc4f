/*
 * Defines a two-method remote interface for a background service and the Binder plumbing that
 * carries it between processes. Callers get an implementation from Stub.asInterface. Inside the
 * service's own process that is the Stub subclass itself; elsewhere it is a Proxy that writes each
 * call into a Parcel and sends it with transact. Stub.onTransact reads the same Parcel layout
 * back, calls the abstract method and writes the reply. The transaction codes and the write/read
 * order in Proxy and Stub must therefore stay in step.
 */
package com.cyvizo.runstar.im.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICoreService extends IInterface {

    void sendCommand(String msg) throws RemoteException;

    int getServiceStatus() throws RemoteException;

    public static abstract class Stub extends Binder implements ICoreService {

        /**
         * Every Proxy call writes this as the interface token, and onTransact checks it with
         * enforceInterface, so both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.cyvizo.runstar.im.service.aidl.ICoreService";
        /**
         * These codes are shared by Proxy and onTransact. Changing one without the other sends
         * calls to Binder's default handling instead of these methods.
         */
        private static final int TRANSACTION_sendCommand = 1;
        private static final int TRANSACTION_getServiceStatus = 2;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICoreService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object with no marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICoreService) {
                return (ICoreService) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    String command = data.readString();
                    this.sendCommand(command);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getServiceStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = this.getServiceStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
            }
            // Codes not matched above, including unknown ones, go to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICoreService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void sendCommand(String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    remote.transact(Stub.TRANSACTION_sendCommand, data, reply, 0);
                    // Rethrows any exception the Stub recorded in the reply. On success it
                    // consumes the marker written by writeNoException.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int getServiceStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getServiceStatus, _data, _reply, 0);
                    _reply.readException();
                    // Read after readException, because the Stub writes the status int after the
                    // no-exception marker.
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
