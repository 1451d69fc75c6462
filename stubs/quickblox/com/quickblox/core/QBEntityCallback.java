// Stand-in for the QuickBlox SDK's com.quickblox.core.QBEntityCallback (not served by any registry).
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Result of an asynchronous call, always delivered on the main looper.
 */
public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
