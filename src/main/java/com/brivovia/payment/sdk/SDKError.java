package com.brivovia.payment.sdk;

/**
 * An error reported to the host app, with its code.
 */
public class SDKError extends Exception {
	private static final long serialVersionUID = 1L;
	private final int code;

	public SDKError(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
