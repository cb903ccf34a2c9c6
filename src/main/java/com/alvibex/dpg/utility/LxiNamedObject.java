package com.alvibex.dpg.utility;

/**
 * This interface indicates that the object has been given a name to
 * distinguish it from other objects -- the name property is otherwise
 * semantically meaningless and purely a matter of taste.
 */
public interface LxiNamedObject
{
	/**
	 * The name property has no semantic value.  It's just a label.
	 */
	public static final String NAME_PROPNAME = "name";
	
	/**
	 * Returns the label of this object.  There really isn't a notion
	 * of "unset" and the object always defaults to the empty string.
	 * 
	 * @return an alphanumeric string label assigned to the object.
	 *         Returns the empty string if this this object has no label.
	 */
	public String getName();
}
