package com.brivovia.payment.lib.constants;

/**
 * Base of the SDK's constant holders.
 */
public class BaseConstants {
}
