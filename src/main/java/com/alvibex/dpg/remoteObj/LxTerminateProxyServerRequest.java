package com.alvibex.dpg.remoteObj;

/**
 * Object containing the client's request for proxy server termination.
 */

class LxTerminateProxyServerRequest
   extends LxProxyRequest
{
}
