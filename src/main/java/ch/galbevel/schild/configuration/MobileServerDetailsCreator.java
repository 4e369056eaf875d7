/*
 * Parcelable creator that rebuilds a MobileServerDetails from a parcel and allocates typed
 * MobileServerDetails arrays of the requested size.
 */
package ch.galbevel.schild.configuration;

import android.os.Parcel;
import android.os.Parcelable;

final class MobileServerDetailsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new MobileServerDetails(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MobileServerDetails[size];
    }
}
