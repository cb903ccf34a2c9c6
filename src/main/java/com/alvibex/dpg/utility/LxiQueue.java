/*
 * Declares a queue of plain objects that callers can fill, drain, inspect and enumerate.
 */
package com.alvibex.dpg.utility;

import java.util.Enumeration;

public interface LxiQueue
{
	public void push(Object o);
	
	public Object pop();
	
	public void flush();
	
	public Object peek();
	
	public int size();
	
	public Enumeration elements();
}
