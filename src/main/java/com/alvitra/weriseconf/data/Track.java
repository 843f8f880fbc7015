/*
 * Data model for a conference track, holding room, id, colour string, label and a map from session
 * keys to flags, read from Firebase and passed between components through Parceler.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@IgnoreExtraProperties
@Data
@NoArgsConstructor
@Parcel
public class Track {

    public String room;

    public String trackId;

    public String androidColor;

    public String label;

    public Map<String, Boolean> sessions;

    public Track(String room, Map<String, Boolean> sessions) {
        this.room = room;
        this.sessions = sessions;
    }
}
