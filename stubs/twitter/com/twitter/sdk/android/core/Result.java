// Stand-in for the Twitter SDK's com.twitter.sdk.android.core.Result (not served by any registry).
package com.twitter.sdk.android.core;

import retrofit.client.Response;

public class Result<T> {
    public final T data;
    public final Response response;

    public Result(T data, Response response) {
        this.data = data;
        this.response = response;
    }
}
