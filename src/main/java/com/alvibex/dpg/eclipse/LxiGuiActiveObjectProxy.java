/*
 * GUI subscriber that also reports its host's name, definition, publication prefix and whether
 * that host is local.
 */
package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.publish.LxHostDef;

public interface LxiGuiActiveObjectProxy extends LxiGuiSubscriber
{
	public String getHostName();

	public LxHostDef getHostDef();

	public String getPublicationPrefix();

	public boolean isLocalHost();
}
