package com.brivovia.payment.sdk.init.state;

import com.brivovia.payment.sdk.entity.AuthResponse;

/**
 * The outcome of the SDK's init in this process.
 */
public class SdkInitState {
	/** The init answer once init succeeded, else null. */
	public static volatile AuthResponse initResult;
}
