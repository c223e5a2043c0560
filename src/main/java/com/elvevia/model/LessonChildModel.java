/*
 * Groups lesson child items under their parent lessons by matching titles.
 */
package com.elvevia.model;

import java.util.ArrayList;
import java.util.List;

public class LessonChildModel {
	public String title;
	public String content;

	/**
	 * Returns one inner list per parent, in parent order, each holding the allNews items whose
	 * title equals that parent's title, kept in allNews order; a parent with no match gets an
	 * empty list. Example: parents [A,B], news [A1,B1,A2] gives [[A1,A2],[B1]].
	 */
	public static List<List<LessonChildModel>>getChildsFromAllNewsAndTypes(List<LessonChildModel> allNews,List<LessonModel> fatherTypes){
		//有层级 的子列表
		List<List<LessonChildModel>> Childs=new ArrayList<List<LessonChildModel>>();
		
		//遍历获取 子列表
		for (LessonModel ft : fatherTypes) {
			List<LessonChildModel> singleChild=new ArrayList<LessonChildModel>();
			for (int i=0; i < allNews.size(); i++) {
				LessonChildModel model = allNews.get(i);
				if(ft.title.equals(model.title)){
					singleChild.add(model);
				}
			}
			Childs.add(singleChild);
		}
		return Childs;
	}
}
