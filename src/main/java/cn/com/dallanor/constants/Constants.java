/*
 * Language values are lowercased to form code-table keys and URL path segments.
 */
package cn.com.dallanor.constants;

public class Constants {

	public enum Language{
		ZH_CN,EN;
	}
	
	public enum ShareType{
		Weather,Warning;
	}
}
