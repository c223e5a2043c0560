/*
 * Checks the bills tab of a signed-in account: the current list shows one bill of period 3/6, the
 * toggle hides it and shows two history bills, and toggling back shows the current list again
 * before the repay button opens the payment screen.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvevia.activity.AccountPaymentActivity;
import com.elvevia.activity.MainFrameActivity;
import com.example.fsl.R;

import org.junit.Test;

/** The bills tab's current and history bills, and its repay button. */
public class BillsTest extends WithBackend {

	@Test
	public void togglesBetweenCurrentAndHistoryBillsAndRepays() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		click(frame, R.id.account);
		ListView current = (ListView) frame.findViewById(R.id.account_current_list);
		ListView history = (ListView) frame.findViewById(R.id.account_history_list);
		// Rows appear only after the bills reply arrives and the looper lays the list out, so the
		// child count is polled rather than read at once.
		waitFor(() -> current.getChildCount() == 1);
		assertEquals("3/6", period(current, 0));

		click(frame, R.id.toggle_histoty_account);
		waitFor(() -> history.getChildCount() == 2);
		assertEquals(View.GONE, current.getVisibility());
		assertEquals("1/6", period(history, 0));
		assertEquals("2/6", period(history, 1));

		ListAdapter before = current.getAdapter();
		click(frame, R.id.toggle_histoty_account);
		// Toggling back reloads the current list, and a new adapter instance is the sign that the
		// reload has finished.
		waitFor(() -> current.getAdapter() != before);
		assertEquals(View.VISIBLE, current.getVisibility());
		click(frame, R.id.account_repayment_button);
		assertTrue(open(frame) instanceof AccountPaymentActivity);
	}

	private static String period(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.account_item_period)).getText().toString();
	}
}
