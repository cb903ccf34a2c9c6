package com.alvibex.dpg.utility;

/**
 * A parent able to deal with children that are not privy to the identity
 * of their parent.
 */
public interface LxiParent
{
	/**
	 * Sent when a child is added
	 */
	public static final String CHILDLIST_PROPNAME = "childList";
	
	/**
	 * @return The number of children belonging to this object
	 */
	public int getChildCount();
	
	/**
	 * @param child The child to add
	 */
	public boolean addChild(Object child);
	
	/**
	 * @param children The children to add.
	 * @return The number of children added
	 */
	public int addChildren(Object[] children);
	
	/**
	 * Insert the child prior to the beforeChild in the container
	 * 
	 * @return success
	 */
	public boolean insertChildAt(Object child, Object beforeChild);
	
	/**
	 * Insert the child after the afterChild in the container
	 * 
	 * @return success
	 */
	public boolean insertChildAfter(Object child, Object afterChild);
	
	/**
	 * @param index The index of the child to return.  The first object
	 *              added to a container is located at index 0.
	 * @see java.util.Vector#elementAt
	 * 
	 * @return The child object at the specified index
	 */
	public Object getChild(int index);
	
	/**
	 * @return All children added to this parent
	 */
	public Object[] getChildren();
	
	/**
	 * Get all the child objects of the specified class.
	 * 
	 * @param selectionClass
	 * @return An array of children belonging to the parent.  If no children
	 *         exist, a valid array is still returned (it's just 0-length).
	 */
	public Object[] getChildren(Class selectionClass);
	
	/**
	 *
	 * @param child The child to remove
	 * @return True if the removal was successful
	 */
	public boolean removeChild(Object child);
	
	/**
	 * Removes all children belonging to this parent
	 */
	public void removeAll();
	
	/**
	 * Remove the specified child from the parent
	 * 
	 * @param child The object to eliminate
	 * @param deletePersistedDate True if the object is intended to be
	 *                            erased permanently.  It does not
	 *                            make sense to persist data associated
	 *                            with a child that no longer wants to
	 *                            participate in the parent's existence.
	 * @return int
	 * 	INVALID_INDEX if the eliminate was a failure; otherwise,
	 *  an index is returned.
	 */
	public int eliminateChild(Object child, boolean deletePersistedDate);
	
	/**
	 * Removes a child matching the specified class.  If multiple
	 * children of the same class were added, only the child added first
	 * will be destroyed functionally.
	 * 
	 * @param selectionClass The class to match
	 * @param deletePersistedDate True if the object is intended to be
	 *                            erased permanently.  It does not
	 *                            make sense to persist data associated
	 *                            with a child that no longer wants to
	 *                            participate in the parent's existence.
	 * @return Either an index denoting the location of the child or
	 *         -1 if the child is not associated with the parent
	 *         (index is base-0).
	 */
	public int eliminateChildByClass(Class selectionClass, boolean deletePersistedDate);
	
	/**
	 * Does the specified object belong to this parent?
	 * 
	 * @param obj The object
	 */
	public boolean isChild(Object obj);
	
	/**
	 * Determines if the specified child is allowed to participate in the parent's
	 * existence.
	 * 
	 * @param child The child to test for
	 * @return True if the parent allows the child to belong to the parent.
	 */
	public boolean isPermittedChild(Object child);
}
