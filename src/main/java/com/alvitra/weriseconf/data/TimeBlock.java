/*
 * Holds one schedule slot from Firebase Realtime Database: its time, a map keyed by session, and a
 * list of Session details read from "session_details".
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.parceler.Parcel;

@Data @NoArgsConstructor @IgnoreExtraProperties @Parcel
public class TimeBlock {
    public Map<String, Boolean> sessions;
    public String time;
    @PropertyName("session_details")
    public List<Session> sessionDetails;

    /**
     * Leaves sessionDetails null.
     */
    public TimeBlock(Map<String, Boolean> sessions, String time) {
        this.sessions = sessions;
        this.time = time;
    }
}
