/*
 * Holds a single public string constant, KEY, for other code to read.
 */
package inapppurchase.security;

public class Constants {

	public static final String KEY =
		"YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
}
