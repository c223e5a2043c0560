/*
 * Monthly-payment home fragment with two rows. One switches the main frame to the monthly orders
 * fragment; the other opens the where-to-rent screen. The inflated view is kept in contentView and
 * returned again on later onCreateView calls.
 */
package com.elvevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvevia.model.GlobalData;
import com.example.fsl.R;

/**
 * 月供首页：我的月供订单、去哪租房
 */
public class MonthPaymentFragment extends BaseFragment implements
		View.OnClickListener {
	private View contentView;
	private RelativeLayout myOrders;// 我的月供订单
	private RelativeLayout whereToRent;// 去哪租房

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and its listeners are set only the first time; later calls hand
		// back the same view with its listeners and state intact.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.month_payment, null);
			myOrders = (RelativeLayout) contentView
					.findViewById(R.id.month_payment_orders);
			myOrders.setOnClickListener(this);
			whereToRent = (RelativeLayout) contentView
					.findViewById(R.id.month_payment_rent);
			whereToRent.setOnClickListener(this);
		} else {
			// 缓存的视图需要先从原父布局中移除
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		return contentView;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.month_payment_orders:
			// 订单页的返回按这个来源标志回到这里
			GlobalData.orderFlag = "bystages";
			// orderFlag is set before the switch, so it is already in place when the new fragment
			// is created.
			MainFrameActivity.changeFragment(new MymonthlyAccountFragment());
			break;
		case R.id.month_payment_rent:
			startActivity(new Intent(getActivity(), WhereToRentActivity.class));
			break;
		default:
			break;
		}
	}
}
