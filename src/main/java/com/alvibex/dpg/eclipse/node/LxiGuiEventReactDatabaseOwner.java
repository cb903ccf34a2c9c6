/*
 * Supplies the host definition whose name LxGuiEventReactDatabase uses for its proxy and
 * subscriptions.
 */
package com.alvibex.dpg.eclipse.node;

import com.alvibex.dpg.publish.LxHostDef;

public interface LxiGuiEventReactDatabaseOwner
{

	LxHostDef					getHostDef();

}
