/*
 * List adapter that shows each AccountModel as one bill row with its period, repayment date and
 * amount. It works on the caller's list as given and uses the row position as the id. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.elvevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevia.model.AccountModel;
import com.example.fsl.R;

import java.util.List;

/**
 * 账单列表：每行显示期数、还款日期、金额
 */
public class AccountCurrentListAdapter extends BaseAdapter {
	private Context context;
	private List<AccountModel> models;

	public AccountCurrentListAdapter(Context ctx, List<AccountModel> listModels) {
		context = ctx;
		// The list is stored by reference, so changes the caller makes to it show up after
		// notifyDataSetChanged.
		models = listModels;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its three TextViews are found once; a recycled convertView
		// already carries its holder in the tag, so the lookups are skipped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.account_current_item, null);
			viewHolder = new ViewHolder();
			viewHolder.period = (TextView) convertView
					.findViewById(R.id.account_item_period);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.account_item_date);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.account_item_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three texts are set on every call, so a recycled row never keeps the previous item's
		// values.
		AccountModel model = models.get(position);
		viewHolder.period.setText(model.period);
		viewHolder.date.setText(model.dateofrepay);
		viewHolder.money.setText(model.money);
		return convertView;
	}

	/**
	 * The class is static, so it holds no reference to the adapter.
	 */
	private static class ViewHolder {
		TextView period;
		TextView date;
		TextView money;
	}
}
