/*
 * Encodes bytes as a single line of Base64, with no line breaks.
 */
package cn.com.dallanor.util;

import android.util.Base64;

public class Base64Encoder {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
