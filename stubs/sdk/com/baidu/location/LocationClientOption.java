/*
 * Stand-in for the Baidu location SDK's client options; the stand-in client reads none of them.
 */
package com.baidu.location;

public class LocationClientOption {

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}
}
