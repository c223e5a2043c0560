/*
 * The constructor shows a dialog of first-level areas from R.array.areas. Picking one opens a
 * second dialog of that area's entries, split from R.array.sub_areas at the same index. Picking
 * one of those passes both names to the listener as a WeatherAreaModel.
 */
package com.elvevia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.example.fsl.R;

/**
 * 地区选择：先选一级地区，再选它的二级地区，选好后交给监听者
 */
public class AreaChooseWindows {

	public interface AreaSelectLisenter {
		public void onAreaSelectEd(WeatherAreaModel areaModel);
	}

	public AreaChooseWindows(final Context context,
			final AreaSelectLisenter lisenter) {
		final String[] areas = context.getResources().getStringArray(
				R.array.areas);
		// 与 areas 同序，每项是该地区逗号分隔的二级地区
		final String[] subAreas = context.getResources().getStringArray(
				R.array.sub_areas);
		new AlertDialog.Builder(context).setTitle("选择城市")
				.setItems(areas, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, final int which) {
						// Splitting on commas turns A,B,C into three choices. sub_areas needs an
						// entry for each index in areas.
						final String[] subs = subAreas[which].split(",");
						new AlertDialog.Builder(context).setTitle(areas[which])
								.setItems(subs, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int sub) {
										// The listener is called only after a pick in the second
										// dialog; dismissing either dialog produces no call.
										lisenter.onAreaSelectEd(new WeatherAreaModel(
												areas[which], subs[sub]));
									}
								}).show();
					}
				}).show();
	}
}
