/*
 * Parcelable.Creator that rebuilds ProcessManager.Process objects from a Parcel; newArray returns
 * a typed array whose entries all start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylalor.floattoucher.util.ProcessManager;

public final class ProcessCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ProcessManager.Process(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ProcessManager.Process[size];
    }
}
