package com.elvevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.elvevia.push.NotificationShowActivity;
import com.example.fsl.R;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** 说明类界面：故事、还款提示、去哪租房、推送通知 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

	@Test
	public void storyShowsItsText() {
		CommanderStoryActivity activity = Robolectric.setupActivity(CommanderStoryActivity.class);
		String story = ((TextView) activity.findViewById(R.id.rent_stroty)).getText().toString();
		assertTrue(story, story.startsWith("奋斗岁月的那点租房事："));
		assertEquals("客服热线：400-123-4567",
				((TextView) activity.findViewById(R.id.commanstory_service_hotline)).getText().toString());
	}

	@Test
	public void manualRepaymentRoutesShowTheirHint() {
		assertTrue(hintFor(R.id.transferto_alipay).startsWith("汇入支付宝账号"));
		assertTrue(hintFor(R.id.transferto_bankcard).startsWith("汇入公司银行账号"));
	}

	private String hintFor(int routeId) {
		AccountManualRepaymentActivity manual = Robolectric.setupActivity(AccountManualRepaymentActivity.class);
		manual.findViewById(routeId).performClick();
		Intent next = shadowOf(manual).getNextStartedActivity();
		assertEquals(HintActivity.class.getName(), next.getComponent().getClassName());
		HintActivity hint = Robolectric.buildActivity(HintActivity.class, next).setup().get();
		return ((TextView) hint.findViewById(R.id.hint_text)).getText().toString();
	}

	@Test
	public void whereToRentShowsPickedAreaPair() {
		WhereToRentActivity activity = Robolectric.setupActivity(WhereToRentActivity.class);
		TextView area = (TextView) activity.findViewById(R.id.rent_area_choose);
		area.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog districts = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(districts).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海_浦东新区", area.getText().toString());
	}

	@Test
	public void notificationShowsTitleAndContent() {
		Intent intent = new Intent()
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "还款提醒")
				.putExtra(JPushInterface.EXTRA_ALERT, "本期账单已出");
		NotificationShowActivity activity = Robolectric
				.buildActivity(NotificationShowActivity.class, intent).setup().get();
		assertEquals("Title : 还款提醒  Content : 本期账单已出",
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
	}
}
