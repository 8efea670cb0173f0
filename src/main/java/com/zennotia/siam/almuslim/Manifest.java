/*
 * Holds the app's custom permission name as a compile-time string constant that code can
 * reference.
 */
package com.zennotia.siam.almuslim;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.zennotia.siam.almuslim.permission.C2D_MESSAGE";
    }
}
