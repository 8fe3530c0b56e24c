package com.lanvezo.ott.epay.client;

import com.lanvezo.ott.epay.service.ICallBack;

/**
 * 交易结果回调: the wallet calls getResult(BesTVpayResult) through this binder.
 */
public abstract class IBesTVWalletServiceCallBackListener extends ICallBack.Stub
{
}
