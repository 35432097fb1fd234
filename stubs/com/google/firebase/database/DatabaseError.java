/* Small working replacement for Firebase Realtime Database (not the real SDK): one JSON tree in memory for the process. */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
