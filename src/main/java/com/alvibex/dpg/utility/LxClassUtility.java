package com.alvibex.dpg.utility;

/**
 * Static helpers only. The private constructor blocks instances.
 */
public final class LxClassUtility
{
	/**Keep this class from being instantiated.*/
	private LxClassUtility(){}

	/**Gets the partial class name given the qualified {@link Class} passed
	in.  Defaults to a level of 1, so the current package is included.
	@param A {@link Class} representing a <b>class</b>, <b>interface</b>,
	or <b>array</b>.  If this parameter is <b>null</b>, an exception
	is thrown.
	@return A {@link String} representing the name of the class
	including the current package.*/
	static public String getPartialClassName(final Class clazz)
	{
		return getPartialClassName(clazz, 1);
	}
	
	/**Gets the partial class name given the qualified {@link Class} passed
	in.
	<p><b>For example</b>:
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, 0) returns 'LxClassUtility'</code>
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, 1) returns 'utility.LxClassUtility'</code>
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, 2) returns 'dpg.utility.LxClassUtility'</code>
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, 3) returns 'alvibex.dpg.utility.LxClassUtility'</code>
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, 4) returns 'com.alvibex.dpg.utility.LxClassUtility'</code>
	<br><code>getPartialClassName(
	{@link LxClassUtility}.class, -1) returns 'com.alvibex.dpg.utility.LxClassUtility'</code>
	
	@param depth The number of package levels to be included.
	If this is a negative number, or deeper than the number of packages,
	the method returns {@link Class#getName Class.getName()}.
	@param A {@link Class} representing a <b>class</b>, <b>interface</b>,
	or <b>array</b>.  If this parameter is <b>null</b>, an exception
	is thrown.
	@return A {@link String} representing the name of the class
	including the requested number of package levels.
	*/
	static public String getPartialClassName(final Class clazz, final int depth)
	{
		/* get the name */
		final String name = clazz.getName();
		/* see if they are asking about packages passed in */
		if( 0 > depth )
			return name;
		/* start at the end */
		int lastIndex = name.lastIndexOf(".");
		/* set the index based on the passed-in depth.  This is true in that the 
		"com.puter.module" would have only "module" in the case of depth = 0.  This would
		have "puter.module" in the case of depth = 1, etc*/
		for(int x=0; x<depth; x++)
		{
			/* set the current last index, which is -1
			if there are no more dots to look for. */
			lastIndex = name.lastIndexOf(".", lastIndex-1);
			/* ok, we reached all the way back past the first package...
			return the whole name. */
			if( 0 > lastIndex )
				return name;
		}
		
		// For "com.alvibex.dpg.utility.LxClassUtility" at depth 1, the loop leaves lastIndex at
		// the dot before "utility", so "utility.LxClassUtility" is returned.
		String partialClassName;
		try
		{
			/* bump 1 away from the dot to get the package name */
			partialClassName = name.substring(lastIndex+1);
		}
		catch (IndexOutOfBoundsException ex)
		{
			// When the name has no dot, lastIndex is -1 and substring(0) already gives the whole
			// name. This branch falls back to the full name as well.
			partialClassName = name;
		}
		return partialClassName; 
	}
}
