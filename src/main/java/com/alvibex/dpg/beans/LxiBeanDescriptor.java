package com.alvibex.dpg.beans;

import java.beans.BeanDescriptor;

/**
 * A bean that supplies its own BeanDescriptor, used instead of the one from introspection.
 */
public interface LxiBeanDescriptor
{
	/**
	 * The descriptor returned here is used in place of the one introspection would build.
	 */
	public BeanDescriptor getBeanDescriptor();
}
