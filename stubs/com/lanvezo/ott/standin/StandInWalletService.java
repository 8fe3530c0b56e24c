/*
 * Stand-in for the wallet app's service (IBesTVWalletService, bound with the action
 * com.lanvezo.ott.action.epay.service.IBesTVWalletService), another app that cannot be had here.
 * It keeps the registered ICallBack binders (by binder, whatever package they are registered or
 * unregistered under) and answers each pay later, on the main looper, through them. It refuses
 * every pay (result "1") until a test's own call to setAccepting(true). When accepting, a request
 * with appCode 80000001 recharges orderAmt fen onto the balance of the StandInOttCService it
 * shares; any other appCode spends orderAmt from that balance (transState "1" when too low).
 */
package com.lanvezo.ott.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.lanvezo.ott.epay.service.BesTVpayRequest;
import com.lanvezo.ott.epay.service.BesTVpayResult;
import com.lanvezo.ott.epay.service.IBesTVWalletService;
import com.lanvezo.ott.epay.service.ICallBack;

public class StandInWalletService extends IBesTVWalletService.Stub {

    public static final String RECHARGE_APP_CODE = "80000001";

    private final StandInOttCService ott;
    private final RemoteCallbackList<ICallBack> callbacks = new RemoteCallbackList<ICallBack>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean accepting;
    private int trades;

    public StandInWalletService(StandInOttCService ott) {
        this.ott = ott;
    }

    public synchronized void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    @Override
    public void registerCallback(String packagename, ICallBack cb) {
        callbacks.register(cb);
    }

    @Override
    public void unregisterCallback(String packagename, ICallBack cb) {
        callbacks.unregister(cb);
    }

    @Override
    public synchronized void pay(String packagename, BesTVpayRequest req) {
        final BesTVpayResult res = new BesTVpayResult();
        int amount = -1;
        if (req != null) {
            res.setAppCode(req.getAppCode());
            res.setOrderAmt(req.getOrderAmt());
            try {
                amount = Integer.parseInt(req.getOrderAmt());
            } catch (NumberFormatException e) {
                amount = -1;
            }
        }
        res.setOrderCode("W" + (++trades));
        if (!accepting) {
            res.setResult("1");
            res.setErrorMsg("refused");
        } else if (amount <= 0) {
            res.setResult("2");
            res.setErrorMsg("bad amount " + (req == null ? null : req.getOrderAmt()));
        } else {
            res.setResult("0");
            res.setTransCode("T" + trades);
            boolean done = ott.credit(RECHARGE_APP_CODE.equals(req.getAppCode()) ? amount : -amount);
            res.setTransState(done ? "0" : "1");
            res.setTransMsg(done ? "paid" : "balance too low");
        }
        res.setWalletBalance(String.valueOf(ott.getBalance()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                int n = callbacks.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        callbacks.getBroadcastItem(i).getResult(res);
                    } catch (RemoteException e) {
                        // the caller is gone
                    }
                }
                callbacks.finishBroadcast();
            }
        });
    }
}
