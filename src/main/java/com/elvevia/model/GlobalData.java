/*
 * Process-wide mutable static state shared by any code in the app: token and the flag strings
 * start empty, choosedPosition at 0, both device id fields at null.
 */
package com.elvevia.model;

public class GlobalData {
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static String digest_deviceID;
	public  static String token="";
	public static String httpPre = "http://www.app-server.example/";
	public static String stagesOrderState="";
	public static String areaToRent="";
	public static String orderFlag="";
	public static String repayFlagGlobal = "";
	public static String device_id ;
	
	public static int choosedPosition =0;
}
