/*
 * Walks the main frame's tabs after login. It starts on the mine tab, and each bottom button swaps
 * the fragment in content_view and sets that tab's icon to its pressed drawable, read from the
 * static image views of MainFrameActivity. Back then raises an exit confirmation whose positive
 * button finishes the frame.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.elvevia.activity.AccountTotalFragment;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.activity.MineloginToexitFragment;
import com.elvevia.activity.MonthPaymentFragment;
import com.example.fsl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main frame's three tabs, and Back asking before it closes the app. */
public class MainFrameTest extends WithBackend {

	@Test
	public void tabsSwitchAndBackExitsAfterConfirming() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		assertTrue(content(frame) instanceof MineloginToexitFragment);

		click(frame, R.id.monthlyPayment);
		assertTrue(content(frame) instanceof MonthPaymentFragment);
		assertEquals(R.drawable.icon_monthlypay_press,
				shadowOf(MainFrameActivity.monthPaymentImg.getDrawable()).getCreatedFromResId());
		click(frame, R.id.account);
		assertTrue(content(frame) instanceof AccountTotalFragment);
		assertEquals(R.drawable.icon_account_press,
				shadowOf(MainFrameActivity.accountImg.getDrawable()).getCreatedFromResId());
		ListView bills = (ListView) frame.findViewById(R.id.account_current_list);
		// The bills tab loads its list in the background, and waiting for the adapter lets that
		// load finish before the tab is left.
		waitFor(() -> bills.getAdapter() != null);
		click(frame, R.id.mine);
		assertTrue(content(frame) instanceof MineloginToexitFragment);

		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定退出程序吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs anything the button's click left queued before isFinishing
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isFinishing());
	}
}
