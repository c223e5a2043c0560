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
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			if (!(jsonobj.getString("datalist").equals("null"))
					) {
				System.out.println(jsonarray.length());
				int length = jsonarray.length();
				List<MyStagesOederModel> list = new ArrayList<MyStagesOederModel>();
				for (int i = 0; i < length; i++) {
					JSONObject result = jsonarray.getJSONObject(i);
					MyStagesOederModel hrbm = new MyStagesOederModel();
					hrbm.id = result.getString("order_id");// 订单ID
					hrbm.havedTime = result.getString("havedtime");
					hrbm.manager = result.getString("manager");// 经理和客服
					hrbm.managerphone = result.getString("managerphone");
					hrbm.managerphoto = result.getString("managerphoto");
					hrbm.monthlyrepayment = result.getString("yuehk");
					hrbm.ordernumber = result.getString("order_num");
					hrbm.rentmonths = result.getString("zuqi");
					hrbm.status = result.getString("status");
					hrbm.totalloan = result.getString("jkjiner");
					hrbm.refuse = result.optString("refuse");
					list.add(hrbm);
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
