/*
 * Builds a three-level category tree from one flat list of TypeModel records. Top-level entries
 * have parentId "0"; a child's parentId equals its parent's id, and grandchildren link the same
 * way. Callers get fathers first, then children per father, then grandchildren per child, passing
 * each result into the next call.
 */
package com.elvevia.model;

import com.elvevia.util.ModelUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeModel implements Serializable {
	/**
	 * No-argument constructor used by initWithMap, which then fills every field.
	 */
	public TypeModel(){
		
	};
	
	public TypeModel(String id,String title,String parentId) {
		super();
		this.id = id;
		this.title = title;
		this.parentId=parentId;
	}

	/**
	 * String fields use ModelUtil.getStringValue, so missing or "null" values become "";
	 * isSelected and type become -1 when missing or not an integer.
	 */
	public static TypeModel initWithMap(Map<String, Object> map) {
		TypeModel tm = new TypeModel();
		tm.id = ModelUtil.getStringValue(map, "id");
		tm.typeid= ModelUtil.getStringValue(map, "typeid");
		tm.title = ModelUtil.getStringValue(map, "title");
		tm.parentId = ModelUtil.getStringValue(map, "parentid");
		tm.isSelected=ModelUtil.getIntValue(map, "isselected");
		tm.type=ModelUtil.getIntValue(map, "type");
		return tm;
	}
	
	public static List<TypeModel> getFathersFromAllTypes(List<TypeModel> allTypes){
		List<TypeModel> fathers=new ArrayList<TypeModel>();
		for (TypeModel t : allTypes) {
			// parentId must be non-null; initWithMap guarantees this by turning missing values
			// into "".
			if(t.parentId.equals("0")){
				fathers.add(t);
			}
		}
		return fathers;
		
	}
	/**
	 * Returns one inner list per father, in father order, with children kept in allTypes order; a
	 * father without children gets an empty list.
	 */
	public static List<List<TypeModel>> getChildsFromAllTypesAndFathers(List<TypeModel> allTypes,List<TypeModel> fatherTypes){
		//有层级 的子列表
		List<List<TypeModel>> Childs=new ArrayList<List<TypeModel>>();
		
		//遍历获取 子列表
		for (TypeModel ft : fatherTypes) {
			List<TypeModel> singleChild=new ArrayList<TypeModel>();
			for (int i=0; i < allTypes.size(); i++) {
				TypeModel model = allTypes.get(i);
				if(ft.id.equals(model.parentId)){
					singleChild.add(model);
				}
			}
			Childs.add(singleChild);
		}
		return Childs;
	}
	
	/**
	 * Walks allTypes from the end, so children come out in reverse order: allTypes [c1,x,c2] with
	 * both c under father gives [c2,c1].
	 */
	public static List<TypeModel> getChildsFromByFather(List<TypeModel> allTypes,TypeModel father){
		//有层级 的子列表
		List<TypeModel> singleChild=new ArrayList<TypeModel>();
		
		//遍历获取 子列表
		for (int i=allTypes.size()-1; i >=0; i--) {
			TypeModel model = allTypes.get(i);
			if(father.id.equals(model.parentId)){
				singleChild.add(model);
			}
		}
		return singleChild;
	}
	/**
	 * Produces one inner list per child, with all child lists flattened in order. Each inner list
	 * holds that child's grandchildren in reverse allTypes order.
	 */
	public static List<List<TypeModel>> getGrandChildsFromAllTypesAndChilds(List<TypeModel> allTypes,List<List<TypeModel>>Childs){
		//没有列表层级的最终 实体列表
		List<List<TypeModel>> grandChilds=new ArrayList<List<TypeModel>>();
		//将子列表变为无列表层级的最终实体列表
		for (List<TypeModel> singleChild : Childs) {
		for (TypeModel sc : singleChild) {
			List<TypeModel> singleGrandChild=new ArrayList<TypeModel>();
			// Walking backwards lets remove(i) drop an item without shifting the indexes still to
			// be visited.
			for (int i = allTypes.size()-1; i >=0; i--) {
							
				TypeModel model = allTypes.get(i);
								
				if(sc.id.equals(model.parentId)){
					singleGrandChild.add(model);
					// This removes matched grandchildren from the caller's allTypes list, so a
					// later child cannot claim them again and the list is smaller after the call.
					allTypes.remove(i);
				}
			}
			grandChilds.add(singleGrandChild);
		}
	}
			
 return grandChilds;

	}

	public String id;
	public String typeid;
	public String title;
	public String parentId;
	public int isSelected;
	public int type;
	
}
