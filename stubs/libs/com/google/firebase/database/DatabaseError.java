// Stands in for Firebase's DatabaseError.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    /**
     * Firebase returns a DatabaseException here.
     */
    public Exception toException() {
        return new Exception(message);
    }
}
