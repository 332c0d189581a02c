/*
 * Stand-in for Crashlytics Answers (com.crashlytics.android.answers), written from this app's
 * calls: a named event with attributes.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String mEventName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    public CustomEvent(String eventName) {
        mEventName = eventName;
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        mAttributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "CustomEvent " + mEventName + " " + mAttributes;
    }
}
