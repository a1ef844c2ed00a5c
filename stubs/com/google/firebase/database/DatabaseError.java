// Stand-in for Firebase Realtime Database: handed to onCancelled when the database can't be read.
package com.google.firebase.database;

public class DatabaseError {

    DatabaseError() {
    }
}
