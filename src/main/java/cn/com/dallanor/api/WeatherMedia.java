/*
 * Holds four JSON sections of media data: city, radar, satellite imagery and video. Getters are
 * public and setters package-private, so only classes in this package can fill it; a section never
 * set reads as null.
 */
package cn.com.dallanor.api;

import org.json.JSONObject;

public class WeatherMedia {
	private JSONObject cityInfo;
	private JSONObject radarInfo;
	private JSONObject satelliteImageryInfo;
	private JSONObject videoInfo;
	
	public JSONObject getCityInfo() {
		return cityInfo;
	}
	public JSONObject getRadarInfo() {
		return radarInfo;
	}
	public JSONObject getSatelliteImageryInfo() {
		return satelliteImageryInfo;
	}
	public JSONObject getVideoInfo() {
		return videoInfo;
	}

	void setCityInfo(JSONObject cityInfo) {
		this.cityInfo = cityInfo;
	}
	void setRadarInfo(JSONObject radarInfo) {
		this.radarInfo = radarInfo;
	}
	void setSatelliteImageryInfo(JSONObject satelliteImageryInfo) {
		this.satelliteImageryInfo = satelliteImageryInfo;
	}
	void setVideoInfo(JSONObject videoInfo) {
		this.videoInfo = videoInfo;
	}
}
