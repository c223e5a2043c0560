/*
 * Opens the informational screens with Robolectric and no backend, checking their text and where
 * their buttons lead. Each test builds its own activity. The two helpers build a screen, click one
 * view and read the started intent. hintFor also builds the HintActivity from that intent, so the
 * hint text comes from what the route screen put in it.
 */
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
import org.robolectric.shadows.ShadowToast;

/** 说明类界面：故事、还款方式与提示、转账步骤、分享、去哪租房、推送通知 */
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

	/**
	 * Builds a new manual repayment screen for each route, clicks the route, then starts the hint
	 * screen with the captured intent so the hint is the one that route chose.
	 */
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
		// The first pick opens a second list, so the latest dialog is fetched anew; item 1 then
		// item 2 give the city and district joined by an underscore.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog districts = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(districts).clickOnItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("上海_浦东新区", area.getText().toString());
	}

	@Test
	public void notificationShowsTitleAndContent() {
		// The extras use JPush's keys, which the notification screen shows as title and content.
		Intent intent = new Intent()
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "还款提醒")
				.putExtra(JPushInterface.EXTRA_ALERT, "本期账单已出");
		NotificationShowActivity activity = Robolectric
				.buildActivity(NotificationShowActivity.class, intent).setup().get();
		assertEquals("Title : 还款提醒  Content : 本期账单已出",
				((TextView) activity.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void repaymentMenuTellsItsRoutesAndCallsTheManager() {
		AccountPaymentActivity menu = Robolectric.setupActivity(AccountPaymentActivity.class);
		menu.findViewById(R.id.account_ifautomatic_repayment_button).performClick();
		// The automatic repayment button answers with a toast, while the contact button starts an
		// ACTION_CALL intent to a tel: URI.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您在办理分期时未开通自动还款服务"));
		menu.findViewById(R.id.account_contact_manager).performClick();
		Intent call = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10000000000", call.getDataString());
	}

	@Test
	public void transferAndShareScreensLeadOnToTheirNextStep() {
		assertEquals(BankTransferIntoActivity.class.getName(),
				next(DealNumberOfTransferActivity.class, R.id.dealnumber_next_button));
		assertEquals(InwardDetailActivity.class.getName(),
				next(BankTransferIntoActivity.class, R.id.card_havepayed_button));
		assertEquals(ShareToDeatilActivity.class.getName(),
				next(ShareToFriendsActivity.class, R.id.share_to_button));
	}

	/**
	 * The looper is not idled here, and the started intent is read straight after performClick, so
	 * each button must start its screen within the click itself.
	 */
	private String next(Class<? extends android.app.Activity> screen, int buttonId) {
		android.app.Activity activity = Robolectric.setupActivity(screen);
		activity.findViewById(buttonId).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}
