/*
 * Carries order queries, authorization and ordering to the C service. Each method copies fields
 * from a local bean into its AIDL parcel counterpart, calls the remote method, and copies the
 * reply back into a local bean. Results start as an empty list or a default ResultParam. A failed
 * or empty remote call, including the NullPointerException when cs() is null, therefore returns
 * that empty value rather than null. auth and order build the same fourteen-field SubsParam and
 * differ only in the remote method called.
 */
package com.lanvezo.ott.framework.services;

import android.util.Log;

import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.framework.BesTVServicesMgr;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.bean.OrderParam;
import com.lanvezo.ott.util.bean.ResultParam;
import com.lanvezo.ott.util.bean.SubsParam;
import com.lanvezo.ott.util.bean.UserOrder;

import java.util.ArrayList;
import java.util.List;

public class OrderService extends BaseService {

	private static final String TAG = "OrderService";

	/**
	 * Process-wide singleton, tied to the manager passed on first creation.
	 */
	private static OrderService mInstance = null;

	public static OrderService getInstance(BesTVServicesMgr csMgr) {
		if (mInstance == null) {
			mInstance = new OrderService(csMgr);
		}
		return mInstance;
	}

	private OrderService(BesTVServicesMgr csMgr) {
		super(csMgr);
	}

	/**
	 * A null orderParam throws a NullPointerException on the first setter, outside the try, so it
	 * reaches the caller.
	 */
	public List<UserOrder> getOrdersByParam(OrderParam orderParam) {
		Log.d(TAG, "enter getOrdersByParam, " + orderParam);
		List<UserOrder> result = new ArrayList<UserOrder>();
		com.lanvezo.ott.aidl.OrderParam op = new com.lanvezo.ott.aidl.OrderParam();

		op.setOrderType(orderParam.getOrderType());
		op.setBizType(orderParam.getBizType());
		op.setBeginTime(orderParam.getBeginTime());
		op.setEndTime(orderParam.getEndTime());
		op.setIncludeExpireOrder(orderParam.getIncludeExpireOrder());

		try {
			OttResult ottResult = cs().getOrdersByParam(op);
			if (ottResult != null) {
				// The OttResult object is cast unchecked to a list of AIDL UserOrder. A different
				// type surfaces only as a Throwable caught below.
				List<com.lanvezo.ott.aidl.UserOrder> cresult = (List<com.lanvezo.ott.aidl.UserOrder>) ottResult
						.getObj();
				// Each AIDL order is copied into a new local UserOrder and appended to result. If
				// copyList fails midway, result keeps whatever was appended before the failure.
				OttBeanUtil.copyList(cresult, result, UserOrder.class, null);
			}
		} catch (Throwable e) {

			e.printStackTrace();
		}
		Log.d(TAG, "leave getOrdersByParam, return " + result);
		return result;
	}

	/**
	 * 鉴权
	 */
	public ResultParam auth(SubsParam subsParam) {
		Log.d(TAG, "enter auth, " + subsParam);
		// Returned as is, with its default fields, when the remote call fails or returns nothing.
		ResultParam result = new ResultParam();
		com.lanvezo.ott.aidl.SubsParam sp = new com.lanvezo.ott.aidl.SubsParam();

		// These fourteen setters match order() one for one. A field added to SubsParam must be
		// copied in both methods.
		sp.setItemType(subsParam.getItemType());
		sp.setItemCode(subsParam.getItemCode());
		sp.setClipCode(subsParam.getClipCode());
		sp.setServiceType(subsParam.getServiceType());
		sp.setStartTime(subsParam.getStartTime());
		sp.setEndTime(subsParam.getEndTime());
		sp.setProductCode(subsParam.getProductCode());
		sp.setServiceCodes(subsParam.getServiceCodes());
		sp.setCategoryCode(subsParam.getCategoryCode());
		sp.setAuthType(subsParam.getAuthType());
		sp.setBitrate(subsParam.getBitrate());
		sp.setOrderType(subsParam.getOrderType());
		sp.setItemName(subsParam.getItemName());
		sp.setBizType(subsParam.getBizType());

		try {
			// The remote auth and order calls take the same parameter type. Only the method name
			// selects authorization or purchase.
			OttResult ottResult = cs().auth(sp);
			if (ottResult != null) {
				com.lanvezo.ott.aidl.ResultParam cresult = (com.lanvezo.ott.aidl.ResultParam) ottResult
						.getObj();
				OttBeanUtil.copyResultParam(cresult, result);
			}
		} catch (Throwable e) {

			e.printStackTrace();
		}
		Log.d(TAG, "leave auth, return " + result);

		return result;
	}

	/**
	 * 订购
	 */
	public ResultParam order(SubsParam subsParam) {
		// toString() throws on a null subsParam here, before the try, so the caller receives a
		// NullPointerException.
		Log.d(TAG, "enter order, " + subsParam.toString());
		ResultParam result = new ResultParam();
		com.lanvezo.ott.aidl.SubsParam sp = new com.lanvezo.ott.aidl.SubsParam();

		sp.setItemType(subsParam.getItemType());
		sp.setItemCode(subsParam.getItemCode());
		sp.setClipCode(subsParam.getClipCode());
		sp.setServiceType(subsParam.getServiceType());
		sp.setStartTime(subsParam.getStartTime());
		sp.setEndTime(subsParam.getEndTime());
		sp.setProductCode(subsParam.getProductCode());
		sp.setServiceCodes(subsParam.getServiceCodes());
		sp.setCategoryCode(subsParam.getCategoryCode());
		sp.setAuthType(subsParam.getAuthType());
		sp.setBitrate(subsParam.getBitrate());
		sp.setOrderType(subsParam.getOrderType());
		sp.setItemName(subsParam.getItemName());
		sp.setBizType(subsParam.getBizType());

		try {
			OttResult ottResult = cs().order(sp);
			if (ottResult != null) {
				com.lanvezo.ott.aidl.ResultParam cresult = (com.lanvezo.ott.aidl.ResultParam) ottResult
						.getObj();
				// copyResultParam fills the pre-built result in place rather than returning a new
				// object.
				OttBeanUtil.copyResultParam(cresult, result);
			}
		} catch (Throwable e) {

			e.printStackTrace();
		}
		Log.d(TAG, "leave order, return " + result);
		return result;
	}

}
