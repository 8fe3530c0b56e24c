/*
 * Lists the user's pay records fetched from PayManager in a ListView. Each row shows order number,
 * creation time, game, price and a status line with an icon chosen from the record's pay and
 * charge status. The list is read once when the view is created and is not refreshed afterwards.
 */
package com.evdavan.paytv.ui.pay;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.paytv.PayManager;
import com.evdavan.paytv.annotation.ViewMapping;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.paytv.system.ISystemClickListener;
import com.evdavan.paytv.ui.app.FragmentBase;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.util.ViewMappingUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 支付记录
 */
public class FragmentPayRecord extends FragmentBase implements
		ISystemClickListener {
	/** 支付记录请求 */
	public static final String RECORD_LIST = "RECORD_LIST";

	private RecordAdapter mAdapter;

	@ViewMapping(mapName = "record_list", mapType = "id")
	private ListView mRecordListView;

	/**
	 * May be null; getCount then reports zero rows, so the list shows empty instead of failing.
	 */
	private ArrayList<PayRecord> mPayRecordList;

	@Override
	protected void onArgumentsInit() {
		super.onArgumentsInit();
	}

	@Override
	public View getAppHeaderView() {
		return getAppHeaderViewDefault(ResourceUtil.getResString("pay_trade_record_search"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				ResourceUtil.getResLayoutId("pay_fragment_list_trade_record"),
				container, false);
		ViewMappingUtil.mapView(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mAdapter = new RecordAdapter();
		// The list must be assigned before setAdapter, because the adapter reads this field when
		// it counts rows.
		mPayRecordList = PayManager.getInstance().getPayRecordList();
		mRecordListView.setAdapter(mAdapter);
		// The ListView is not focusable, so key handling comes through onSystemClick instead.
		mRecordListView.setFocusable(false);
	}

	@Override
	public void onSystemClick(int keyCode) {
		if (keyCode == 0) {
			// Key code 0 scrolls the list by an offset of 428.
			mRecordListView.smoothScrollByOffset(428);
		}
	}

	private class RecordAdapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A recycled view without a holder tag is inflated again rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getResLayoutId("pay_list_trade_item"), null);
				ViewMappingUtil.mapView(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			PayRecord coinsTradeRecordInfo = mPayRecordList.get(position);
			holder.orderNo.setText(String.format("订单编号：%s", coinsTradeRecordInfo.getOrderNo()));
			// The creation time goes through getStringTime, so it is shown as a local date and
			// time.
			holder.makeOrderTime.setText(String.format("生成时间：%s", getStringTime(coinsTradeRecordInfo.getMakeOrderTime())));
			holder.payGameName.setText(String.format("消费游戏：%s", coinsTradeRecordInfo.getGameName()));
			holder.orderPrice.setText(Html.fromHtml("消费金额："
					+ String.format("<b><font color = '#242424'>%.2f</font></b>",(coinsTradeRecordInfo.getPrice() / 100.0))));
			// The payment method text is the same for every record, whatever the record holds.
			holder.payType.setText("支付方式：支付宝二维码");
			// Not-paid and abnormal records share the not-paid label, and so do unknown statuses
			// in the default branch.
			switch (coinsTradeRecordInfo.getPayStatus()) {
			case PayRecord.PAY_STATUS_NOT_PAY:
			case PayRecord.PAY_STATUS_PAY_ABNORMAL:
				holder.payStatus.setText("订单未支付");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_not_pay"), 0, 0, 0);
				break;
			case PayRecord.PAY_STATUS_PAY_SUCCESS:
				// A paid record counts as complete only when its charge also succeeded; otherwise
				// it shows as pending.
				if (coinsTradeRecordInfo.getChargeStatus() == PayRecord.CHARGE_SUCCESS) {
					holder.payStatus.setText("交易已完成");
					holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_payed"), 0, 0, 0);
				} else {
					holder.payStatus.setText("交易待处理");
					holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_remain"), 0, 0, 0);
				}
				break;
			case PayRecord.PAY_STATUS_TOP_UP_SUCCESS:
				holder.payStatus.setText("交易已完成");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_payed"), 0, 0, 0);
				break;
			default:
				holder.payStatus.setText("订单未支付");
				holder.payStatus.setCompoundDrawablesWithIntrinsicBounds(ResourceUtil.getResDrawableId("pay_status_not_pay"), 0, 0, 0);
				break;
			}
			return convertView;
		}

		private class Holder {
			@ViewMapping(mapName = "order_num", mapType = "id")
			private TextView orderNo;
			@ViewMapping(mapName = "make_order_time", mapType = "id")
			private TextView makeOrderTime;
			@ViewMapping(mapName = "pay_which_game", mapType = "id")
			private TextView payGameName;
			@ViewMapping(mapName = "order_price", mapType = "id")
			private TextView orderPrice;
			@ViewMapping(mapName = "pay_type", mapType = "id")
			private TextView payType;
			@ViewMapping(mapName = "pay_status", mapType = "id")
			private TextView payStatus;

		}

		@Override
		public long getItemId(int pos) {
			// Rows have no own id, so the position serves as the id.
			return pos;
		}

		@Override
		public Object getItem(int pos) {
			return mPayRecordList.get(pos);
		}

		@Override
		public int getCount() {
			return mPayRecordList == null ? 0 : mPayRecordList.size();
		}

	}

	private String getStringTime(long data) {
		// The value is read as milliseconds since the epoch and formatted in the device's default
		// time zone; a new formatter is built on each call.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(data));
	}

}
