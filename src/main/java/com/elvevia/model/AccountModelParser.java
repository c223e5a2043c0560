/*
 * Parses a JSON reply into repayment entries by reading its datalist array and copying four string
 * fields per element into AccountModel. A datalist whose text form is "null" yields null rather
 * than an empty list.
 */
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
			// The value is compared as text, so a literal null or the string "null" both end
			// parsing here with a null result.
			if(!jsonobj.getString("datalist").equals("null")){
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<AccountModel> list = new ArrayList<AccountModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				AccountModel model = new AccountModel();
				// getString throws if any of the four keys is missing. The catch prints the error
				// and rethrows, so one bad element discards the whole list.
				model.id = result.getString("id");
				model.period = result.getString("repay_period");
				model.dateofrepay = result.getString("repay_time");
				model.money = result.getString("repay_account");
				list.add(model);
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
