package com.elvevia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountModelParser {
	
	public static List<AccountModel> getAccountListModelBYParseJson(
			String Jsonstr) throws JSONException {

		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			if(!jsonobj.getString("datalist").equals("null")){
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<AccountModel> list = new ArrayList<AccountModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				AccountModel hrbm = new AccountModel();
				hrbm.id = result.getString("id");
				hrbm.period = result.getString("repay_period");
				hrbm.dateofrepay = result.getString("repay_time");
				hrbm.money = result.getString("repay_account");
				list.add(hrbm);
			}
			return list;
			}else{
				return null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}
	

}
