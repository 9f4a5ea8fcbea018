package com.brivovia.payment.face;

import android.os.Bundle;

import com.brivovia.payment.face.listener.CallbackListener;

/**
 * An activity that forwards its events, by code, to the listener it is given.
 */
public interface IActivityControl {
	void setListener(CallbackListener<Boolean, Bundle> listener);
}
