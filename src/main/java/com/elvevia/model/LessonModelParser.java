package com.elvevia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonModelParser {
	
	public static List<LessonModel> getLessonListModelBYParseJson(
			String Jsonstr) throws JSONException {

		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<LessonModel> list = new ArrayList<LessonModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				LessonModel hrbm = new LessonModel();
				hrbm.title = result.getString("title");
				hrbm.content = result.getString("content");
				
				list.add(hrbm);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List<LessonChildModel> getChildLessonListModelBYParseJson(String Jsonstr)throws JSONException {
		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<LessonChildModel> list = new ArrayList<LessonChildModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				LessonChildModel hrbm = new LessonChildModel();
				hrbm.title = result.getString("title");
				hrbm.content = result.getString("content");
				
				list.add(hrbm);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
