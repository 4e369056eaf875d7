/*
 * Parcelable creator that rebuilds CirclePageIndicator.SavedState objects from a Parcel and
 * creates typed arrays of them during Android state restore.
 */
package ch.galbevel.schild.ui.utility;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new CirclePageIndicator.SavedState(in);
    }

    public final Object[] newArray(int size) {
        return new CirclePageIndicator.SavedState[size];
    }
}
