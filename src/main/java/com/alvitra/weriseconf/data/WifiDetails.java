/*
 * Maps a Firebase node holding Wi-Fi details; the stored key network_name fills networkName.
 */
package com.alvitra.weriseconf.data;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

import lombok.Data;
import lombok.NoArgsConstructor;

@IgnoreExtraProperties
@Data
@NoArgsConstructor
public class WifiDetails {

    @PropertyName("network_name")
    public String networkName;

    public String password;

}
