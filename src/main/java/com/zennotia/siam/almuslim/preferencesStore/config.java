package com.zennotia.siam.almuslim.preferencesStore;

/**
 * Base URL ends with a slash, so appended paths need none.
 */
public class config {

    //URL of Firebase Web Services
    public static final String FIREBASE_URL = "https://YOUR_PROJECT_ID.firebaseio.com/";
}
