/*
 * Limits a master list to a single permitted child class, which is loaded by name on first use.
 * Each constructor runs the superclass setup and then sets that class on the child helper, so that
 * helper rejects any other type.
 */
package com.alvibex.dpg.app.mainViewer;

/**
 * Internal class which holds and manages the master list of GUI workstations.
 *
 * @see LxGuiWorkstation
 */
public class LxMasterWorkstationList extends LxMasterList {

/**
 * Static initializers run in source order, so guiWorkstationClass is still null here; loadClass
 * runs once and caches its result in that field.
 */
private static Class s_permittedChildren[] = new Class[] {LxMasterWorkstationList.guiWorkstationClass == null? (LxMasterWorkstationList.guiWorkstationClass = loadClass("com.alvibex.dpg.eclipse.node.LxGuiWorkstation")): LxMasterWorkstationList.guiWorkstationClass};

//=================
// Class variables
//=================

static Class guiWorkstationClass;

public LxMasterWorkstationList() {
	super();
	
	getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
}

public LxMasterWorkstationList(String name) {
	super(name);

	getChildSupportHelper().setPermittedChildClass(s_permittedChildren);		
}

public LxMasterWorkstationList(String name, String displayName) {
	super(name, displayName);

	getChildSupportHelper().setPermittedChildClass(s_permittedChildren);	
}

/**
 * Turns a missing class into an Error, so a failed lookup during static initialization stops the
 * class from loading.
 */
static Class loadClass(String cname) {
	try {
 		return Class.forName(cname);
	} catch (ClassNotFoundException cnfe) {
		throw new NoClassDefFoundError(cnfe.getMessage());
	}
}


} //end class LxMasterWorkstationList
