package com.alvibex.dpg.publish;

/**
 *  LxiSecurityMonitor provides the interfaces for classes which are able to be notified of
 *  security events related to remote access and authentication
 */
public interface LxiSecurityMonitor
{
    /**
     * Called with the host definition involved in the security event.
     */
    public void authenticationFailed(LxHostDef hostdef);
    /**
     * forServer tells apart a denial on the serving side from one on the requesting side.
     */
    public void accessDenied(LxHostDef hostdef, boolean forServer);
    public void connectFailed(LxHostDef hostdef);

}
