package com.alvibex.dpg.eclipse;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

//==================================================================================================
/**
 * 
 * Provides the base BeanInfo implementation for all Gui parent beans.  This class simply 
 * establishes the default Bean descriptor.   Note that the associated 
 * {@link LxBaseGuiParentCustomizer} class defines the actual property groups to display.
 */
public class LxBaseGuiParentBeanInfo extends SimpleBeanInfo
{
	
	//----------------------------------------------------------------------------------------------
	/*
	 * Public methods
	 */
	/*!-----------------------------------------------------------------------------
	 * Specifies the default {@link LxBaseGuiParent} bean descriptor to be used as 
	 * the default for other beans.
	 */
	public BeanDescriptor getBeanDescriptor() 
	{
		// Each class is loaded on first use and cached in a static field, so later descriptors
		// reuse the same Class objects.
		return new BeanDescriptor( (alvibexGuiParentClass == null) ? 
						(alvibexGuiParentClass = classForName("com.alvibex.dpg.eclipse.LxBaseGuiParent")) : alvibexGuiParentClass,
		                          (alvibexGuiParentCustomizerClass == null) ? 
						(alvibexGuiParentCustomizerClass = classForName(
							"com.alvibex.dpg.eclipse.LxBaseGuiParentCustomizer")) : alvibexGuiParentCustomizerClass );
	}
	
	static Class alvibexGuiParentClass = null;
	static Class alvibexGuiParentCustomizerClass = null;
    static Class classForName( String className )
	{
		// A missing class surfaces as an Error, so getBeanDescriptor declares no checked
		// exception.
		try { return Class.forName( className ); }
		catch (ClassNotFoundException e) 
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	
	
}// class LxBaseGuiParentBeanInfo
