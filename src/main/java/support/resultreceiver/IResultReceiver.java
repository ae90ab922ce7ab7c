/*
 * Carries a result code and an optional bundle through a Binder to a ResultReceiver. An incoming
 * transaction is unpacked by the stub and handed to the enclosing receiver's send method, while
 * the proxy only wraps a remote binder so it can be stored as an IResultReceiver.
 */
package support.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/*
 * Binder interface through which a result code and bundle reach a {@link ResultReceiver}.
 */
public interface IResultReceiver extends IInterface {

    abstract class ResultReceiverStub extends Binder implements IResultReceiver {

        public static final int TRANSACTION_receiveResult = 0;

        public static final class ResultReceiverProxy implements IResultReceiver {

            public IBinder remote;

            public ResultReceiverProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

        }

        public ResultReceiverStub() {
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Code 1 carries a result, one other fixed code is answered with the descriptor
            // string, and every other code falls through to Binder's default handling.
            if (code != 1) {
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Reads must match the writer's order: the result code, then an int flag, and a bundle
            // only when that flag is nonzero. The cast below requires this stub to be a
            // ResultReceiver.ReceiverStub.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int readInt = data.readInt();
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            ((ResultReceiver.ReceiverStub) this).send(readInt, bundle);
            return true;
        }

    }

}
