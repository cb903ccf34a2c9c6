package com.alvibex.dpg.fnd;

/** Objects that implement this interface describe their class in a user readable
 * way.
 */
public interface LxiDescriptiveClass {
	
	/** Method that retrieves the class display name for this object.
	 * @return The class display name for this object.
	 */
	public String getClassDisplayName();
	
	/** Method that retrieves the class display description for this object.
	 * @return The class display description for this object.
	 */
	public String getClassDisplayDescription();
}
