/*
 * Makes a result callback parcelable. Writing it to a parcel creates a binder stub on first use,
 * and reading it back rebuilds a receiver from that binder. Results that arrive through the stub
 * are passed to onReceiveResult, which does nothing unless a subclass overrides it.
 */
package support.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/*
 * Parcelable result receiver that only creates its binder stub when it is
 * first written to a parcel.
 */
@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    public IResultReceiver receiver;

    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    public final class ReceiverStub extends IResultReceiver.ResultReceiverStub {
        // Hands a result that arrived through the binder to the enclosing receiver.
        void send(int resultCode, Bundle resultData) {
            ResultReceiver.this.onReceiveResult(resultCode, resultData);
        }
    }

    public ResultReceiver(Parcel in) {
        IBinder binder = in.readStrongBinder();
        IResultReceiver resultReceiver;
        if (binder == null) {
            resultReceiver = null;
        } else {
            // When the binder belongs to this process, queryLocalInterface returns the stub itself
            // and it is used directly; otherwise a proxy wraps the remote binder. A null binder
            // leaves the receiver null.
            IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            resultReceiver = localInterface instanceof IResultReceiver
                    ? (IResultReceiver) localInterface
                    : new IResultReceiver.ResultReceiverStub.ResultReceiverProxy(binder);
        }
        this.receiver = resultReceiver;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Lock so that the stub is created only once
        synchronized (this) {
            // A receiver read from a parcel already holds a stub or proxy and is written back
            // unchanged. Only a null receiver gets a new stub, and the lock keeps two concurrent
            // writes from creating two stubs.
            if (this.receiver == null) {
                ReceiverStub receiverStub = new ReceiverStub();
                this.receiver = receiverStub;
            }
            dest.writeStrongBinder(this.receiver.asBinder());
        }
    }

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel in) {
            return new ResultReceiver(in);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

}
