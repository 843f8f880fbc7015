/*
 * Holds a conference schedule as a list of days that Firebase maps from stored data, ignoring any
 * properties it does not declare.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@IgnoreExtraProperties
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Schedule {

    public List<Day> days = new ArrayList<>();

}
