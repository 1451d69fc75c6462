// Stand-in for Google Plus's com.google.android.gms.plus.model.people.Person (not served by any registry).
package com.google.android.gms.plus.model.people;

public interface Person {
    String getId();

    String getDisplayName();
}
