/*
 * Stand-in for the realtime database client: the error a cancelled listener gets.
 */
package com.google.firebase.database;

public class DatabaseError {
}
