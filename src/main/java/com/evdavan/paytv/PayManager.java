/*
 * Runs two server requests from one shared singleton. toPay stores the order, user and listeners
 * and asks for an order result. showChargeInfo asks for the user's pay records. Both requests
 * report back through one INetworkStatus callback, which tells them apart by request id and either
 * opens the pay or record screen or turns the error body into a toast or a token-invalid callback.
 * The getters return the stored app, user and order data, or 0 and empty strings while nothing is
 * set. Later calls overwrite the context and user data that pending responses read.
 */
package com.evdavan.paytv;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.evdavan.paytv.bean.AppInfo;
import com.evdavan.paytv.bean.BaseResult;
import com.evdavan.paytv.bean.Order;
import com.evdavan.paytv.bean.OrderResult;
import com.evdavan.paytv.bean.PayRecord;
import com.evdavan.paytv.bean.UserInfo;
import com.evdavan.paytv.log.Log;
import com.evdavan.paytv.net.HttpResponseCode;
import com.evdavan.paytv.net.INetworkStatus;
import com.evdavan.paytv.net.PayDownloaderManager;
import com.evdavan.paytv.net.PayJsonHelper;
import com.evdavan.paytv.ui.app.ActivityBasePay;
import com.evdavan.paytv.ui.pay.FragmentPay;
import com.evdavan.paytv.ui.pay.FragmentPayRecord;
import com.evdavan.paytv.util.NetworkUtil;
import com.evdavan.paytv.util.ResourceUtil;
import com.evdavan.paytv.util.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;

public class PayManager {

    /**
     * Created eagerly; every caller of getInstance shares the fields below.
     */
    private static final PayManager INSTANCE = new PayManager();

    /**
     * Context of the latest toPay or showChargeInfo call. Responses use it to start activities and
     * show toasts, so it must be set before either request is sent.
     */
    private Context mContext;
    /**
     * Filled from a successful pay-record response before FragmentPayRecord is started, so that
     * screen can read it through getPayRecordList.
     */
    private ArrayList<PayRecord> mPayRecordList;

    private AppInfo mAppInfo;
    private UserInfo mUserInfo;
    private Order mOrder;

    private PayListener mPayListener;
    private TokenCheckListener mTokenCheckListener;

    private Log mLog = Log.getLog(PayManager.class.getCanonicalName());

    /**
     * Request ids are handed to PayDownloaderManager and echoed back to the callback, which uses
     * them to tell the order response from the pay-record response.
     */
    private static int PAY_GET_ORDER_ID = 0;
    private static int PAY_GET_CHARGE_INFO = 1;


    private PayManager() {
    }

    final INetworkStatus mPayNetworkStatus = new PayNetworkStatusCallBack();

    /**
     * Routes each network response by request id; an id matching neither constant is ignored.
     */
    private class PayNetworkStatusCallBack implements INetworkStatus {

        @Override
        public void onSuccessResponse(int id, Object content) {
            // On order success the listener hears ORDER_SUCCESS before the pay screen opens with
            // the returned order id as its argument.
            if (id == PAY_GET_ORDER_ID) {
                callbackPayListener(ResponseCode.ORDER_SUCCESS);
                Bundle arguments = new Bundle();
                arguments.putLong(FragmentPay.ORDERID, ((OrderResult) content).getOrderId());
                mContext.startActivity(ActivityBasePay.getIntent(mContext, FragmentPay.class, arguments));
            } else if (id == PAY_GET_CHARGE_INFO) {
                // Unchecked cast: the pay-record request is expected to deliver a BaseResult
                // wrapping a list of records.
                BaseResult<ArrayList<PayRecord>> payRecordResult = (BaseResult) content;
                // A null or empty list shows a toast and opens nothing, so the record screen only
                // starts with at least one record.
                if (payRecordResult.getResult() == null || payRecordResult.getResult().isEmpty()) {
                    ToastManager.makeToast(mContext, ResourceUtil.getResString("pay_record_empty"));
                } else {
                    setPayRecordList(payRecordResult.getResult());
                    mContext.startActivity(ActivityBasePay.getIntent(mContext, FragmentPayRecord.class));
                }


            }
        }

        @Override
        public void onErrorResponse(int id, VolleyError volleyError) {
            if (id == PAY_GET_ORDER_ID) {
                try {
                    // The error message is parsed as the server's JSON result body. If parsing
                    // throws, the order still reports ORDER_FAIL, so the listener hears a failure
                    // on both paths.
                    BaseResult<?> result = PayJsonHelper.getBaseResult(volleyError.getMessage());
                    handleErrorMessage(result, mContext);
                    callbackPayListener(ResponseCode.ORDER_FAIL);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackPayListener(ResponseCode.ORDER_FAIL);
                }

            } else if (id == PAY_GET_CHARGE_INFO) {
                // Pay-record failures have no listener to notify; a parse failure falls back to a
                // generic failure toast instead.
                try {
                    BaseResult<?> result = PayJsonHelper.getBaseResult(volleyError.getMessage());
                    handleErrorMessage(result, mContext);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastManager.makeToast(mContext, ResourceUtil.getResString("pay_record_fail"));
                }
            }

        }
    }

    /**
     * 获得粮票管理器
     *
     * @return 粮票管理器
     */
    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reuses one AppInfo and overwrites all three values; until this runs, the app getters return
     * 0 or an empty string.
     */
    public void setAppInfo(int appId, String appKey, int channelId) {
        if (mAppInfo == null) {
            mAppInfo = new AppInfo();
        }
        mAppInfo.setAppId(appId);
        mAppInfo.setAppKey(appKey);
        mAppInfo.setChannelId(channelId);
    }

    public void setUserInfo(int userId, String userToken, TokenCheckListener tokenCheckListener) {
        if (mUserInfo == null) {
            mUserInfo = new UserInfo();
        }

        mUserInfo.setUserId(userId);
        mUserInfo.setUserToken(userToken);

        // A null listener keeps the previously registered one rather than clearing it.
        if (tokenCheckListener != null) {
            mTokenCheckListener = tokenCheckListener;
        }
    }

    /**
     * Reached when a server error carries the INVALID_TOKEN code; does nothing if no listener was
     * ever registered.
     */
    public void callbackOnTokenInvalid() {
        if (mTokenCheckListener != null) {
            mTokenCheckListener.onTokenInvalid();
        }
    }


    public void setOrder(Order order) {
        this.mOrder = order;

    }

    /**
     * 调用支付结果回调
     *
     * @param result 结果码, 见 ResponseCode
     */
    public void callbackPayListener(int result) {
        if (mPayListener != null) {
            mPayListener.onPayOrderResult(result);
        }
    }


    /**
     * The request call receives only the callback and an id, so the order, user and listener are
     * stored first. When checkNetworkState reports no network, nothing is sent and no listener is
     * called.
     */
    public void toPay(Context context, Order order, int userId, String userToken, TokenCheckListener tokenCheckListener, PayListener payListener) {
        ResourceUtil.init(context);
        mContext = context;
        setOrder(order);
        setUserInfo(userId, userToken, tokenCheckListener);
        mPayListener = payListener;
        if (NetworkUtil.getInstance(context).checkNetworkState()) {
            PayDownloaderManager.getInstance(context).getOrderResult(mPayNetworkStatus, PAY_GET_ORDER_ID);
        }
    }


    /**
     * Same setup as toPay but without an order or pay listener; the records arrive in the
     * callback, which opens the record screen or shows a toast.
     */
    public void showChargeInfo(Context context, int userId, String userToken, TokenCheckListener tokenCheckListener) {
        mContext = context;
        ResourceUtil.init(context);
        setUserInfo(userId, userToken, tokenCheckListener);

        if (NetworkUtil.getInstance(context).checkNetworkState()) {
            PayDownloaderManager.getInstance(context).getPayRecord(mPayNetworkStatus, PAY_GET_CHARGE_INFO);
        }


    }

    /**
     * Maps the server result code to a reaction. NETWORK_ERROR shows a retry toast, INVALID_TOKEN
     * notifies the token listener with no toast, and FAILED or any other code shows the server's
     * own message.
     */
    private void handleErrorMessage(BaseResult<?> result, Context context) {
        switch (result.getCode()) {
            case HttpResponseCode.NETWORK_ERROR:
                ToastManager.makeToast(context, ResourceUtil.getResString("pay_try_again"));
                break;
            case HttpResponseCode.FAILED:
                showErrorToast(context, result);
                break;
            case HttpResponseCode.INVALID_TOKEN:
                callbackOnTokenInvalid();
                break;

            default:
                showErrorToast(context, result);
                break;
        }

    }

    private void showErrorToast(Context context, BaseResult<?> result) {
        // A null result or an empty message shows nothing.
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastManager.makeToast(context, result.getMessage());
        }
    }


    /**
     * These getters fall back to 0 or an empty string when their holder object was never set.
     */
    public int getUserId() {
        return mUserInfo == null ? 0 : mUserInfo.getUserId();
    }

    public String getUserToken() {
        return mUserInfo == null ? "" : mUserInfo.getUserToken();
    }

    public int getAppId() {
        return mAppInfo == null ? 0 : mAppInfo.getAppId();
    }

    public String getAppKey() {
        return mAppInfo == null ? "" : mAppInfo.getAppKey();
    }

    public int getChannelId() {
        return mAppInfo == null ? 0 : mAppInfo.getChannelId();
    }


    public String getOrder() {
        return mOrder == null ? "" : mOrder.getOrder();
    }

    public int getPrice() {
        return mOrder == null ? 0:mOrder.getPrice();
    }

    public String getDescription() {
        return mOrder == null ? "" : mOrder.getDescription();
    }

    /**
     * Returns the stored list itself; it stays null until set.
     */
    public ArrayList<PayRecord> getPayRecordList() {
        return mPayRecordList;
    }

    public void setPayRecordList(ArrayList<PayRecord> payRecordList) {
        this.mPayRecordList = payRecordList;
    }

    public int getServerId() {
        return mOrder == null ? 0 : mOrder.getServerId();
    }

    public String getExt() {
        return mOrder == null ? "" : mOrder.getExt();
    }


    /**
     * Receives a ResponseCode value; the callback in this class sends only ORDER_SUCCESS and
     * ORDER_FAIL.
     */
    public interface PayListener {
        void onPayOrderResult(int result);
    }

    public interface TokenCheckListener {
        void onTokenInvalid();
    }
}
