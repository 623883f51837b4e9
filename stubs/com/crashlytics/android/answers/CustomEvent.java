// Stand-in for Fabric Answers' CustomEvent (com.crashlytics.android.answers.CustomEvent), which
// can't be had: a named event that the Answers stand-in logs.
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
