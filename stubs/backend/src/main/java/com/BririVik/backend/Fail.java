/* Part of the stand-in backend (see Main): a handled failure with its result code. */
package com.BririVik.backend;

import org.json.JSONObject;

public class Fail extends RuntimeException {
	public final int code;
	public final JSONObject extra;

	/** error_code 0: the message is shown to the user. */
	public Fail(String message) {
		this(0, message, null);
	}

	public Fail(int code, String message) {
		this(code, message, null);
	}

	public Fail(int code, String message, JSONObject extra) {
		super(message);
		this.code = code;
		this.extra = extra;
	}

	public static Fail auth() {
		return new Fail(-1, "Authentication failed.");
	}
}
