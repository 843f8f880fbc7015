/*
 * Carries one conference session as read from Firebase, with the keys track, event_type,
 * length_minutes and android_color mapped onto differently named fields and unknown keys ignored,
 * and is parcelable through Parceler.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel
@IgnoreExtraProperties
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode
public class Session {

    public String sessionId;
    public String description;
    public Map<String, Boolean> speakers;
    public String title;

    @PropertyName("track")
    public String trackName;
    @PropertyName("event_type")
    public String eventType;

    /**
     * Firebase neither reads nor writes this field, yet it is still carried through the parcel.
     */
    @Exclude
    public Track trackObj;
    public String room;
    @PropertyName("length_minutes")
    public Integer lengthMinutes;
    public String lengthText;
    public String shortDate;
    @PropertyName("android_color")
    public String androidColor;
    public String url;

    public String speakerNames;
}
