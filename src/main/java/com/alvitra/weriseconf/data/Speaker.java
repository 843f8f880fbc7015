/*
 * Holds one conference speaker mapped from Firebase Realtime Database. @PropertyName ties
 * snake_case keys to fields, and @IgnoreExtraProperties drops unknown keys. @Parcel lets
 * Speaker$$Parcelable pass it between Android components.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Data
@NoArgsConstructor @AllArgsConstructor @IgnoreExtraProperties @Parcel
public class Speaker {
    public String speakerId;
    public String bio;
    public String company;
    @PropertyName("first_name") public String firstName;
    @PropertyName("last_name") public String lastName;
    @PropertyName("middle_name") public String middleName;
    @PropertyName("image_url") public String imageUrl;
    public String title;
    public String twitter;
    public Map<String, Boolean> sessions;

    /**
     * Joins the names with single spaces and skips a null middle name: A, null, C gives "A C". A
     * null first or last name appears as the text "null".
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        sb.append(firstName);
        if (middleName != null) sb.append(" ").append(middleName);
        sb.append(" ").append(lastName);
        return sb.toString();
    }
}
