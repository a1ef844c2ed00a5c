// Stand-in for Firebase Realtime Database, which no registry here serves: the database is the JSON
// tree that a Firebase console exports, read from the file that the system property
// firebase.database names.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
