/* Small working replacement for Firebase Realtime Database (not the real SDK): one JSON tree in memory for the process. */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
