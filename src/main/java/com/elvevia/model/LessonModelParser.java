/*
 * Turns a JSON reply's datalist array into flat lists of lessons or lesson children, reading title
 * and content from each element. Both methods share one pattern and differ only in the model type
 * they build.
 */
package com.elvevia.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LessonModelParser {
	
	public static List<LessonModel> getLessonListModelBYParseJson(
			String Jsonstr) throws JSONException {

		// A JSONException from a missing datalist, title or content is caught and printed, so
		// despite the throws clause the caller gets null; null means a parse failure, while an
		// empty array gives an empty list.
		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<LessonModel> list = new ArrayList<LessonModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				LessonModel model = new LessonModel();
				model.title = result.getString("title");
				model.content = result.getString("content");
				
				list.add(model);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the same fields as the method above but into LessonChildModel, whose output feeds
	 * LessonChildModel.getChildsFromAllNewsAndTypes for grouping by title.
	 */
	public static List<LessonChildModel> getChildLessonListModelBYParseJson(String Jsonstr)throws JSONException {
		try {
			JSONObject jsonobj = new JSONObject(Jsonstr);
			JSONArray jsonarray = jsonobj.getJSONArray("datalist");
			System.out.println(jsonarray.length());
			int length = jsonarray.length();
			List<LessonChildModel> list = new ArrayList<LessonChildModel>();
			for (int i = 0; i < length; i++) {
				JSONObject result = jsonarray.getJSONObject(i);
				LessonChildModel model = new LessonChildModel();
				model.title = result.getString("title");
				model.content = result.getString("content");
				
				list.add(model);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
