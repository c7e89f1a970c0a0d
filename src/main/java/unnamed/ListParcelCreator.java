/*
 * Rebuilds a PlaylistEntry from a parcel by reading tagged fields up to the end position that the
 * header returns. Fields 1 and 3 are typed lists and fields 2 and 4 are strings. Any field that
 * never appears stays null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ListParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginHeader = ParcelHelper.beginHeader(parcel);
        ArrayList arrayList = null;
        String str = null;
        ArrayList arrayList2 = null;
        String str2 = null;
        while (parcel.dataPosition() < beginHeader) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the tag. The full tag is passed to each reader.
            char c = (char) readInt;
            if (c == 1) {
                arrayList = ParcelHelper.readTypedList(parcel, readInt, ListItem.CREATOR);
            } else if (c == 2) {
                str = ParcelHelper.readString(parcel, readInt);
            } else if (c == 3) {
                arrayList2 = ParcelHelper.readTypedList(parcel, readInt, PlaybackItem.CREATOR);
            } else if (c != 4) {
                ParcelHelper.skipUnknownField(parcel, readInt);
            } else {
                str2 = ParcelHelper.readString(parcel, readInt);
            }
        }
        ParcelHelper.finishHeader(parcel, beginHeader);
        return new PlaylistEntry(arrayList, str, arrayList2, str2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlaylistEntry[i];
    }
}
