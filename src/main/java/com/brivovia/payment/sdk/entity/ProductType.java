package com.brivovia.payment.sdk.entity;

import java.util.Locale;

/**
 * Kinds of product that an order can be for.
 */
public enum ProductType {
	CONSUMABLE, NON_CONSUMABLE, SUBSCRIPTION;

	/** The kind named by value in any letter case; CONSUMABLE when it names none. */
	public static ProductType stringToValue(String value) {
		if (value != null) {
			String name = value.trim().toUpperCase(Locale.US);
			for (ProductType t : values()) {
				if (t.name().equals(name)) return t;
			}
		}
		return CONSUMABLE;
	}
}
