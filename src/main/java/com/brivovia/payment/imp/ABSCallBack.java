package com.brivovia.payment.imp;

/**
 * A callback with free arguments, used by dialogs and web views.
 */
public abstract class ABSCallBack {
	public abstract void call(Object... objs);
}
