package com.brivovia.payment.sdk.service;

/**
 * The one setting for the pay server's address. It comes from the system property
 * "brivovia.pay.server" and defaults to http://127.0.0.1:8750; tests and the example set the
 * property or this field to the port of the stand-in server (stubs/PayServer.java).
 */
public class ServerConfig {
	/** Base URL of the pay server, without a trailing slash. */
	public static String baseUrl = System.getProperty("brivovia.pay.server", "http://127.0.0.1:8750");
}
