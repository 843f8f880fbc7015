/*
 * Converts a Sponsor to and from an Android Parcel for Parceler. CREATOR and writeToParcel
 * delegate to the static read and write, which share one IdentityCollection per top-level call. A
 * Sponsor repeated within one parcel is written once and afterwards only as its identity. The
 * field order in write must match read exactly.
 */
package com.alvitra.weriseconf.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Sponsor$$Parcelable
    implements Parcelable, ParcelWrapper<Sponsor>
{

    private Sponsor sponsor$$0;

    /**
     * Android locates this static field by name; every top-level read begins with a fresh
     * IdentityCollection.
     */
    public static final Creator<Sponsor$$Parcelable> CREATOR = new Creator<Sponsor$$Parcelable>() {

        @Override
        public Sponsor$$Parcelable createFromParcel(Parcel parcel) {
            return new Sponsor$$Parcelable(Sponsor$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Sponsor$$Parcelable[] newArray(int i) {
            return new Sponsor$$Parcelable[i];
        }

    }
;

    public Sponsor$$Parcelable(Sponsor sponsor) {
        sponsor$$0 = sponsor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Sponsor getParcel() {
        return sponsor$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(sponsor$$0, parcel, i, new IdentityCollection());
    }

    public static void write(Sponsor sponsor, Parcel parcel, int i, IdentityCollection set) {
        int identity = set.getKey(sponsor);
        // Any key other than -1 means this Sponsor was already written into this parcel.
        if(identity != -1) {
            // already written: only its identity goes into the parcel
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(set.put(sponsor));
            // A Parcel has no plain boolean writer here, so the flag travels as 1 or 0.
            parcel.writeInt(sponsor.careerExpo ? 1 : 0);
            parcel.writeString(sponsor.homepageUrl);
            parcel.writeString(sponsor.companyName);
            parcel.writeString(sponsor.logoUrl);
        }
    }

    public static Sponsor read(Parcel parcel, IdentityCollection set) {
        boolean flag = true;
        Sponsor sponsor;
        int identity = parcel.readInt();
        // A reserved identity points at a Sponsor still under construction, so reading aborts.
        if(set.containsKey(identity)) {
            if(set.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            sponsor = (Sponsor)set.get(identity);
        } else {
            int reservation = set.reserve();
            sponsor = new Sponsor();
            // The instance is registered before its fields are filled, then stored again under the
            // parcel's identity.
            set.put(reservation, sponsor);
            // Any value other than 1 reads back as false.
            if(parcel.readInt() != 1)
                flag = false;
            sponsor.careerExpo = flag;
            sponsor.homepageUrl = parcel.readString();
            sponsor.companyName = parcel.readString();
            sponsor.logoUrl = parcel.readString();
            set.put(identity, sponsor);
        }
        return sponsor;
    }
}
