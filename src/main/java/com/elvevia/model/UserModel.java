/*
 * Holds a user's id, credentials, organisation, level, score and unread message count.
 */
package com.elvevia.model;

import java.util.Map;

public class UserModel {
	
	 /**
	  * Ignores the map and returns a model with every field at its default: int fields zero,
	  * string fields null.
	  */
	 public static UserModel initWithMap(Map<String,Object> data){
		 
		 UserModel userModel=new UserModel();
		 return userModel;
	 }

	 
	 public int userId;
	 public String passwrod;
	 public String nickName;
	 public String mobile;
	 public int orgId;
	 public String orgName;
	 public String orgtel;
	 public String verifycode;
	 public String levelname;//用户等级 
	 public int currentScore;//当前用户积分 
	 public int msgcount;//未读消息数 
	 public String registDate;
}
