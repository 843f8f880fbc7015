// Stand-in for the Firebase Realtime Database client (not the real library): see README.
package com.google.firebase.database;

/**
 * Why a listener got no data: here, the database file could not be read or parsed.
 */
public class DatabaseError {
    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getMessage() {
        return message;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
