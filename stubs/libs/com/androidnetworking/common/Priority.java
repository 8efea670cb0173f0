// Stands in for Fast Android Networking's Priority (ignored: requests run in order).
package com.androidnetworking.common;

public enum Priority {
    LOW, HIGH, IMMEDIATE
}
