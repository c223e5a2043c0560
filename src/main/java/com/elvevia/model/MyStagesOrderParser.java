/*
 * Parses a JSON reply's datalist into order records, copying eleven fields per element into
 * MyStagesOederModel. All but one key are required; a missing required key makes the whole call
 * return null.
 */
package com.elvevia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStagesOrderParser {
	
	public static List<MyStagesOederModel> getStagesListModelBYParseJson(
			String Jsonstr) throws JSONException {
		
		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			// getJSONArray runs before the "null" check below, so a datalist that is not an array
			// throws here and ends in the catch, which also returns null.
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			if (!(jsonobj.getString("datalist").equals("null"))
					) {
				System.out.println(jsonarray.length());
				int length = jsonarray.length();
				List<MyStagesOederModel> list = new ArrayList<MyStagesOederModel>();
				for (int i = 0; i < length; i++) {
					JSONObject result = jsonarray.getJSONObject(i);
					MyStagesOederModel model = new MyStagesOederModel();
					model.id = result.getString("order_id");// 订单ID
					model.havedTime = result.getString("havedtime");
					model.manager = result.getString("manager");// 经理和客服
					model.managerphone = result.getString("managerphone");
					model.managerphoto = result.getString("managerphoto");
					// Server keys map to model fields by position only; the names differ, so the
					// pairing must be kept if either side changes.
					model.monthlyrepayment = result.getString("yuehk");
					model.ordernumber = result.getString("order_num");
					model.rentmonths = result.getString("zuqi");
					model.status = result.getString("status");
					model.totalloan = result.getString("jkjiner");
					// optString gives an empty string for a missing refuse key, so only this field
					// is optional.
					model.refuse = result.optString("refuse");
					list.add(model);
				}
				return list;
			} else {
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
