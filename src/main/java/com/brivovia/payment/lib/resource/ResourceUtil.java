/*
 * getString loads the file on first use under the class lock and then serves every key from the
 * cache. A missing key returns the key itself.
 */
package com.brivovia.payment.lib.resource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's strings, read once from the UTF-8 file strings.properties in the jar's resources.
 */
public class ResourceUtil {
	public static final String RES_DIR = "/com/brivovia/payment/res/";
	private static Properties strings;

	public static synchronized String getString(String key) {
		if (strings == null) {
			Properties p = new Properties();
			// A missing resource gives a null stream, which fails in InputStreamReader and is
			// rethrown; strings stays null, so the next call tries again.
			try (InputStream in = ResourceUtil.class.getResourceAsStream(RES_DIR + "strings.properties")) {
				p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("strings.properties missing from the SDK jar", e);
			}
			strings = p;
		}
		return strings.getProperty(key, key);
	}
}
