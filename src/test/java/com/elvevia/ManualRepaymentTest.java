/*
 * Follows the manual repayment path from the bills tab through the payment menu, the Alipay hint,
 * the transfer screen and the details form. The form is sent three times: with the proxy on port 1
 * so no connection is made, then with money 0, then with 300.00. Only the last send succeeds and
 * opens the waiting screen, and the stored repayment then carries route type 1 with the deal
 * number, money and remark as typed.
 */
package com.elvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.elvevia.activity.AccountManualRepaymentActivity;
import com.elvevia.activity.AccountPaymentActivity;
import com.elvevia.activity.AlipayTransferToActivity;
import com.elvevia.activity.HavePayedForWaitingActivity;
import com.elvevia.activity.HintActivity;
import com.elvevia.activity.InwardDetailActivity;
import com.elvevia.activity.MainFrameActivity;
import com.example.fsl.R;

import org.json.JSONObject;
import org.junit.Test;

/** A manual repayment by Alipay transfer, submitted from the bills tab. */
public class ManualRepaymentTest extends WithBackend {

	@Test
	public void alipayTransferIsSubmittedWithItsRouteTypeAfterARefusal() throws Exception {
		MainFrameActivity frame = login(PHONE, PASSWORD);
		click(frame, R.id.account);
		// The repay button is pressed only after the bills list has its adapter, once the bills
		// reply is in.
		waitFor(() -> ((ListView) frame.findViewById(R.id.account_current_list)).getAdapter() != null);
		click(frame, R.id.account_repayment_button);
		AccountPaymentActivity payment = open(frame);
		click(payment, R.id.account_manual_repayment_button);
		AccountManualRepaymentActivity manual = open(payment);
		click(manual, R.id.transferto_alipay);
		HintActivity hint = open(manual);
		click(hint, R.id.hint_next);
		AlipayTransferToActivity alipay = open(hint);
		click(alipay, R.id.alipay_havepayed_button);
		InwardDetailActivity detail = open(alipay);
		type(detail, R.id.deal_number_input, "2015061021001004");
		type(detail, R.id.repay_money_input, "0");
		type(detail, R.id.repay_remark_input, "还款张三&李四=13800138000");
		// no connection: the wait ends with the failure notice
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		click(detail, R.id.inward_detail_nextbutton);
		assertEquals("表单提交失败！", toast());
		System.setProperty("http.proxyPort", port);
		click(detail, R.id.inward_detail_nextbutton);
		assertEquals("表单提交失败！", toast());

		// corrected after the refusal, the second submit keeps the Alipay route
		type(detail, R.id.repay_money_input, "300.00");
		click(detail, R.id.inward_detail_nextbutton);
		assertEquals("表单提交成功！", toast());
		assertTrue(open(detail) instanceof HavePayedForWaitingActivity);
		JSONObject repayment = server.user(PHONE).getJSONArray("repayments").getJSONObject(0);
		assertEquals("1", repayment.getString("type"));
		assertEquals("2015061021001004", repayment.getString("nid"));
		assertEquals("300.00", repayment.getString("money"));
		// The remark keeps its & and = characters intact on the server.
		assertEquals("还款张三&李四=13800138000", repayment.getString("remark"));
	}
}
