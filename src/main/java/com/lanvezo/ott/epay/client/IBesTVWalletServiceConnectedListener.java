package com.lanvezo.ott.epay.client;

/**
 * 钱包服务连接回调
 */
public interface IBesTVWalletServiceConnectedListener
{
	/**
	 * 连接成功
	 * @param service 钱包调用接口
	 */
	public void onBesTVWalletServiceConnected(BesTVWalletService.BesTVWalletImp service);
}
