/*
 * Expandable list adapter. Each LessonModel is a group row showing its title, and the list at the
 * same index in childs holds that group's LessonChildModel rows, each showing its content. Ids are
 * plain positions, and hasStableIds reports false. Row views are recycled by reusing convertView.
 */
package com.elvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvevia.model.LessonChildModel;
import com.elvevia.model.LessonModel;
import com.example.fsl.R;

import java.util.List;

/**
 * 课堂列表：组显示课程标题，子项显示内容
 */
public class LessonsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<LessonModel> groups;
	/**
	 * Parallel to groups: childs.get(i) holds the children of groups.get(i). A group index past
	 * the end of childs throws IndexOutOfBoundsException in getChildrenCount.
	 */
	private List<List<LessonChildModel>> childs;

	public LessonsAdapter(Context ctx, List<LessonModel> groups,
			List<List<LessonChildModel>> childs) {
		context = ctx;
		this.groups = groups;
		this.childs = childs;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups; because hasStableIds is false, the list does not rely on
		// them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// There is no holder, so findViewById runs on every bind, whether the view is new or
		// recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lesson_group_item, null);
		}
		((TextView) convertView.findViewById(R.id.lesson_group_title))
				.setText(groups.get(groupPosition).title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lesson_child_item, null);
		}
		((TextView) convertView.findViewById(R.id.lesson_child_content))
				.setText(childs.get(groupPosition).get(childPosition).content);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take clicks.
		return true;
	}
}
