/*
 * Exercises the monthly orders list reached from the mine tab. The first test reads each row's
 * state and buttons, then urges, closes, calls the manager and follows the bills link, checking
 * the toast and the server's stored order after each action. The second test holds the server's
 * monitor across opening the orders and leaving for another tab, and passes once the loading
 * dialog is gone.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevia.activity.AccountTotalFragment;
import com.elvevia.activity.ConnectManagerHintActivity;
import com.elvevia.activity.MainFrameActivity;
import com.elvevia.model.GlobalData;
import com.example.fsl.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The monthly orders from the mine tab: states, urge, close, call manager, bills link. */
public class MonthlyOrdersTest extends WithBackend {
	/**
	 * Set by the first test before row and state are called; the second test never uses it.
	 */
	private ListView list;

	@Test
	public void ordersShowTheirStatesAndTheirActionsReachTheServer() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		waitFor(() -> text(frame, R.id.idcard_number).equals("110101199003071234"));
		click(frame, R.id.my_monthly_payment);
		assertEquals("mine", GlobalData.orderFlag);
		list = (ListView) frame.findViewById(R.id.stages_order_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("等待分期经理接单", state(0));
		assertEquals(View.VISIBLE, row(0, R.id.urge_manager).getVisibility());
		assertEquals(View.INVISIBLE, row(1, R.id.urge_manager).getVisibility());
		assertEquals("已接单（初审中）", state(2));
		assertEquals("资料不全，请补充工作证明", ((TextView) row(3, R.id.stagesorder_close_reason)).getText());
		assertEquals("分期成功！", state(4));

		ListAdapter before = list.getAdapter();
		row(0, R.id.urge_manager).performClick();
		assertEquals("小司令已经通知分期经理加快咯！", toast());
		assertEquals(1, order(0).getInt("urged"));
		// Urging reloads the list, and a new adapter marks the reload, after which row views are
		// read afresh.
		waitFor(() -> list.getAdapter() != before);

		row(1, R.id.mystatgesorder_state_close).performClick();
		assertEquals("已成功关闭订单！", toast());
		assertEquals("2", order(1).getString("status"));
		// The close is checked on the server's order at once, then polled on screen until the
		// reloaded row reads its closed state.
		waitFor(() -> state(1).equals("已关闭"));

		row(2, R.id.mystatgesorder_call_manager).performClick();
		ConnectManagerHintActivity manager = open(frame);
		assertEquals("王经理", text(manager, R.id.manage_name));
		assertEquals("13900002222", text(manager, R.id.manage_phone_number));
		ImageView photo = (ImageView) manager.findViewById(R.id.manage_photo);
		// The manager's photo arrives in the background; the wait ends when a bitmap 40 pixels
		// wide is in the view.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 40);

		row(4, R.id.check_account_link).performClick();
		waitFor(() -> content(frame) instanceof AccountTotalFragment);
	}

	@Test
	public void replyAfterLeavingTheOrdersIsDropped() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		waitFor(() -> text(frame, R.id.idcard_number).equals("110101199003071234"));
		GlobalData.token = "expired";
		Dialog wait;
		// the server answers only after the user has gone to another tab
		synchronized (server) {
			click(frame, R.id.my_monthly_payment);
			wait = ShadowDialog.getLatestDialog();
			click(frame, R.id.monthlyPayment);
		}
		// The dialog shown by the orders click must be dismissed even though its reply came after
		// the tab changed.
		waitFor(() -> !wait.isShowing());
	}

	/** Scrolls the row into view, as a user would, and finds the view in it. */
	private View row(int position, int id) {
		list.setSelection(position);
		// setSelection takes effect at the next layout pass, which idling the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		// Only visible rows have child views, so the child index is the position less the first
		// visible one: if row 2 is at the top, row 4 is child 2.
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	private String state(int position) {
		return ((TextView) row(position, R.id.stagesorder_state_text)).getText().toString();
	}

	private JSONObject order(int i) throws Exception {
		return server.user(PHONE).getJSONArray("orders").getJSONObject(i);
	}
}
