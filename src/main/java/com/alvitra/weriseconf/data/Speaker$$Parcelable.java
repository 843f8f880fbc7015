/*
 * Converts a Speaker to and from an Android Parcel for the Parceler library. writeToParcel and the
 * CREATOR both hand off to the static write and read pair, which must consume values in exactly
 * the same order. Each top-level call shares one IdentityCollection, so a Speaker met again in the
 * same parcel is written only as its integer identity and read back as the same instance. Strings
 * are written inline, and -1 marks a null map or a null map value.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Speaker$$Parcelable
    implements Parcelable, ParcelWrapper<Speaker>
{

    /**
     * The wrapped Speaker, serialized by writeToParcel and handed back by getParcel.
     */
    private Speaker speaker$$0;

    /**
     * Android finds this static field by name to rebuild the wrapper; each top-level read starts
     * from an empty IdentityCollection.
     */
    public static final Creator<Speaker$$Parcelable> CREATOR = new Creator<Speaker$$Parcelable>() {

        @Override
        public Speaker$$Parcelable createFromParcel(Parcel parcel) {
            return new Speaker$$Parcelable(Speaker$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Speaker$$Parcelable[] newArray(int i) {
            return new Speaker$$Parcelable[i];
        }

    }
;

    public Speaker$$Parcelable(Speaker speaker) {
        speaker$$0 = speaker;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Speaker getParcel() {
        return speaker$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(speaker$$0, parcel, i, new IdentityCollection());
    }

    public static void write(Speaker speaker, Parcel parcel, int i, IdentityCollection set) {
        // -1 means this Speaker has not yet been written into this parcel.
        int identity = set.getKey(speaker);
        if(identity != -1) {
            // already written: only its identity goes into the parcel
            parcel.writeInt(identity);
        } else {
            // The key from put is written first, so read can register the instance under the same
            // identity.
            parcel.writeInt(set.put(speaker));
            parcel.writeString(speaker.firstName);
            parcel.writeString(speaker.lastName);
            parcel.writeString(speaker.twitter);
            // A map is written as its size, or -1 for null. Each entry then writes its key,
            // followed by -1 for a null value or by 1 and then 1/0. Example: {s1=true, s2=null}
            // writes 2, "s1", 1, 1, "s2", -1.
            if(speaker.sessions == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(speaker.sessions.size());
                Iterator iterator = speaker.sessions.entrySet().iterator();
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
            // These strings must stay in this order, because read pulls them back in the same
            // sequence.
            parcel.writeString(speaker.imageUrl);
            parcel.writeString(speaker.bio);
            parcel.writeString(speaker.speakerId);
            parcel.writeString(speaker.company);
            parcel.writeString(speaker.middleName);
            parcel.writeString(speaker.title);
        }
    }

    public static Speaker read(Parcel parcel, IdentityCollection set) {
        HashMap<String, Boolean> map = null;
        Speaker speaker;
        int identity = parcel.readInt();
        // A known identity returns the existing instance. If it is still reserved, the object it
        // names is still being built, so reading stops with an exception.
        if(set.containsKey(identity)) {
            if(set.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            speaker = (Speaker)set.get(identity);
        } else {
            // The new instance is registered before its fields are read, so a nested reference
            // back to it resolves instead of recursing.
            int reservation = set.reserve();
            speaker = new Speaker();
            set.put(reservation, speaker);
            speaker.firstName = parcel.readString();
            speaker.lastName = parcel.readString();
            speaker.twitter = parcel.readString();
            int size = parcel.readInt();
            if(size >= 0) {
                map = new HashMap<>(size);
                // Arguments are evaluated left to right: the key first, then the presence flag,
                // and a second int only when the flag is non-negative. For 2, "s1", 1, 1, "s2", -1
                // this yields {s1=true, s2=null}.
                for(int index = 0; index < size; index++)
                    map.put(parcel.readString(), parcel.readInt() >= 0 ? Boolean.valueOf(parcel.readInt() == 1) : null);

            }
            // A negative size leaves map null, so null and empty maps stay distinct after the
            // round trip.
            speaker.sessions = map;
            speaker.imageUrl = parcel.readString();
            speaker.bio = parcel.readString();
            speaker.speakerId = parcel.readString();
            speaker.company = parcel.readString();
            speaker.middleName = parcel.readString();
            speaker.title = parcel.readString();
            // The object is stored under the identity read from the parcel, so later identity-only
            // entries resolve to it.
            set.put(identity, speaker);
        }
        return speaker;
    }
}
