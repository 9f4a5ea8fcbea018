package com.brivovia.payment.lib.global;

/**
 * A callback carrying a code and one argument.
 */
public interface UniversalCallback<T> {
	Object callback(int what, T extra);
}
