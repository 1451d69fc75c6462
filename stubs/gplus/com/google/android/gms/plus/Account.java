// Stand-in for Google Plus's com.google.android.gms.plus.Account (not served by any registry).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {
    void clearDefaultAccount(GoogleApiClient googleApiClient);
}
