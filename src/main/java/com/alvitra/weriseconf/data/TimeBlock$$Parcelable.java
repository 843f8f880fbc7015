/*
 * Converts a TimeBlock to and from an Android Parcel for Parceler, including its nested Session
 * list. CREATOR and writeToParcel delegate to the static read and write. The same
 * IdentityCollection is passed down to Session$$Parcelable, so identities stay consistent across
 * every object in one parcel. Encoding order is identity, sessions map, session list, then time,
 * and read must follow it exactly.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TimeBlock$$Parcelable
    implements Parcelable, ParcelWrapper<TimeBlock>
{

    private TimeBlock timeBlock$$0;

    /**
     * Android locates this static field by name; each top-level read starts with an empty
     * IdentityCollection.
     */
    public static final Creator<TimeBlock$$Parcelable> CREATOR = new Creator<TimeBlock$$Parcelable>() {

        @Override
        public TimeBlock$$Parcelable createFromParcel(Parcel parcel) {
            return new TimeBlock$$Parcelable(TimeBlock$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public TimeBlock$$Parcelable[] newArray(int i) {
            return new TimeBlock$$Parcelable[i];
        }

    }
;

    public TimeBlock$$Parcelable(TimeBlock timeblock) {
        timeBlock$$0 = timeblock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TimeBlock getParcel() {
        return timeBlock$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(timeBlock$$0, parcel, i, new IdentityCollection());
    }

    public static void write(TimeBlock timeblock, Parcel parcel, int i, IdentityCollection set) {
        int identity = set.getKey(timeblock);
        // A key other than -1 means this TimeBlock is already in the parcel, so only its identity
        // is written.
        if(identity != -1) {
            // already written: only its identity goes into the parcel
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(set.put(timeblock));
            // The map is written as its size, or -1 for null, then for each entry its key and
            // either -1 for a null value or 1 followed by 1/0. Example: {a=false} writes 1, "a",
            // 1, 0.
            if(timeblock.sessions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(timeblock.sessions.size());
                Iterator iterator = timeblock.sessions.entrySet().iterator();
                do {
                    if(!iterator.hasNext())
                        break;
                    Map.Entry entry = (Map.Entry)iterator.next();
                    parcel.writeString((String)entry.getKey());
                    if(entry.getValue() == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(((Boolean)entry.getValue()).booleanValue() ? 1 : 0);
                    }
                } while(true);
            }
            // The list is written as its size, or -1 for null, then each Session in order; an
            // empty list writes just 0.
            if(timeblock.sessionDetails == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(timeblock.sessionDetails.size());
                // The shared set lets Session$$Parcelable write a Session seen earlier in this
                // parcel as an identity only.
                for(Iterator iterator1 = timeblock.sessionDetails.iterator(); iterator1.hasNext(); Session$$Parcelable.write((Session)iterator1.next(), parcel, i, set));
            }
            // time comes last, after all nested Session data.
            parcel.writeString(timeblock.time);
        }
    }

    public static TimeBlock read(Parcel parcel, IdentityCollection set) {
        ArrayList<Session> list = null;
        TimeBlock timeblock;
        int identity = parcel.readInt();
        // A reserved identity refers to a TimeBlock still being built, so reading stops with an
        // exception.
        if(set.containsKey(identity)) {
            if(set.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            timeblock = (TimeBlock)set.get(identity);
        } else {
            int reservation = set.reserve();
            timeblock = new TimeBlock();
            // Registered before its fields are read, so nested Sessions referring back to this
            // TimeBlock can resolve it.
            set.put(reservation, timeblock);
            int mapSize = parcel.readInt();
            Map<String, Boolean> map;
            if(mapSize < 0) {
                map = null;
            } else {
                map = new HashMap<>(mapSize);
                // The key is read before the flag, and a second int is read only for a
                // non-negative flag: 1, "a", 1, 0 yields {a=false}.
                for(int index = 0; index < mapSize; index++)
                    map.put(parcel.readString(), parcel.readInt() >= 0 ? Boolean.valueOf(parcel.readInt() == 1) : null);

            }
            timeblock.sessions = map;
            int listSize = parcel.readInt();
            // A negative size leaves list null, so a null list and an empty list stay distinct.
            if(listSize >= 0) {
                list = new ArrayList<>(listSize);
                // Each Session is read with the shared set, in the same order write emitted them.
                for(int index = 0; index < listSize; index++)
                    list.add(Session$$Parcelable.read(parcel, set));

            }
            timeblock.sessionDetails = list;
            timeblock.time = parcel.readString();
            // The object is stored under the identity from the parcel, so later identity-only
            // references return it.
            set.put(identity, timeblock);
        }
        return timeblock;
    }
}
