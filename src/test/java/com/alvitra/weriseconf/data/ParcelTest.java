/*
 * Round-trips the data classes through android.os.Parcel and compares each copy with the original
 * using equals, so every test depends on equals covering each field that must survive. The Day
 * built in the first test holds the awkward cases at each level: a Track shared by two sessions,
 * null next to empty speaker maps, null next to empty session lists, and a null length and track.
 * Speaker and Sponsor are each checked once fully filled and once mostly null. roundTrip also
 * asserts that every written byte was read back.
 */
package com.alvitra.weriseconf.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

/**
 * The data goes through a real Parcel the way an intent extra or fragment argument carries it:
 * Parcels.wrap, writeToParcel, then back through the wrapper's CREATOR and Parcels.unwrap.
 */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void dayComesBackIntactWithSharedTrackAndNullsKeptApartFromEmpties() {
        // The map holds a false value beside a true one, so the copy has to keep the values as
        // well as the keys.
        Track design = new Track("Magnolia Hall", map("s03", true, "s08", false));
        design.setTrackId("design");
        design.setLabel("Design");
        design.setAndroidColor("#E91E63");
        Session talk = session("s03", "Designing for Everyone: Accessible Interfaces", design, 45);
        // A null value sits beside true, so the copy has to keep a null Boolean distinct from
        // false.
        talk.setSpeakers(map("sp02", true, "sp06", null));
        talk.setEventType("talk");
        talk.setUrl("https://conference.example/sessions/a11y");
        Session workshop = session("s08", "From Sketch to Prototype in One Afternoon", design, 90);
        // An empty speaker map has to come back empty and not null, which is asserted below.
        workshop.setSpeakers(new HashMap<String, Boolean>());
        // Lunch has neither a track nor a length, so it exercises the null paths of Session.
        Session lunch = session("s06", "Lunch", null, null);
        lunch.setAndroidColor("#FF5722");

        TimeBlock first = new TimeBlock(map("s03", true, "s06", true), "10:30 AM");
        first.setSessionDetails(Arrays.asList(talk, lunch));
        TimeBlock second = new TimeBlock(new HashMap<String, Boolean>(), "1:00 PM");
        second.setSessionDetails(Arrays.asList(workshop));
        // Two blocks have null session keys: this one never gets session details and the next gets
        // an empty list, and the copy has to keep null and empty apart.
        TimeBlock empty = new TimeBlock(null, "5:00 PM");
        TimeBlock unloaded = new TimeBlock(null, "6:00 PM");
        unloaded.setSessionDetails(new ArrayList<Session>());
        Day day = new Day("2026-03-27", Arrays.asList(first, second, empty, unloaded));

        Day copy = roundTrip(day);

        assertNotSame(day, copy);
        assertEquals(day, copy);
        Session lunchCopy = copy.getTimeBlocks().get(0).getSessionDetails().get(1);
        // assertSame means that two sessions sharing one Track before writing have to share one
        // Track instance after reading, not hold two equal copies.
        assertSame(copy.getTimeBlocks().get(0).getSessionDetails().get(0).getTrackObj(),
                copy.getTimeBlocks().get(1).getSessionDetails().get(0).getTrackObj());
        assertNull(lunchCopy.getLengthMinutes());
        assertNull(lunchCopy.getSpeakers());
        assertTrue(copy.getTimeBlocks().get(1).getSessionDetails().get(0).getSpeakers().isEmpty());
        assertNull(copy.getTimeBlocks().get(2).getSessionDetails());
        assertTrue(copy.getTimeBlocks().get(3).getSessionDetails().isEmpty());

        // A Day with null blocks and a Day with an empty list each have to come back equal to the
        // original.
        assertEquals(new Day("2026-03-28", null), roundTrip(new Day("2026-03-28", null)));
        assertEquals(new Day("2026-03-28", new ArrayList<TimeBlock>()),
                roundTrip(new Day("2026-03-28", new ArrayList<TimeBlock>())));
    }

    @Test
    public void speakerAndSponsorComeBackIntact() {
        // Every constructor argument is set, and the sessions map mixes true, false and null
        // values.
        Speaker renata = new Speaker("sp01", "Renata leads product engineering.", "Brightfield Labs",
                "Renata", "Okonkwo-Hale", "J.", "https://img.example/renata.png", "VP of Engineering",
                "@renata_builds", map("s02", true, "s09", false, "s10", null));
        assertEquals(renata, roundTrip(renata));
        // Most fields are null, including the sessions map.
        Speaker tamsin = new Speaker("sp05", null, "Northlight Careers", "Tamsin", "Achterberg",
                null, null, "Career Coach", null, null);
        assertEquals(tamsin, roundTrip(tamsin));
        // The empty sessions map is checked separately from the null one above.
        tamsin.setSessions(new HashMap<String, Boolean>());
        assertEquals(tamsin, roundTrip(tamsin));

        Sponsor brightfield = new Sponsor();
        brightfield.setCareerExpo(true);
        brightfield.setCompanyName("Brightfield Labs");
        brightfield.setHomepageUrl("https://brightfield.example.com");
        brightfield.setLogoUrl("https://brightfield.example.com/logo.png");
        assertEquals(brightfield, roundTrip(brightfield));
        // Only the company name is set, so the copy also has to keep every default value.
        Sponsor northlight = new Sponsor();
        northlight.setCompanyName("Northlight Careers");
        assertEquals(northlight, roundTrip(northlight));
    }

    private static <T> T roundTrip(T object) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(Parcels.wrap(object), 0);
            // The position is rewound before reading, because the read otherwise starts where the
            // write left off.
            parcel.setDataPosition(0);
            // The test's class loader lets readParcelable find the Parceler wrapper class.
            T copy = Parcels.unwrap(parcel.readParcelable(ParcelTest.class.getClassLoader()));
            // Zero bytes left means the read consumed exactly what the write produced; a field
            // that is written but never read would leave bytes behind.
            assertEquals("bytes left unread", 0, parcel.dataAvail());
            return copy;
        } finally {
            // The finally block recycles the parcel even when an assertion fails.
            parcel.recycle();
        }
    }

    private static Session session(String id, String title, Track track, Integer lengthMinutes) {
        Session session = new Session();
        session.setSessionId(id);
        session.setTitle(title);
        // The description is built from the arguments: lunch, with no track, gets "Lunch in the
        // Atrium", while the design talks get "Magnolia Hall".
        session.setDescription(title + " in the " + (track == null ? "Atrium" : track.getRoom()));
        session.setTrackName(track == null ? null : track.getTrackId());
        session.setEventType(track == null ? "event" : "workshop");
        session.setTrackObj(track);
        session.setRoom(track == null ? "Atrium" : track.getRoom());
        session.setLengthMinutes(lengthMinutes);
        session.setLengthText("10:30 AM - 11:15 AM");
        session.setShortDate("Mar 27");
        session.setSpeakerNames("Mei Tavernier");
        return session;
    }

    private static Map<String, Boolean> map(Object... keysAndValues) {
        Map<String, Boolean> map = new HashMap<>();
        // Arguments are read as key and value pairs, so map("s03", true, "s08", false) gives
        // {s03=true, s08=false}, and an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
        }
        return map;
    }
}
