/*
 * Parcelable creator that rebuilds a ConnectionResultHolder from a parcel of tagged fields.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ConnectionResultHolder[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        // Fields missing from the parcel keep these defaults: 0, 0 and a null Intent.
        Intent intent = null;
        int i = 0;
        int i2 = 0;
        // Reads fields until the data position reaches the end position returned by readHeader.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id, while the full
            // header value is passed to each helper call. Id 1 fills the first int, id 2 the
            // second, id 3 the Intent, and any other id is skipped.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelHelper.readIntField(parcel, readInt);
            } else if (c != 2) {
                if (c != 3) {
                    ParcelHelper.skipUnknownField(parcel, readInt);
                } else {
                    intent = ParcelHelper.readParcelable(parcel, readInt, Intent.CREATOR);
                }
            } else {
                i2 = ParcelHelper.readIntField(parcel, readInt);
            }
        }
        ParcelHelper.finishHeader(parcel, end);
        return new ConnectionResultHolder(i, i2, intent);
    }
}
