package com.alvibex.dpg.remoteObj;

/**
 * Represents a request for an LxProxyServer to do nothing
 * but return to its calling agent.
 *
 */
class LxNullRequest
extends LxProxyRequest
{
}
