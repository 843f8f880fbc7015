/*
 * Wraps a Track as an Android Parcelable and converts it to and from a Parcel. write and read each
 * use an IdentityCollection, so an instance already written is emitted as its integer key alone,
 * and read returns the instance built earlier for that key. The order of values in write must
 * match read exactly: identity, sessions map, androidColor, trackId, label, room.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Track$$Parcelable implements Parcelable, ParcelWrapper<Track> {

    private Track track;
    public static final Parcelable.Creator<Track$$Parcelable> CREATOR = new Parcelable.Creator<Track$$Parcelable>() {
        @Override
        public Track$$Parcelable createFromParcel(Parcel parcel) {
            return new Track$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Track$$Parcelable[] newArray(int size) {
            return new Track$$Parcelable[size];
        }
    };

    public Track$$Parcelable(Track track) {
        this.track = track;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(track, parcel, flags, new IdentityCollection());
    }

    public static void write(Track track, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey yields -1 for an instance not yet recorded; a recorded instance is written as its
        // key only, with no fields after it.
        int identity = identityMap.getKey(track);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(track));
            if (track.sessions == null) {
                // A count of -1 marks a null map, so read leaves sessions null rather than making
                // an empty map.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(track.sessions.size());
                for (java.util.Map.Entry<String, Boolean> entry : track.sessions.entrySet()) {
                    parcel.writeString(entry.getKey());
                    // Each Boolean is written as a presence int followed by its value: true gives
                    // 1 then 1, false gives 1 then 0, and null gives only -1.
                    if (entry.getValue() == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt(entry.getValue() ? 1 : 0);
                    }
                }
            }
            parcel.writeString(track.androidColor);
            parcel.writeString(track.trackId);
            parcel.writeString(track.label);
            parcel.writeString(track.room);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Track getParcel() {
        return track;
    }

    public static Track read(Parcel parcel, IdentityCollection identityMap) {
        Map<String, Boolean> sessions = null;
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means that instance is still being built, so the parcel refers back
            // to an object whose fields have not been read yet.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Track) identityMap.get(identity);
        } else {
            // The key is reserved and the empty Track stored before any fields are read, so nested
            // reads that refer to it can resolve it.
            int key = identityMap.reserve();
            Track track = new Track();
            identityMap.put(key, track);
            int count = parcel.readInt();
            if (count >= 0) {
                Map<String, Boolean> readSessions = new HashMap<String, Boolean>(count);
                for (int i = 0; i < count; i++) {
                    String entryKey = parcel.readString();
                    Boolean value;
                    // Mirrors write: a negative presence int means null and no second int is read
                    // for that entry.
                    if (parcel.readInt() < 0) {
                        value = null;
                    } else {
                        value = parcel.readInt() == 1;
                    }
                    readSessions.put(entryKey, value);
                }
                sessions = readSessions;
            }
            track.sessions = sessions;
            track.androidColor = parcel.readString();
            track.trackId = parcel.readString();
            track.label = parcel.readString();
            track.room = parcel.readString();
            // Also stores the track under the identity read from the parcel, so later references
            // to that identity return this same instance.
            identityMap.put(identity, track);
            return track;
        }
    }
}
