// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.models.User (not served by any registry).
package com.twitter.sdk.android.core.models;

public class User {
    public final long id;
    public final String name;

    public User(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
