package com.brivovia.payment.face.listener;

import com.brivovia.payment.lib.global.UniversalCallback;

/**
 * A UniversalCallback whose argument is typed: callback hands it on to handleCallback.
 */
public abstract class CallbackListener<R, A> implements UniversalCallback<Object> {

	public abstract R handleCallback(int what, A args);

	@SuppressWarnings("unchecked")
	@Override
	public Object callback(int what, Object extra) {
		return handleCallback(what, (A) extra);
	}
}
