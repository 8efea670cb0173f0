// Stands in for Firebase's DataSnapshot: maps a JSON object onto a bean through its setters.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;

public class DataSnapshot {

    private final JSONObject value;

    DataSnapshot(JSONObject value) {
        this.value = value;
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) return null;
        try {
            T bean = type.getConstructor().newInstance();
            for (Method m : type.getMethods()) {
                String n = m.getName();
                // Only one-argument setters are filled; Firebase also fills public fields and
                // converts number types.
                if (!n.startsWith("set") || m.getParameterTypes().length != 1) continue;
                Object v = value.opt(Character.toLowerCase(n.charAt(3)) + n.substring(4));
                if (v == null) continue;
                m.invoke(bean, v == JSONObject.NULL ? null : m.getParameterTypes()[0] == String.class ? String.valueOf(v) : v);
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
