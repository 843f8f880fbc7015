/*
 * Converts a Day and its TimeBlock list to and from an Android Parcel. writeToParcel and CREATOR
 * each start a fresh IdentityCollection, and write and read pass it down to TimeBlock$$Parcelable,
 * so an object met twice is written once and later referred to by its integer handle. read must
 * consume values in exactly the order write emits them: handle, date, list size, then each
 * TimeBlock.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Day$$Parcelable implements Parcelable, ParcelWrapper<Day> {
    private Day day;

    public Day$$Parcelable(Day day) {
        this.day = day;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(day, parcel, flags, new IdentityCollection());
    }

    public static void write(Day day, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written; any other value means it is already
        // in this parcel, so only its handle is written and its fields are skipped.
        int handle = identityMap.getKey(day);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(identityMap.put(day));
        parcel.writeString(day.date);
        // A size of -1 marks a null list, which read turns back into null rather than an empty
        // list; an empty list writes 0 and reads back empty.
        if (day.timeBlocks == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(day.timeBlocks.size());
            for (TimeBlock timeblock : day.timeBlocks) {
                TimeBlock$$Parcelable.write(timeblock, parcel, flags, identityMap);
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Day$$Parcelable> CREATOR = new Creator<Day$$Parcelable>() {
        public Day$$Parcelable createFromParcel(Parcel parcel) {
            return new Day$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Day$$Parcelable[] newArray(int size) {
            return new Day$$Parcelable[size];
        }
    };

    public Day getParcel() {
        return day;
    }

    public static Day read(Parcel parcel, IdentityCollection identityMap) {
        int handle = parcel.readInt();
        // A known handle means a repeated reference; a handle that is still reserved belongs to a
        // Day that is only part-built, so returning it would hand out an incomplete object.
        if (identityMap.containsKey(handle)) {
            if (identityMap.isReserved(handle))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Day) identityMap.get(handle);
        }

        // The Day is registered under a reserved token before its TimeBlocks are read, and under
        // the parcel's handle only after every field is filled.
        int token = identityMap.reserve();
        Day day = new Day();
        identityMap.put(token, day);
        day.date = parcel.readString();
        int size = parcel.readInt();
        ArrayList<TimeBlock> list;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<TimeBlock>(size);
            for (int i = 0; i < size; i++)
                list.add(TimeBlock$$Parcelable.read(parcel, identityMap));
        }
        day.timeBlocks = list;
        identityMap.put(handle, day);
        return day;
    }
}
