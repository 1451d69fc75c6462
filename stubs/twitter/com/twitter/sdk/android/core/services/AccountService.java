// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.services.AccountService (not served by any registry).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.User;

public interface AccountService {
    void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> callback);
}
