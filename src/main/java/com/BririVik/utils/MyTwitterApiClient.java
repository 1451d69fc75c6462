package com.BririVik.utils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Twitter REST client of the signed-in session with the two calls the Twitter kit does not
 * offer: the followers list and sending a direct message.
 */
public class MyTwitterApiClient extends TwitterApiClient {

	public MyTwitterApiClient(TwitterSession session) {
		super(session);
	}

	/**
	 * Followers of a user: {"users":[{"id_str","name","profile_image_url",…}]}.
	 */
	public CustomService getCustomService() {
		return getService(CustomService.class);
	}

	/**
	 * Direct messages to a user.
	 */
	public DirectTwitterMessageService getDirectTwitterMessageService() {
		return getService(DirectTwitterMessageService.class);
	}

	public interface CustomService {
		@GET("/1.1/followers/list.json")
		void list(@Query("user_id") long id, Callback<Response> cb);
	}

	public interface DirectTwitterMessageService {
		@POST("/1.1/direct_messages/new.json")
		void query(@Query("user_id") String userId, @Query("text") String text, Callback<Response> cb);
	}
}
