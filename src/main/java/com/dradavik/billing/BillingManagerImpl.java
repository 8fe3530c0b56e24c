/*
 * Brokers in-app billing requests between registered BillingObserver instances and a remote
 * IBillingService reached through a bound Android service. registerObserver binds the observer's
 * Context to whichever installed service answers the "gaia.billing.InAppBillingService.BIND"
 * action. When the connection arrives, onServiceConnected stores the binder in mpService, which
 * every request then uses. Most request methods return a random 32-hex-digit request id at once
 * and start a WorkThread that calls the service and wraps the returned Bundle in a BillingResponse
 * subtype. A second WorkThread then hands that response to every registered observer under mLock.
 * purchaseProduct instead calls the service on the caller's thread and launches the returned
 * purchase page, and handlePageResult delivers that page's outcome.
 */
package com.dradavik.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class BillingManagerImpl {
	/**
	 * Registered observers; membership checks, additions, removals and the notify loop all run
	 * while holding mLock.
	 */
	private Vector<BillingObserver> mObservers = new Vector<BillingObserver>();
	/**
	 * Zero-length array used only as the monitor for mObservers.
	 */
	private byte[] mLock = new byte[0];
	/**
	 * Seeded with the current time; getRandomString draws its digits from it.
	 */
	private Random mRandom = new Random(System.currentTimeMillis());
	/**
	 * Package of the most recently registered observer's context, passed to every service call; it
	 * stays null until a registration succeeds.
	 */
	private String mPackageName;
	/**
	 * Work type codes compared against WorkThread.mWorkType in run(); each selects the method of
	 * the same name.
	 */
	private int BillingPrepareWork = 0;
	private int BillingSupportedWork = 1;
	private int PurchasesRequestWork = 2;
	private int ProductsDetailsRequestWork = 3;
	private int BillingResponseWork = 4;
	private int ConsumePurchaseRequestWork = 5;

	/**
	 * Request type codes carried to BillingResponseWork and notifyResponse, where they choose the
	 * observer callback and the cast applied to the response.
	 */
	private final int BILLING_REQUEST_TYPE_SUPPORTED = 0;
	private final int BILLING_REQUEST_TYPE_GET_PURCHASES = 1;
	private final int BILLING_REQUEST_TYPE_GET_DETAILS = 2;
	private final int BILLING_REQUEST_TYPE_PURCHASE = 3;
	private final int BILLING_REQUEST_TYPE_CONSUME = 4;

	/**
	 * Set to 10101 when a purchase page is launched; handlePageResult ignores any result whose
	 * request code differs, and the field stays 0 until a page is launched.
	 */
	int mRequestCode;

	/**
	 * At most one binding per Context; observers that share a context share one ServiceConnection.
	 */
	private HashMap<Context, BillingServiceBinder> mConnectionMap = new HashMap<Context, BillingServiceBinder>();

	/**
	 * 构造函数（默认实现）
	 */
	public BillingManagerImpl() {

	}

	/**
	 * 业务线程
	 */
	class WorkThread extends Thread {
		/**
		 * Defaults to 0, the BillingPrepareWork code, until a constructor sets it.
		 */
		private int mWorkType = 0;
		private BillingObserver mObserver;
		private String mRequestId;
		private Boolean mResult;

		BillingResponse mResponse;
		int mPurType;
		int mPageIndex;
		int mPageSize;
		String[] mProductIdList;
		String PurchToken;
		int mRequestType;

		/**
		 * Each constructor fills only the fields its work type reads; the other fields keep their
		 * defaults.
		 */
		public WorkThread(int workType, BillingObserver observer, Boolean result) {
			mWorkType = workType;
			mObserver = observer;
			mResult = result;
		}

		public WorkThread(int workType, String requestId) {
			mWorkType = workType;
			mRequestId = requestId;
		}

		public WorkThread(int workType, String requestId, String purchtoken) {
			mWorkType = workType;
			mRequestId = requestId;
			PurchToken = purchtoken;
		}

		public WorkThread(int workType, int purType, int pageIndex, int pageSize) {
			mWorkType = workType;
			mPurType = purType;
			mPageIndex = pageIndex;
			mPageSize = pageSize;
		}

		public WorkThread(int workType, String requestId, String[] productIdList) {
			mWorkType = workType;
			mRequestId = requestId;
			mProductIdList = productIdList;
		}

		public WorkThread(int workType, BillingResponse response, int requestType) {
			mWorkType = workType;
			mResponse = response;
			mRequestType = requestType;
		}

		/**
		 * 重写任务处理入口
		 */
		public void run() {
			// Runs the handler matching mWorkType on this thread; an unmatched code leaves the
			// thread without doing anything.
			if (BillingPrepareWork == mWorkType) {
				BillingPrepareWork(mObserver, mResult);
			} else if (BillingSupportedWork == mWorkType) {
				BillingSupportedWork(mRequestId);
			} else if (PurchasesRequestWork == mWorkType) {
				PurchasesRequestWork(mRequestId, mPurType, mPageIndex,
						mPageSize);
			} else if (ProductsDetailsRequestWork == mWorkType) {
				ProductsDetailsRequestWork(mRequestId, mProductIdList);
			} else if (BillingResponseWork == mWorkType) {
				BillingResponseWork(mResponse, mRequestType);
			} else if (ConsumePurchaseRequestWork == mWorkType) {
				ConsumePurchaseRequestWork(mRequestId, PurchToken);
			}
		}

	}

	/**
	 * 服务链接
	 */
	class BillingServiceBinder implements ServiceConnection {
		/**
		 * Observer that registered first for this context; only it is told when the connection
		 * comes up.
		 */
		private BillingObserver mObserver;
		public BillingServiceBinder(BillingObserver observer) {
			mObserver = observer;
		}
		/**
		 * 链接成功
		 */
		@Override
		public void onServiceConnected(ComponentName className,
				IBinder boundService) {
			Log.e("onServiceConnected", className + "");
			// mpService is one field shared by all bindings, so the latest connection replaces any
			// earlier one.
			mpService = IBillingService.Stub.asInterface(boundService);
			Log.e("servcieconnect", mpService+"");
			// The observer may have unregistered before the asynchronous connect completed, so
			// membership is checked before calling it.
			if ((mObserver != null) && hasOberver(mObserver)) {
				mObserver.onBillingPrepared(true);
			}
		}

		/**
		 * 链接断开
		 */
		@Override
		public void onServiceDisconnected(ComponentName className) {
			// From here on, requests produce responses flagged false until a reconnect sets
			// mpService again.
			mpService = null;
			Log.e("onServiceDisconnected", className + "");
		}
	};
	private IBillingService mpService;

	/**
	 * 启动Service并绑定，绑定成功后通知观察者BillingSDK可用
	 * @param observer 观察者
	 * @return 绑定是否成功
	 */
	private Boolean bindToService(BillingObserver observer) {
		if (null == observer) {
			return false;
		}
		Context context = observer.getContext();
		if (null == context) {
			return false;
		}
		// An existing binding for this context is reused; no new binder is created, so no further
		// onBillingPrepared(true) comes from this path.
		ServiceConnection connection = mConnectionMap
				.get(context);
		if (connection != null) {
			return true;
		}
		Intent intent = new Intent("gaia.billing.InAppBillingService.BIND");
		// Android starts and binds only explicit service intents: name the store package that serves the action
		ResolveInfo store = context.getPackageManager().resolveService(intent, 0);
		// No installed service handles the action; registerObserver turns this false into
		// onBillingPrepared(false).
		if (null == store) {
			return false;
		}
		intent.setPackage(store.serviceInfo.packageName);
		// A started service stays running independent of this binding's lifetime.
		context.startService(intent);
		BillingServiceBinder binder = new BillingServiceBinder(observer);
		// The binder is recorded only when bindService accepts it, so a failed bind leaves no
		// entry and a later registration tries again.
		if (context.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
			mConnectionMap.put(context, binder);
			return true;
		}
		return false;
	};

	/**
	 * 将用户请求支付信息的类型对应为服务端定义的类型
	 * @param type 用户参数
	 * @return 服务端参数
	 */
	static int mapClientTypeToServiceType(int type) {
		// Negative values map to 0, 1 to 3 pass through, and 0 or anything above 3 maps to 4; for
		// example 0 gives 4, 7 gives 4 and -5 gives 0. The initial 1 is always overwritten.
		int result = 1;
		if (type < 0) {
			result = 0;
		} else if (type == 1) {
			result = 1;
		} else if (type == 2) {
			result = 2;
		} else if (type == 3) {
			result = 3;
		} else {
			result = 4;
		}
		return result;
	}

	/**
	 * 释放服务链接
	 * @param context 服务上下文
	 * @param conn 服务链接
	 */
	private void unbindAndRelease(Context context, ServiceConnection conn) {
		if ((null != conn) && (null != context)) {
			context.unbindService(conn);
		}
	};

	/**
	 * 与服务断开链接
	 * @param observer 观察者
	 * @return 成功返回true否则返回false
	 */
	private Boolean unbindFromService(BillingObserver observer) {
		Log.e("unbindFromService", observer + "");
		if (null == observer) {
			return false;
		}
		Context context = observer.getContext();
		if (null == context) {
			return false;
		}
		// The entry is removed before unbinding; when no binder exists for this context,
		// unbindAndRelease does nothing.
		BillingServiceBinder binder = mConnectionMap
				.get(context);
		if (binder != null) {
			mConnectionMap.remove(context);
		}
		unbindAndRelease(context, binder);
		// mpService is cleared only after the last binding goes; while other contexts stay bound
		// it keeps serving requests.
		if (0 == mConnectionMap.size()) {
			mpService = null;
		}
		return true;
	};

	/**
	 * 查询平台是否可用
	 * @return RequestId支付请求ID
	 */
	String isBillingSupported() {
		String requestId = null;
		requestId = getRandomString();
		// The id returned here is the one later carried by the response passed to
		// onIsBillingSupportedResponse.
		new WorkThread(BillingSupportedWork, requestId).start();
		return requestId;
	}

	/**
	 * isBillingSupported()方法的具体处理实现
	 * @param requestId 支付请求ID
	 */
	void BillingSupportedWork(String requestId) {
		BillingResponse response = new BillingResponse();
		BillingResponse.IsBillingSupportedResponse result = null;
		Bundle bundle = null;
		if(null != mpService){
			try {
				bundle = mpService.isBillingSupported(
						1, mPackageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			result = response.new IsBillingSupportedResponse(true, requestId,
					bundle);
		}else{
			result =response.new IsBillingSupportedResponse(false, requestId, bundle);
		}
		if (null != result) {
			// Delivery runs on a second thread, so observers are not called from this worker.
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_SUPPORTED).start();
		}
	}

	/**
	 * 获取购买记录的方法
	 * @param purType 记录类型
	 * @param pageIndex 分页索引
	 * @param pageSize 分页数量
	 * @return RequestId 支付请求ID
	 */
	String getPurchases(int purType, int pageIndex, int pageSize) {
		String requestId = null;
		requestId = getRandomString();
		WorkThread thread = new WorkThread(PurchasesRequestWork, purType, pageIndex, pageSize);
		// The four-int constructor takes no id, so it is assigned before start() makes the thread
		// read it.
		thread.mRequestId = requestId;
		thread.start();
		return requestId;
	}

	/**
	 * 获取购买记录方法的具体处理实现
	 */
	void PurchasesRequestWork(String requestId, int purType, int pageIndex,
			int pageSize) {
		Bundle bundle = null;
		BillingResponse.GetPurchasesResponse result = null;
		BillingResponse response = new BillingResponse();
		if(null != mpService){
			try {
				bundle = mpService.getPurchases(1, mPackageName,
						mapClientTypeToServiceType(purType), pageIndex,
						pageSize);
			} catch (RemoteException e) {
				e.printStackTrace();
			}		
			result = response.new GetPurchasesResponse(true, requestId, bundle);
		}else{
			result = response.new GetPurchasesResponse(false, requestId, bundle);
		}
		
		if (null != result) {
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_GET_PURCHASES).start();
		}
	}
	
	/*
	 * 消费购买记录
	 */
	String consumePurchase(String purMsg)
	{
		String requestId = null;
		requestId = getRandomString();

		// purMsg travels in the thread's PurchToken field and is passed on as the consume
		// argument.
		new WorkThread(ConsumePurchaseRequestWork, requestId, purMsg).start();
		return requestId;
	}

	/*
	 * 消费购买方法的实际处理实现
	 */
	void ConsumePurchaseRequestWork(String requestId, String purMsg) {
		Bundle bundle = null;
		BillingResponse.ConsumePurchaseResponse result = null;
		BillingResponse response = new BillingResponse();

		if(null != mpService) {
			try {
				bundle = mpService.consumePurchase(1,
						mPackageName, purMsg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			result = response.new ConsumePurchaseResponse(true, requestId, bundle);
		}else{
			result = response.new ConsumePurchaseResponse(false, requestId, bundle);
		}
		
		if (null != result) {
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_CONSUME).start();
		}
	}

	/**
	 * 获取目录数据的方法
	 * @param productIDList 查询的商品ID
	 * @return RequestId 支付请求ID
	 */
	String getProductsDetails(String[] productIDList) {
		String requestId = null;
		requestId = getRandomString();
		new WorkThread(ProductsDetailsRequestWork, requestId, productIDList)
				.start();
		return requestId;
	}

	/**
	 * 获取目录数据方法的具体处理实现
	 * @param requestId 支付请求ID
	 * @param productIDList 查询的商品ID
	 */
	void ProductsDetailsRequestWork(String requestId, String[] productIDList) {
		Bundle bundle = null;
		BillingResponse.GetProductsDetailsResponse result = null;
		BillingResponse response = new BillingResponse();
		if(null != mpService){
			// The product ids go to the service inside a Bundle under "PRODUCT_ID_LIST".
			Bundle query = new Bundle();
			query.putStringArray("PRODUCT_ID_LIST",
					productIDList);
			try {
				bundle = mpService.getProductsDetails(1,
						mPackageName, query);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			result = response.new GetProductsDetailsResponse(true, requestId,
					bundle);
		}else{
			result = response.new GetProductsDetailsResponse(false, requestId, null);
		}
		
		if (null != result) {
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_GET_DETAILS).start();
		}
	}

	/**
	 * 获取购买请求的方法
	 * @param activity 调用的Activity
	 * @param productID 购买的商品ID
	 * @param productType 购买的商品类型
	 * @param purType 购买的方式
	 * @param extraInfo 计费额外信息
	 * @return RequestId 支付请求ID
	 */
	String purchaseProduct(Activity activity, String productID,
			String productType, int purType, String extraInfo) {
		// Unlike the other requests, the remote call and the page launch happen on the caller's
		// thread, since startActivityForResult needs the activity.
		String requestId = null;
		requestId = getRandomString();
		BillingResponse.PurchaseProductResponse result = null;
		BillingResponse response = new BillingResponse();
		Bundle bundle = null;
		if(null != mpService) {
			try {
				bundle = mpService.getBuyDemand(1,
						mPackageName, productID, productType,
						mapClientTypeToServiceType(purType), extraInfo);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (bundle != null) {
				// A missing RESPONSE_CODE defaults to 4; only 0 leads to a launch attempt.
				int code = bundle.getInt("RESPONSE_CODE",
						4);
				Boolean result_ok = false;
				if (code == 0) {
					result_ok = bundle.containsKey("BUY_DEMAND");
					Intent itemData = bundle.getParcelable("BUY_DEMAND");
					if (null != itemData) {

						Log.e("get demand info: ",
								itemData.getComponent().getPackageName() + ":" +
								itemData.getComponent().getClassName());

						// handlePageResult matches this code and reads the id back from the
						// returned Intent's "REQUESTID" extra.
						mRequestCode = 10101;
						itemData.putExtra("REQUESTID", requestId);
						activity.startActivityForResult(itemData, mRequestCode);
						result_ok = true;
					} else {
						Log.e("purchase product null intent ", "");
						result_ok = false;
					}
				}
				// A launched page produces no immediate response; its outcome arrives through
				// handlePageResult. Otherwise the service's bundle, with its error code, is
				// delivered now.
				if (!result_ok)
				{
					result = response.new PurchaseProductResponse(true,
							requestId, bundle);
				}else{
					result = null;
				}
			} else {
				// A null bundle from a failed remote call is still reported with the true flag.
				result = response.new PurchaseProductResponse(true, requestId,
						bundle);
			}
		}else{
			result = response.new PurchaseProductResponse(false, requestId,
					bundle);
		}
		if (null != result) {
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_PURCHASE).start();
		}
		return requestId;
	}

	/*
	 * 处理购买页面返回的结果
	 * @param requestCode 请求代码
	 * @param resultCode  结果状态码
	 * @param data 数据
	 * @return 请求代码匹配时返回true，否则返回false
	 */
	Boolean handlePageResult(int requestCode, int resultCode, Intent data) {
		// The host must forward onActivityResult here; false tells it the result belongs to some
		// other request.
		if (requestCode != mRequestCode) {
			return false;
		}
		Bundle bundle = null;
		BillingResponse.PurchaseProductResponse result = null;

		// With null data no observer is notified, though true is still returned because the code
		// matched.
		if (null != data) {
			String requestId = data.getStringExtra("REQUESTID");
			bundle = new Bundle();
			// Only three fields are copied into a fresh bundle; a missing code again defaults to
			// 4.
			bundle.putInt("RESPONSE_CODE", data.getIntExtra(
					"RESPONSE_CODE",
					4));
			bundle.putString("PURCHASE_DATA",
					data.getStringExtra("PURCHASE_DATA"));
			bundle.putString("SIGNATURE",
					data.getStringExtra("SIGNATURE"));

			BillingResponse base = new BillingResponse();
			result = base.new PurchaseProductResponse(true, requestId, bundle);
		}

		if (null != result) {
			new WorkThread(BillingResponseWork, result,
					BILLING_REQUEST_TYPE_PURCHASE).start();
		}
		return true;
	}

	/**
	 * 请求处理的具体处理方法
	 * @param response 购买请求的响应
	 * @param requestType 请求类型
	 */
	void BillingResponseWork(BillingResponse response, int requestType) {
		if (null == response) {
			return;
		}
		// An unmatched requestType is dropped; the consume case falls into default, which only
		// breaks.
		switch (requestType) {
		case BILLING_REQUEST_TYPE_SUPPORTED:
			notifyResponse(BILLING_REQUEST_TYPE_SUPPORTED, response);
			break;
		case BILLING_REQUEST_TYPE_GET_PURCHASES:
			notifyResponse(BILLING_REQUEST_TYPE_GET_PURCHASES, response);
			break;
		case BILLING_REQUEST_TYPE_GET_DETAILS:
			notifyResponse(BILLING_REQUEST_TYPE_GET_DETAILS, response);
			break;
		case BILLING_REQUEST_TYPE_PURCHASE:
			notifyResponse(BILLING_REQUEST_TYPE_PURCHASE, response);
			break;
		case BILLING_REQUEST_TYPE_CONSUME:
			notifyResponse(BILLING_REQUEST_TYPE_CONSUME, response);
		default:
			break;
		}
	}

	/**
	 * 返回给观察者
	 * @param type 请求类型
	 * @param response 购买请求的响应
	 */
	void notifyResponse(int type, BillingResponse response) {

		if (null == response) {
			return;
		}

		// Callbacks run on this worker while mLock is held, so register and unregister calls from
		// other threads wait until every observer has been called.
		synchronized (mLock) {
			if (mObservers.size() > 0) {
				int count = mObservers.size();

				// Every observer receives every response, whichever observer made the request; the
				// request id inside the response identifies it.
				for (int i = 0; i < count; i++) {
					BillingObserver observer = null;
					observer = mObservers.get(i);

					if (null == observer) {
						continue;
					}

					// The cast follows type, so the response subclass must match the request type
					// it was sent with.
					switch (type) {
					case BILLING_REQUEST_TYPE_SUPPORTED:
						observer.onIsBillingSupportedResponse((BillingResponse.IsBillingSupportedResponse) response);
						break;
					case BILLING_REQUEST_TYPE_GET_PURCHASES:
						observer.onGetPurchasesResponse((BillingResponse.GetPurchasesResponse) response);
						break;
					case BILLING_REQUEST_TYPE_GET_DETAILS:
						observer.onGetProductsDetailsResponse((BillingResponse.GetProductsDetailsResponse) response);
						break;
					case BILLING_REQUEST_TYPE_PURCHASE:
						observer.onPurchaseProductResponse((BillingResponse.PurchaseProductResponse) response);
						break;
					case BILLING_REQUEST_TYPE_CONSUME:
						observer.onConsumePurchaseResponse((BillingResponse.ConsumePurchaseResponse) response);
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * 注册观察者
	 * @param observer 观察者
	 * @return 新注册返回true，已注册或参数无效返回false
	 */
	Boolean registerObserver(BillingObserver observer) {
		// A context is required because bindings are keyed by it.
		if ((null == observer) || (null == observer.getContext())) {
			return false;
		}
		// Each registration overwrites the package name used for all later service calls.
		mPackageName = observer.getContext().getPackageName();
		Boolean exists = false;
		synchronized (mLock) {
			int count = mObservers.size();
			for (int i = 0; i < count; i++) {
				BillingObserver ob = mObservers.elementAt(i);
				// Identity comparison: a distinct observer object is added even if it equals an
				// existing one.
				if (ob == observer) {
					exists = true;
					break;
				}
			}
			// Binding is attempted for new and already registered observers; a context that is
			// already bound returns true at once.
			Boolean bind = false;
			if (!exists) {
				mObservers.add(observer);
				bind = bindToService(observer);
			} else {
				bind = bindToService(observer);
			}
			
			// Only failure is reported here. Success is reported later by onServiceConnected, and
			// the observer stays registered either way.
			if (!bind) {
				new WorkThread(BillingPrepareWork, observer, bind).start();
			}
		}
		// True only when the observer was newly added.
		return !exists;
	}

	/**
	 * 去掉观察者方法
	 * @param observer 观察者
	 * @return 成功true，否则false
	 */
	Boolean unregisterObserver(BillingObserver observer) {
		if (null == observer) {
			return false;
		}
		synchronized (mLock) {
			if (mObservers.contains(observer)) {
				mObservers.remove(observer);
				// The binding is keyed by context, so this releases the connection that any other
				// observer on the same context also uses.
				unbindFromService(observer);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 用户注册/反注册操作会进入的处理方法
	 * @param observer 用户使用的观察者
	 * @param result 操作结果
	 */
	void BillingPrepareWork(BillingObserver observer, Boolean result) {
		// Skipped if the observer unregistered before this thread ran.
		if ((null != observer) && hasOberver(observer)) {
			observer.onBillingPrepared(result);
		}
	}

	/**
	 * 判断观察者是否存在
	 * @param observer 观察者
	 * @return 观察者存在返回true，否则返回false
	 */
	Boolean hasOberver(BillingObserver observer) {
		if (null == observer) {
			return false;
		}
		synchronized (mLock) {
			if (mObservers.contains(observer)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * 获取一个32位的随机十六进制字符串
	 * @return 随机字符串
	 */
	String getRandomString() {
		String orderrandom = "";
		for (int i = 0; i < 32; i++) {
			// Each digit is abs(nextInt) modulo 16 written in hex; for example 1234567 % 16 = 7
			// gives "7", and 30 % 16 = 14 gives "E".
			int random = Math.abs(mRandom.nextInt());
			int digit = random % 16;
			String hex = Integer.toHexString(digit).toUpperCase(Locale.CANADA);
			orderrandom += hex;
		}
		return orderrandom;
	}

}
