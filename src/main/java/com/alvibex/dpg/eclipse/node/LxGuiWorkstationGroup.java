/*
 * Defines a group node whose permitted children are workstations and nested workstation groups;
 * all instances share one status definition set up in the static block.
 */
package com.alvibex.dpg.eclipse.node;

import com.alvibex.dpg.eclipse.LxGuiGroup;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;

public class LxGuiWorkstationGroup extends LxGuiGroup
{
// constants

private static Class[]			s_permittedChildren =
{
	LxGuiWorkstation.class,
			
	LxGuiWorkstationGroup.class,
		
};

private static LxiGuiStatusDef		s_statusDef = null;

// static block
static
{
	s_statusDef = new LxGuiStatusDef4Pack();
}

// methods

	public LxGuiWorkstationGroup()
	{
		// Both constructors set the same child restriction, so a group made either way accepts
		// only these two classes.
		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
	}


	/**
	 *	Normal constructor.
	 */
	public LxGuiWorkstationGroup(String groupName, String displayName)
	{
		super(groupName, displayName);
		getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
	}

	protected final LxiGuiStatusDef		getGuiStatusDef()
	{
		return s_statusDef;
	}
}
