/*
 * Opens the lessons screen from the mine tab and checks the expandable list built from the
 * server's reply: three groups, the second with one child holding its text. A second open with a
 * token the server refuses must show the failure toast and close the loading dialog.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.elvevia.activity.CommanderLessonActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.model.GlobalData;
import com.elvevia.model.LessonChildModel;
import com.elvevia.model.LessonModel;
import com.example.fsl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The lessons from the mine tab, each title with its content under it. */
public class LessonsTest extends WithBackend {

	@Test
	public void listsTheLessonsWithTheirContent() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		click(frame, R.id.commander_lesson_id);
		CommanderLessonActivity lessons = open(frame);
		ExpandableListView list = (ExpandableListView) lessons.findViewById(R.id.list);
		// The adapter is set only once the lessons reply is in, so its presence marks the end of
		// loading.
		waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(3, adapter.getGroupCount());
		assertEquals("如何还款", ((LessonModel) adapter.getGroup(1)).title);
		assertEquals(1, adapter.getChildrenCount(1));
		assertEquals("账单页点击本期还款，可转账至支付宝或公司银行账户。",
				((LessonChildModel) adapter.getChild(1, 0)).content);

		// a token the server no longer takes: the wait ends with the failure notice
		GlobalData.token = "expired";
		click(frame, R.id.commander_lesson_id);
		open(frame);
		assertEquals("加载数据失败，请检查您的网络!", toast());
		// The latest dialog is the loading dialog of the second open, and it must be dismissed
		// after the failure rather than left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
