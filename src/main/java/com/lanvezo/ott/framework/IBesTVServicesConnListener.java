package com.lanvezo.ott.framework;

/**
 * Told when BesTVServicesMgr has bound the OTT service; its services can be had from then on.
 */
public interface IBesTVServicesConnListener {

    /**
     * client is the manager to take the services from.
     */
    public void onBesTVServicesConnected(BesTVServicesMgr client);
}
