/*
 * An immutable pair of area names, set once in the constructor and read through two accessors.
 */
package com.elvevia.widget;

/**
 * 选中的地区：一级地区和它的二级地区
 */
public class WeatherAreaModel {
	private String areaname1;
	private String areaname2;

	public WeatherAreaModel(String areaname1, String areaname2) {
		this.areaname1 = areaname1;
		this.areaname2 = areaname2;
	}

	public String areaname1() {
		return areaname1;
	}

	public String areaname2() {
		return areaname2;
	}
}
