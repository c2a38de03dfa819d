// Stand-in for the Firebase Realtime Database's listener: told the data at its path, once or after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
