/*
 * Holds one conference day as a date string plus its time blocks, read from a Firebase record
 * whose list key is time_slots and parcelable through Parceler.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.parceler.Parcel;

@Parcel
@IgnoreExtraProperties
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
public class Day {

    public String date;
    public @PropertyName("time_slots") List<TimeBlock> timeBlocks;

    /**
     * Reparses date from yyyy-MM-dd into month name and two-digit day, so 2017-03-08 becomes March
     * 08 in an English locale; on a parse failure the trace is printed and null is returned.
     */
    public String getFormattedDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = null;
        try {
            Date date = dateFormat.parse(this.date);
            formattedDate = new SimpleDateFormat("MMMM dd").format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
