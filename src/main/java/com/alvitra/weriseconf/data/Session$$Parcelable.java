/*
 * Writes a Session, its Track and its speaker map into an Android Parcel and rebuilds them,
 * sharing one IdentityCollection with Track$$Parcelable so repeated instances are written once and
 * resolved by handle when read. writeToParcel and CREATOR each start a new collection per
 * top-level parcel. read takes values in exactly the order write emits them, field by field, so
 * adding or moving a field means changing both methods together.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Session$$Parcelable implements Parcelable, ParcelWrapper<Session>{
    private Session session;

    public Session$$Parcelable(Session session) {
        this.session = session;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(session, parcel, flags, new IdentityCollection());
    }

    public static void write(Session session, Parcel parcel, int flags, IdentityCollection identityMap) {
        int handle = identityMap.getKey(session);
        // An instance already in this parcel is written as its handle alone; read finds that
        // handle in its map and returns the earlier object.
        if (handle != -1) {
            parcel.writeInt(handle);
        } else {
            parcel.writeInt(identityMap.put(session));
            parcel.writeString(session.lengthText);
            parcel.writeString(session.androidColor);
            // A nullable Integer is encoded as a flag int, -1 for null or 1 followed by the value;
            // for example 45 minutes writes 1 then 45.
            if (session.lengthMinutes == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(session.lengthMinutes);
            }
            parcel.writeString(session.description);
            parcel.writeString(session.sessionId);
            parcel.writeString(session.trackName);
            parcel.writeString(session.eventType);
            parcel.writeString(session.title);
            parcel.writeString(session.room);
            parcel.writeString(session.url);
            // The track goes through the same identity map, so one Track shared by several
            // sessions in a parcel is written once.
            Track$$Parcelable.write(session.trackObj, parcel, flags, identityMap);
            // -1 marks a null map; otherwise the entry count is followed, per entry, by the key
            // and a flagged value, so a speaker mapped to false writes its key, then 1, then 0.
            if (session.speakers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(session.speakers.size());
                for (Map.Entry<String, Boolean> entry : session.speakers.entrySet()) {
                    parcel.writeString(entry.getKey());
                    if (entry.getValue() == null) {
                        parcel.writeInt(-1);
                    } else {
                        parcel.writeInt(1);
                        parcel.writeInt((entry.getValue() ? 1 : 0));
                    }
                }
            }
            parcel.writeString(session.shortDate);
            parcel.writeString(session.speakerNames);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<Session$$Parcelable> CREATOR = new Creator<Session$$Parcelable>() {

        @Override
        public Session$$Parcelable createFromParcel(Parcel parcel) {
            return new Session$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Session$$Parcelable[] newArray(int size) {
            return new Session$$Parcelable[size];
        }
    };

    @Override
    public Session getParcel() {
        return session;
    }

    public static Session read(Parcel parcel, IdentityCollection identityMap) {
        int handle = parcel.readInt();
        // A reserved handle belongs to a Session still being read, which signals a reference cycle
        // that cannot be resolved here.
        if (identityMap.containsKey(handle)) {
            if (identityMap.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Session) identityMap.get(handle);
        }
        // The new Session is registered under a reserved token before the nested Track is read,
        // and under the parcel's handle once every field is set.
        int token = identityMap.reserve();
        Session session = new Session();
        identityMap.put(token, session);
        session.lengthText = parcel.readString();
        session.androidColor = parcel.readString();
        // Only the sign of the flag matters: any non-negative flag is followed by the value,
        // matching the 1 that write emits.
        if (parcel.readInt() < 0) {
            session.lengthMinutes = null;
        } else {
            session.lengthMinutes = parcel.readInt();
        }
        session.description = parcel.readString();
        session.sessionId = parcel.readString();
        session.trackName = parcel.readString();
        session.eventType = parcel.readString();
        session.title = parcel.readString();
        session.room = parcel.readString();
        session.url = parcel.readString();
        session.trackObj = Track$$Parcelable.read(parcel, identityMap);
        int count = parcel.readInt();
        // A negative count restores null rather than an empty map, and the map is presized to the
        // count.
        Map<String, Boolean> map = count < 0 ? null : new HashMap<String, Boolean>(count);
        if (count >= 0) {
            for (int i = 0; i < count; i++) {
                String key;
                Boolean value;
                key = parcel.readString();
                if (parcel.readInt() < 0) {
                    value = null;
                } else {
                    // Any stored value other than 1 reads back as false.
                    value = parcel.readInt() == 1;
                }
                map.put(key, value);
            }
        }
        session.speakers = map;
        session.shortDate = parcel.readString();
        session.speakerNames = parcel.readString();
        identityMap.put(handle, session);
        return session;
    }
}
