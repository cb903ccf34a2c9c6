package com.alvibex.dpg.app.mainViewer;

/**
 * MainViewer's version of {@link LxMasterList} that knows what children can
 * exist beneath it.
 * 
 *
 */
public class LxMasterDeviceList
    extends LxMasterList
{
    /**
     * Static initialization order matters: this array is built before lxGuiDeviceClass is
     * declared, so the field is still null here and loadClass always runs.
     */
    private static Class[] s_permittedChildren = new Class[] {
                (LxMasterDeviceList.lxGuiDeviceClass == null ?
                        LxMasterDeviceList.lxGuiDeviceClass = loadClass("com.alvibex.dpg.eclipse.device.LxGuiDevice") :
                            LxMasterDeviceList.lxGuiDeviceClass )
    };
    
    static Class lxGuiDeviceClass;
    
    /**
     * Creates a new master device list.
     */
    public LxMasterDeviceList()
    {
        super();
        // Every constructor restricts children to the device class; a new constructor must do the
        // same.
        getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
    }
    
    /**
     * Creates a new master device list.
     * @param name the name passed to {@link LxMasterList}
     */
    public LxMasterDeviceList(final String name)
    {
        super(name);
        getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
    }

    /**
     * Creates a new master device list with the arguments passed to
     * {@link LxMasterList}.
     * @param name the first argument passed to {@link LxMasterList}
     * @param poolname the second argument passed to {@link LxMasterList}
     */
    public LxMasterDeviceList(final String name, final String poolname)
    {
        super(name, poolname);
        getChildSupportHelper().setPermittedChildClass(s_permittedChildren);
    }
    
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError so it can be called from the
     * static initializer above.
     */
    static Class loadClass( final String className ) {
        
        Class result = null;
        try {
            result = Class.forName(className);
        }
        catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError( cnfe.getMessage() );
        }
        
        return result;
    }
}
