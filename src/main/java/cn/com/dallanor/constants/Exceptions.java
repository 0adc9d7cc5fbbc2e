/*
 * Holds the sentinel string that callers compare responses against to detect failure.
 */
package cn.com.dallanor.constants;

public class Exceptions {

	
	public final static String ERROR = "error";
}
