/*
 * Holds fixed server addresses used for HTTP calls and app updates. UPDATE_APK_URL is built by
 * appending an upload path directly to the login address.
 */
package com.elvevia.util;

/**
 * 该类提供了一些特殊url地址定义的入口
 * app升级相关url
 *
 */
public class UrlConfig {
	//远程url定义start
	public static final String SERVER_URL="http://www.app-server.example/index.php/Public/doplogin.html";//服务端http接口地址
	public static final String SERVER_URLS="http://backend-host.example:8999/PMS/appInterfaceAction";//服务端http接口地址


	//下载app时要用到的远程url定义
	public static final String UPDATE_APK_URL="http://www.app-server.example/index.php/Public/doplogin.html"+"upload/update/gzzy.apk";//app版本更新地址
	//远程url定义end
	
	
	
}
