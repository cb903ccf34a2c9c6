/*
 * Bean descriptor that keeps a small customizer class alongside the large one stored by
 * BeanDescriptor.
 */
package com.alvibex.dpg.beans;

import java.beans.BeanDescriptor;

public class LxMultipleCustomizerBeanDescriptor extends BeanDescriptor
{
	private final Class m_smallCustomizerClass;
	
	public LxMultipleCustomizerBeanDescriptor(Class beanClass, Class largeCustomizerClass, Class smallCustomizerClass)
	{
		super(beanClass, largeCustomizerClass);
		m_smallCustomizerClass = smallCustomizerClass;
	}

	/**
	 * May be null; LxBeanUtility then falls back to the large customizer class.
	 */
	public Class getSmallCustomizerClass()
	{
		return m_smallCustomizerClass;
	}
}
