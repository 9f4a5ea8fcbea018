package com.brivovia.payment.face.listener;

import com.brivovia.payment.sdk.SDKError;

/**
 * Set by the host app to learn why a payment could not start.
 */
public interface PayListener {
	void onErrorResponse(SDKError error);
}
