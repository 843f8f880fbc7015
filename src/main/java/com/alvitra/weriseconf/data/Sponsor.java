/*
 * Holds a sponsor mapped from Firebase Realtime Database keys by @PropertyName, parcelable through
 * Sponsor$$Parcelable.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.PropertyName;

import lombok.Data;

import org.parceler.Parcel;

@Data
@Parcel
public class Sponsor {
    @PropertyName("career_expo")
    public boolean careerExpo;
    @PropertyName("company_name")
    public String companyName;
    @PropertyName("homepage_url")
    public String homepageUrl;
    @PropertyName("logo_url")
    public String logoUrl;
}
