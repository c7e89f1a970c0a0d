/*
 * Parcelable holding a start time, a count and an end time, written in the field-tagged
 * safe-parcel layout and read back by TimeRangeDataCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRangeData extends SafeParcelableBase {
    public static final Parcelable.Creator<TimeRangeData> CREATOR = new TimeRangeDataCreator();
    public final long startTime;
    public final int count;
    public final long endTime;

    public TimeRangeData(long j, int i, long j2) {
        this.startTime = j;
        this.count = i;
        this.endTime = j2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The object header is opened first and closed last with its start offset, so its length
        // can be filled in once all fields are written.
        int headerStart = ParcelWriter.beginObject(parcel, 20293);
        // Field ids 1 to 3 are tagged with sizes 8, 4 and 8, matching the long, int and long
        // written after each.
        ParcelWriter.writeFieldHeader(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeFieldHeader(parcel, 2, 4);
        parcel.writeInt(this.count);
        ParcelWriter.writeFieldHeader(parcel, 3, 8);
        parcel.writeLong(this.endTime);
        ParcelWriter.endObject(parcel, headerStart);
    }
}
