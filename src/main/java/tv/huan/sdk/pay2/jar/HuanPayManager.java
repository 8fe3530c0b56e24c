/*
 * Connects an activity to a separately installed payment plugin service by binding to it by action
 * and package. Once the binder arrives, it forwards pay, recharge, order-state and account queries
 * over the AIDL interface. One instance is kept in a static field, created by getInstance and
 * cleared by destory. If the plugin package is missing, each entry point instead posts a download
 * dialog to the given handler. Download progress then comes back through callback, which drives a
 * progress dialog and toasts, and installed rebinds after an install.
 */
package tv.huan.sdk.pay2.jar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.huan.pay.certificateSign.CertificateUtils;
import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.pay2.aidl.PayRomoteCallback;
import tv.huan.sdk.pay2.aidl.RechargeRomoteCallback;
import tv.huan.sdk.pay2.aidl.RomoteInterface;

public class HuanPayManager implements DownloadCallback{
	private static final String NOAPK = "没有安装支付插件";
    private static final String NOAPK_ID = "9998";

	private static final String ACTION_PACKAGE_INSTALL = "com.android.packageinstaller.PackageInstall";
	private static final String ACTION_PACKAGE_ADDED = "android.intent.action.PACKAGE_ADDED";
	/**
	 * State passed to HuanCallback when the plugin is missing or a queued call fails with a
	 * RemoteException.
	 */
	private static final int FAILURE = 2;
	/**
	 * Milliseconds connectedBinder waits for the binder off the main thread, so ten seconds.
	 */
	private static final long CONNECT_TIMEOUT = 10000;


	/**
	 * getInstance creates this once, and destory sets it back to null so the next getInstance
	 * builds a new one.
	 */
	private static HuanPayManager mHuanPayManager;

    private final String SERVER_ACTION = "tv.huan.sdk.pay2.MainServer";
	private Handler mHandler;
	private Activity mActivity;
	/**
	 * Null until onServiceConnected sets it; the checks that decide queueing read it under the
	 * pendingCalls lock.
	 */
	private RomoteInterface binder = null;
	/**
	 * Holds calls queued by whenConnected while binder is null, and is also the monitor that
	 * connectedBinder waits on and onServiceConnected notifies.
	 */
	private final List<Runnable> pendingCalls = new ArrayList<Runnable>();
	/**
	 * Filled from CertificateUtils in the constructor and appended to every pay and recharge
	 * parameter string on the connected path.
	 */
	private String publicKey = "",privateKey = "";

    private boolean isDownload;
    private ProgressDialog progressDialog;


	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			System.out.println("--Huan ServiceDisconnected--");
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			System.out.println("--Huan ServiceConnected--");
			List<Runnable> calls;
			// Setting binder and draining the queue in one locked step means a later whenConnected
			// sees the binder and runs at once, instead of queuing into a list that was already
			// drained.
			synchronized (pendingCalls) {
				binder = RomoteInterface.Stub.asInterface(service);
				calls = new ArrayList<Runnable>(pendingCalls);
				pendingCalls.clear();
			}
			// The copied calls run outside the lock; each one reenters pay or recharge, which now
			// finds binder set and calls through.
			for (Runnable call : calls) {
				call.run();
			}
			synchronized (pendingCalls) {
				// Wakes any thread in connectedBinder, which rechecks binder after waking.
				pendingCalls.notifyAll();
			}
		}
	};
	private Intent intent;

	
	private HuanPayManager(Activity activity, Handler handler){
		this.mActivity = activity;
		this.mHandler = handler;
		// The intent names both action and package, so the bind targets only the plugin's service.
		intent = new Intent(SERVER_ACTION);
		intent.setPackage("tv.huan.sdk.pay2");
		// Binding is asynchronous, so binder stays null until onServiceConnected and a first pay
		// or recharge usually lands in the queue.
		activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		CertificateUtils cu = new CertificateUtils();
		publicKey = cu.getPublicKey();
		privateKey = cu.getPrivateKey();
		registInstalledReceiver();
	}

	/**
	 * Only the first caller's activity and handler are kept; later arguments are ignored until
	 * destory clears the instance.
	 */
	public static synchronized HuanPayManager getInstance(Activity currentActivity, Handler handler){
		if(mHuanPayManager == null){
			mHuanPayManager = new HuanPayManager(currentActivity, handler);
		}
		return  mHuanPayManager;
	}
	
	private String getCurrentTime(){
		// Fourteen-digit local timestamp: a four-digit year, then two digits each for month, day,
		// hour, minute and second, sent with each pay and recharge call.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
	
	public void pay(String parameter,final HuanCallback huanCallback) throws RemoteException{
		// Each call asks to bind again, so a plugin installed after construction can still
		// connect.
		mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // A missing plugin package is checked before connection state: the download dialog is
        // posted and the callback gets FAILURE at once.
        if(isShowDialog()){
            showDownloadAlert();
            huanCallback.callback(FAILURE, NOAPK);
        }else if(binder == null){
            // Not yet connected: the call is queued and replayed from onServiceConnected, which
            // runs this method again.
            whenConnected(false, parameter, huanCallback);
        }else{
            // Keys are appended only on the connected path, so a queued call adds them once, when
            // it replays.
            parameter+="&publicKey="+publicKey+"&privateKey="+privateKey;
            // The stub relays each state and log from the plugin straight to the caller's
            // callback, on whatever thread the binder delivers it.
            binder.pay(new PayRomoteCallback.Stub() {

                @Override
                public void callback(int state, String log) throws RemoteException {
                    huanCallback.callback(state, log);
                }
            }, getCurrentTime(), parameter);
        }


	}
	public void recharge(String parameter,final HuanCallback huanCallback) throws RemoteException{
		mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if(isShowDialog()){
            showDownloadAlert();
            huanCallback.callback(FAILURE, NOAPK);
        }else if(binder == null){
            whenConnected(true, parameter, huanCallback);
        }else{
            parameter+="&publicKey="+publicKey+"&privateKey="+privateKey;
            binder.recharge(new RechargeRomoteCallback.Stub() {

                @Override
                public void callback(int state, String log) throws RemoteException {
                    huanCallback.callback(state, log);
                }
            }, getCurrentTime(), parameter);
        }

	}

	/**
	 * Returns NOAPK_ID when the plugin is missing, otherwise the plugin's reply; unlike pay, this
	 * needs the binder now rather than queuing.
	 */
	public String payOrderState(String appSerialNo, String appPayKey) throws RemoteException{
		String res = "";
		mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if(isShowDialog()){
            showDownloadAlert();
            res = NOAPK_ID;
        }else{
            // Values are joined as given, so serial A1 and key K give appSerialNo=A1&appPayKey=K.
            String parameter = "appSerialNo="+appSerialNo+"&appPayKey="+appPayKey;
            res = connectedBinder().payOrderState(parameter);
        }
        return res;
	}

    public String userAccount(String validateType, String accountID) throws RemoteException{
        String res = "";
        mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if(isShowDialog()){
            showDownloadAlert();
            res = NOAPK_ID;
        }else{
            // Null arguments become empty values, so null and "x" give validateType=&accountID=x.
            String parameter = "validateType="+(validateType==null?"":validateType)+"&accountID="+(accountID==null?"":accountID);
            res = connectedBinder().userAccount(parameter);
        }
        return res;
    }

    // pay or recharge once the plugin's service is connected: a first call comes before the connection
    private void whenConnected(final boolean recharge, final String parameter, final HuanCallback huanCallback){
        Runnable call = new Runnable() {
            @Override
            public void run() {
                try {
                    if (recharge) {
                        recharge(parameter, huanCallback);
                    } else {
                        pay(parameter, huanCallback);
                    }
                } catch (RemoteException e) {
                    // A failure during replay reaches the caller as FAILURE with the exception
                    // text instead of propagating into onServiceConnected.
                    huanCallback.callback(FAILURE, e.toString());
                }
            }
        };
        synchronized (pendingCalls) {
            // Rechecked under the lock: if the connection arrived after the caller's null check,
            // the call runs directly instead of joining a queue that was already drained.
            if (binder == null) {
                pendingCalls.add(call);
                return;
            }
        }
        // Runs outside the lock, since it reenters pay or recharge.
        call.run();
    }

    // the connection comes on the main thread: a call from another thread waits for it
    private RomoteInterface connectedBinder() throws RemoteException{
        synchronized (pendingCalls) {
            // Waiting on the main thread would block the thread the connection is delivered on, so
            // there an unbound call fails at once.
            if (binder == null && Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // Waits at most CONNECT_TIMEOUT; a notifyAll or a spurious wakeup ends it
                    // early, and binder is rechecked below either way.
                    pendingCalls.wait(CONNECT_TIMEOUT);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            if (binder == null) {
                // Still unbound after the wait, or on the main thread: the caller gets a
                // RemoteException.
                throw new RemoteException();
            }
            return binder;
        }
    }
	
	/**
	 * Unbinds, unregisters the install receiver and clears the singleton; if unbinding throws, the
	 * later steps are skipped and the exception is only printed.
	 */
	public void destory(){
		try {
			mActivity.unbindService(serviceConnection);
            mActivity.unregisterReceiver(mAppInstalledReceiver);
			mHuanPayManager = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * True when the plugin package is not installed, detected by getPackageInfo throwing
     * NameNotFoundException.
     */
    private boolean isShowDialog(){
        boolean isShow = false;
        PackageManager pm = mActivity.getPackageManager();
        try {
            pm.getPackageInfo("tv.huan.sdk.pay2", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isShow = true;
        }

        return isShow;
    }
    
    private void showDownloadAlert(){
		 mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	            	AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	            	builder.setMessage("请先下载欢网支付插件");
	                builder.setTitle("检测到未安装欢网支付插件！");
	                String download;
	                // isDownload is set by the first tap on the positive button, so later dialogs
	                // show the retry label.
	                if(isDownload){
	                	download = "重新下载";
	                }else{
	                	download = "下载";
	                }
	                builder.setPositiveButton(download, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
                            isDownload = true;
							showDownloadProgress();
                            startDownload();
						}
					});
	                builder.setNegativeButton("取消", null);
	                AlertDialog aldertDialog = builder.create();
	                aldertDialog.show();
	            }
	        });
    }
    private void showDownloadProgress(){
    	// Created here so startDownload can hand it to Download; only the showing is posted to the
    	// handler.
    	progressDialog = new ProgressDialog(mActivity);
    	progressDialog.setTitle("正在下载...");
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
            	progressDialog.setMessage("0%");
                progressDialog.show();
            }
    	});
    }
    
    private void changeDownloadProgress(final String info){
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
            	// Progress updates that arrive before the dialog is shown or after it is dismissed
            	// are dropped.
            	if(progressDialog!=null && progressDialog.isShowing()){
               	  progressDialog.setMessage(info);
               }
            }
    	});
	}
    
    private void dismissDownLoadProgress(){
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
            	if(progressDialog!=null && progressDialog.isShowing()){
               	  progressDialog.dismiss();
               }
            }
    	});
    }
    
    private void showToast(final String info){
    	mHandler.post(new Runnable() {
            @Override
            public void run() {
            	Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
            }
    	});
    }

    private void startDownload() {
        // The download runs on a new thread; its results come back through callback, whose UI work
        // is all posted to mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Download download = Download.getInstance(mActivity, HuanPayManager.this, null, null);
                download.DownloadAndInstall(progressDialog);
            }
        }).start();
    }

    @Override
	public void callback(int state, String info) {
		// States 0 and 1 close the progress dialog and toast the message, 2 updates the progress
		// text, 3 only closes the dialog; other values are ignored.
		switch (state) {
		case 0://下载安装支付插件失败
			dismissDownLoadProgress();
			showToast(info);
			break;
		case 1://下载安装支付插件成功
			dismissDownLoadProgress();
			showToast(info);
			break;
		case 2://下载支付插件进度
			changeDownloadProgress(info);
			break;
		case 3://支付插件下载完成，关闭进度框
			dismissDownLoadProgress();

			break;
		}
		
		
	}
    private AppInstalledReceiver mAppInstalledReceiver = new AppInstalledReceiver();
    private void registInstalledReceiver() {
        IntentFilter filter=new IntentFilter();
        try {
            // One TM value from the device info selects a different install action; any exception
            // from the device lookup falls back to the standard package-added filter.
            if (HuanUserAuth.getdevicesinfo(mActivity, null).getTM().equalsIgnoreCase("tcl")) {
                filter.addAction(ACTION_PACKAGE_INSTALL);
            } else {
                filter.addAction(ACTION_PACKAGE_ADDED);
                // PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the
                // filter would not match them.
                filter.addDataScheme("package");
            }
        }catch (Exception e){
            filter.addAction(ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
        }
        filter.setPriority(Integer.MAX_VALUE);
        mActivity.registerReceiver(mAppInstalledReceiver, filter);

    }

    /**
     * Returns the current instance or null without creating one, for package-level callers.
     */
    protected static synchronized HuanPayManager getInstance(){
        return mHuanPayManager;
    }

    protected synchronized void installed(boolean isSuccess){
        // Binds again so the newly installed plugin's service can connect, then reports the result
        // as callback state 1 or 0.
        mActivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (isSuccess) {
            callback(1, "安装成功");

        } else {
            callback(0, "安装失败");

        }
    }

    protected synchronized void downloadSuccess(){
        // State 3 only closes the progress dialog; installation is reported later through
        // installed.
        callback(3, null);
    }
}
