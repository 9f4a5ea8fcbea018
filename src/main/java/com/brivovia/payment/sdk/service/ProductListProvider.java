package com.brivovia.payment.sdk.service;

import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.init.state.SdkInitState;

import java.util.List;

/**
 * The products of the init answer.
 */
public class ProductListProvider {
	/** Null before init succeeded. */
	public static List<Product> getProducts() {
		AuthResponse result = SdkInitState.initResult;
		if (result == null || result.getData() == null) return null;
		return result.getData().getProducts();
	}
}
