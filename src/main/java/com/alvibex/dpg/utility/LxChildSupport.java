package com.alvibex.dpg.utility;

import com.alvibex.dpg.beans.LxBaseBean;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Holds the ordered child array and the permitted child classes. Every change fires a "childList"
 * property change with before and after arrays.
 */
public class LxChildSupport extends LxBaseBean implements LxiParent
{	
	private Object[] m_childArray = new Object[0];
	private Class[] m_permittedChildren = new Class[0];
	
	/**Sets the only permitted child class*/
	synchronized public void setPermittedChildClass(final Object childClass)
	{
		// Replaces the whole permitted list with one class. Passing an instance permits that
		// instance's class.
		m_permittedChildren = (Class[])Array.newInstance(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass, 1);
		Class c = null;
		if( childClass instanceof Class )
			c = (Class)childClass;
		else
			c = childClass.getClass();
		m_permittedChildren[0] = c;
	}
	
	/**Sets the only permitted child classes*/
	synchronized public void setPermittedChildClass(final Class[] childClasses)
	{
		// Null entries and repeated classes are dropped. If an exception occurs, the list becomes
		// empty.
		final Vector v = getUniqueClasses(childClasses);
		/* we now know that the child classes are unique! */
		m_permittedChildren = (Class[])LxCollectionUtility.toArray(classClass == null ? (classClass = loadClass("java.lang.Class")) : classClass, v);
	}
	
	/**Gets the permitted child classes*/
	final synchronized public Class[] getPermittedChildClasses()
	{
		// Returns the internal array itself, not a copy.
		return m_permittedChildren;
	}
	
	/**Adds to the permitted child classes*/
	synchronized public void addPermittedChild(final Object childClass)
	{
		if( null == childClass )
			return;
		Class c = null;
		if( childClass instanceof Class )
			c = (Class)childClass;
		else
			c = childClass.getClass();
		// A class already in the list is not added twice.
		if( !LxCollectionUtility.isMemberOf(c, m_permittedChildren) )
			m_permittedChildren = (Class[])LxCollectionUtility.append(m_permittedChildren, c);
	}
	
	/**Adds to the permitted child classes*/
	synchronized public void addPermittedChild(final Class[] childClasses)
	{
		/* make the array only have unique classes in it */
		final Vector v = getUniqueClasses(childClasses);
		/* we now know that the child classes are unique! */
		Class permittedClass = null;
		int count = v.size();
		for(int i=0; i<count; i++)
		{
			permittedClass = (Class)v.elementAt(i);
			addPermittedChild(permittedClass);
		}
	}
	
	/**Removes from the permitted child classes.  Children of this
	class are allowed to be children of this parent up to the classes
	set or added by the noninstantial methods..but this method allows
	you to remove one anyway.	*/
	synchronized public void removePermittedChild(final Object childClass)
	{
		if( null == childClass )
			return;
		Class c = null;
		if( childClass instanceof Class )
			c = (Class)childClass;
		else
			c = childClass.getClass();
		m_permittedChildren = (Class[])LxCollectionUtility.remove(m_permittedChildren, c);
	}
	
	/**Access the array of children*/
	synchronized public Object[] getChildArray() throws ArrayStoreException
	{
		return LxCollectionUtility.toArray(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, m_childArray);
	}

	/**Access the array of children*/
	synchronized public Object[] getChildArray(final Class childClass) throws ArrayStoreException
	{
		return LxCollectionUtility.toArray(childClass, m_childArray);
	}

	/**Direct access to the private data of this class!*/
	synchronized protected Object[] getPrivateChildArray()
	{
		// Returns the field itself. Changes made through it fire no property change.
		return m_childArray;
	}
	
	/**Set the child array to some pre-determined value.  Fires a property
	change if this yields a change.*/
	protected void setPrivateChildArray(final Object[] childArray)
	{
		Object previousPropertyValue = null;
		Object propertyValue = null;
		synchronized (this)
		{
			// Both snapshots are taken under the lock, and the event is fired outside it so
			// listeners can call back without holding this monitor.
			previousPropertyValue = this.getChildArray();
			this.m_childArray = childArray;
			propertyValue = this.getChildArray();
		}
		this.firePropertyChange("childList", previousPropertyValue, propertyValue);
	}
	
	/** This is used in the permit code.  The parent is set up
	to accept a group of classes.  We will make a list of unique
	classes up to accept in the parent. */
	private Vector getUniqueClasses(final Class[] testClassArray)
	{
		final Vector returnV = new Vector();
		try
		{
			/* get the class array size */
			final int length = Array.getLength(testClassArray);
			
			/* loop thru the array passed in */
			Class testClass = null;
			for(int i=0; i < length; i++)
			{
				testClass = testClassArray[i];
				/* don't allow null classes */
				if( null == testClass )
					continue;
				
				/* see if the class is in the return vector */
				if( !LxCollectionUtility.isMemberOf(testClass, returnV) )
					/* add the class to the vector b/c it isnt in the Vector already.  
					We don't care about 2 of the same classes accepted in the parent */
					returnV.addElement(testClass);						
			}
		}
		catch( Exception ex )
		{
			/* better safe than sorry - if we get an exception...
			the return vector is empty.  this is ok. */
		}
		// Empty on any exception, including a null array.
		return returnV;

	}	
	
	/** Get the number of children
	@return int - the number of children. */
	synchronized public int getChildCount()
	{
		return Array.getLength(m_childArray);
	}
	/** Add a child.
	@param child - the new child object to add
	@return boolean - if the child has been added; false if
	it was added already. <BR>
	@throws IllegalArgumentException - if the child is null
	or not permitted.
	*/
	public boolean addChild(final Object child)
			throws IllegalArgumentException
	{
		Object previousValue = null;
		Object newValue = null;
		
		/* first check if this child is valid */
		if(null == child)
			throw new IllegalArgumentException("Child is null");

		synchronized(this)
		{
			/* check if this is a proper child */
			if( !this.isPermittedChild(child) )
				throw new IllegalArgumentException("Child is not permitted");

			/* ok, see if this child is in the array of children already*/
			if(LxCollectionUtility.isMemberOf(child, m_childArray))
				return false; /* bail */

			/* add the new child to the list of children */
			previousValue = this.getChildArray();
			try
			{
				m_childArray = LxCollectionUtility.append(m_childArray, child);
			}
			catch( ArrayStoreException ase )
			{
				return false;
			}
			newValue = this.getChildArray();
		}
		// Fired outside the lock, matching the other mutators.
		firePropertyChange("childList", previousValue, newValue);
		return true;
	}

	/** Add a list of children.
	@param children - the new children array to add to the child group
	@return - the number of children added.
	@throws IllegalArgumentException - if the children are null
	*/
	public int addChildren(final Object[] children)
			throws IllegalArgumentException
	{
		/* first check if Array is valid */
		if(null == children)
			throw new IllegalArgumentException("Child array is null");
			
		/* now let's see if the individual children are in the right classes */
		for(int c = 0; c < children.length; c++)
		{
			// Every child is validated before anything changes. One null or forbidden child
			// rejects the whole batch.
			if(null == children[c])
				throw new IllegalArgumentException("Child is null");
				
			if( !this.isPermittedChild(children[c]) )
				throw new IllegalArgumentException("Child is not permitted");
		}

		Object[] previousValue = null;
		Object[] newValue = null;
				
		synchronized(this)
		{
			/* at this point we know each child is a legal class and not
			null.*/
			previousValue = this.getChildArray();

			/* now let's see if the individual children are in the TREE already */
			final Vector verifiedChildren = new Vector();
			// Children are checked only against existing children, not against each other. An
			// object repeated in the argument is added more than once.
			for(int c = 0; c < children.length; c++)
			{				
				/* add to the verifiedChildren vector if this child is not in the
				tree children array list yet... */ 

				if(!LxCollectionUtility.isMemberOf(children[c], m_childArray))
					verifiedChildren.addElement(children[c]);
			}
			
			/* add them to the tree */
			try
			{
				final Object[] verifiedChildrenArray = LxCollectionUtility.toArray(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, verifiedChildren);
				m_childArray = LxCollectionUtility.concatenate(m_childArray, verifiedChildrenArray, objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
			}
			catch( ArrayStoreException e )
			{
				return 0;
			}
			newValue = this.getChildArray();
		}
		firePropertyChange("childList", previousValue, newValue);
		/* we added the verifiedChildren.size()!*/
		return newValue.length - previousValue.length;
	}

	/**Insert a child before an existing child.*/
	public boolean insertChildAt(final Object child, final Object existingSibling)
			throws IllegalArgumentException
	{
		Object previousValue = null;
		Object newValue = null;

		/* first check if this child is valid */
		if(null == child)
			throw new IllegalArgumentException("Child is null");

		synchronized(this)
		{			
			// The search covers the whole array. A missing sibling gives a negative index.
			int selectedIndex = LxCollectionUtility.indexOf(m_childArray, existingSibling, 0, m_childArray.length);
			/* case that null was passed for the existingSibling or the
			case that existingSibling does not exist in the
			parent's children.  In this case, user meant to add the new
			child at the end of the parent's children.
			In this case, we simply add the child with no compromise.*/
			if(null == existingSibling || selectedIndex < 0)
			{
				/* simply add the child */
				return addChild(child);
			}
	
			/* check if this is a proper child */
			if( !this.isPermittedChild(child) )
				throw new IllegalArgumentException("Child is not permitted");

			/* add the new child to the list of children */
			previousValue = this.getChildArray();
			try
			{
				/* We don't allow duplicates of items in the order list.  It is user's
				responsibility to make the list with each element referenced with unique
				objects when creating the parent and child group. */
				
				/* insert the new child into this children list! */
				m_childArray = LxCollectionUtility.insertAt(m_childArray, child, selectedIndex);
			}
			catch( ArrayStoreException ase )
			{
				return false;
			}
			catch( ArrayIndexOutOfBoundsException aioobe )
			{
				return false;
			}
			catch( IndexOutOfBoundsException ioobe )
			{
				return false;
			}
			newValue = this.getChildArray();
		}
		firePropertyChange("childList", previousValue, newValue);
		return true;
	}

	/**Insert a child after an existing child.*/
	public boolean insertChildAfter(final Object child, final Object existingSibling)
			throws IllegalArgumentException
	{
		Object previousValue = null;
		Object newValue = null;

		/* first check if this child is valid */
		if(null == child)
			throw new IllegalArgumentException("Child is null");

		synchronized(this)
		{			
			/* find the existingSibling and add the child AFTER it */
			int selectedIndex = LxCollectionUtility.indexOf(m_childArray, existingSibling, 0, m_childArray.length);
			/* case that null was passed for the existingSibling or the
			case that existingSibling does not exist in the
			parent's children.  In this case, user meant to add the new
			child at the end of the parent's children.
			In this case, we simply add the child with no compromise.*/
			if(null == existingSibling || selectedIndex < 0)
			{
				/* simply add the child */
				return addChild(child);
			}
	
			/* check if this is a proper child */
			if( !this.isPermittedChild(child) )
				throw new IllegalArgumentException("Child is not permitted");

			/* add the new child to the list of children */
			previousValue = this.getChildArray();
			try
			{
				/* We don't allow duplicates of items in the order list.  It is user's
				responsibility to make the list with each element referenced with unique
				objects when creating the parent and child group. */
								
				/* insert the new child into this children list! */
				m_childArray = LxCollectionUtility.insertAt(m_childArray, child, selectedIndex+1);
			}
			catch( ArrayStoreException ase )
			{
				return false;
			}
			catch( ArrayIndexOutOfBoundsException aioobe )
			{
				return false;
			}
			catch( IndexOutOfBoundsException ioobe )
			{
				return false;
			}
			newValue = this.getChildArray();
		}
		firePropertyChange("childList", previousValue, newValue);
		return true;
	}

	/**Get the child specified by the index in the array.
	@param index - the array index - zero based.  In the
	case of the index being out of range, null
	is returned.*/
	public Object getChild(final int index)
	{
		try
		{
			// Read without the lock. An out-of-range or negative index yields null.
			return m_childArray[index];
		}
		catch(ArrayIndexOutOfBoundsException aioobe)
		{
			return null;
		}
	}


	/** Get all the children of this parent.
	@return Object[], the children */
	public Object[] getChildren()
	{
		/* simple enough */
		return this.getChildArray();
	}

	/** Get all the children of this parent
	of a specific class.
	@return Object[], the children of the type childClass.
	*/
	public Object[] getChildren(final Class childClass)
	{
		/* return an Array of this particular class */
		Object[] a = null;
		Object child = null;
		Vector v = new Vector();
		synchronized(this)
		{
			a = this.getChildArray();
			for(int i = 0; i < a.length; i++)
			{
				child = a[i];
				if(null != child && childClass.isInstance(child))
					v.addElement(child);
			}
		}
		return LxCollectionUtility.toArray(childClass, v);
	}


	/** Remove the specified child.
	@param child - the child object to remove
	*/
	public boolean removeChild(final Object child)
			throws IllegalArgumentException
	{
		Object previousValue = null;
		Object newValue = null;

		if(null == child)
			throw new IllegalArgumentException("Child is null");

		synchronized(this)
		{		
			/* make sure the specified child is in the array of children */
			if(!LxCollectionUtility.isMemberOf(child, m_childArray))
				throw new IllegalArgumentException("Child does not belong to this parent.");


			previousValue = this.getChildArray();
			m_childArray = LxCollectionUtility.remove(m_childArray, child);
			newValue = this.getChildArray();
		}			
		firePropertyChange("childList", previousValue, newValue);
		return true;
	}

	/** Removes all the children.	*/
	public void removeAll()
	{
		Object previousValue = null;
		Object newValue = null;

		synchronized(this)
		{		
			previousValue = this.getChildArray();
			m_childArray = (Object[])Array.newInstance(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, 0);
			newValue = this.getChildArray();
		}			
		firePropertyChange("childList", previousValue, newValue);
	}


	/**Get rid of any references to the passed child in the child array.
	@return int - the number of children eliminated.
	@param recursive - if true, iterates through all children of all children also.*/
	public int eliminateChild(final Object child, final boolean recursive)
	{
		Object[] previousValue = null;
		Object[] newValue = null;
		Object[] childArray = null;
		
		/* look thru the children arrays for the child we want... */
		Object childAt;
		int countEliminated = 0;
		int countEliminatedInChildren = 0;
		
		synchronized(this)
		{
			previousValue = this.getChildArray();
			
			/* look through the children. As we are deleting as well, we
			look at each entry in reverse order! */
			childArray = previousValue;
			// Walking backwards means removing by index never shifts entries not yet visited.
			for(int childIndex = childArray.length-1; childIndex >= 0; childIndex--)
			{
				childAt = childArray[childIndex];
				
				/*if childAt is null, try the next guy! */
				if(null == childAt)
					continue;
					
				if(recursive)
				{
					/* If the current child is an LxiParent,
					try to eliminate this child from him too! */
					if(childAt instanceof LxiParent)
						countEliminatedInChildren += ((LxiParent)childAt).eliminateChild(child, recursive);
				}
				/* remove the entry if it is the child we look for */
				if(childAt == child)
				{
					// Removes by position, so every identical reference (==) is removed, not only
					// the first.
					m_childArray = LxCollectionUtility.remove(m_childArray, childIndex);
					countEliminated++;
				}
			}
			
			if( countEliminated > 0 )
				newValue = this.getChildArray();
		}
		
		/* let anyone who listens know */
		if(countEliminated > 0)
			firePropertyChange("childList", previousValue, newValue);
		// The total includes removals from all descendants. An event is fired only if this level
		// changed.
		return countEliminated + countEliminatedInChildren;
	}
	
	/**Get rid of any references to objects of the passed childType in child array.
	@return int - the number of children eliminated.
	@param recursive - if true, iterates through all children of all children also.
	@param childType - the class of objects to eliminate.*/
	public int eliminateChildByClass(final Class childType, final boolean recursive)
	{
		Object[] previousValue = null;
		Object[] newValue = null;
		Object[] childArray = null;
		
		/* look thru the children arrays for the child we want... */
		Object childAt;
		int countEliminated = 0;
		int countEliminatedInChildren = 0;
		
		synchronized(this)
		{
			previousValue = this.getChildArray();
			
			/* look through the children. As we are deleting as well, we
			look at each entry in reverse order! */
			childArray = previousValue;
			for(int childIndex = childArray.length-1; childIndex >= 0; childIndex--)
			{
				childAt = childArray[childIndex];
				
				/*if childAt is null, try the next guy! */
				if(null == childAt)
					continue;
					
				if(recursive)
				{
					/* If the current child is an LxiParent,
					try to eliminate children of this childType! */
					if(childAt instanceof LxiParent)
						countEliminatedInChildren += ((LxiParent)childAt).eliminateChildByClass(childType, recursive);
				}
				/* remove the entry if it is of the given type */
				if(childType.isInstance(childAt))
				{
					// isInstance also matches subclasses of childType.
					m_childArray = LxCollectionUtility.remove(m_childArray, childIndex);
					countEliminated++;
				}
			}

			if( countEliminated > 0 )
				newValue = this.getChildArray();
		}
		
		/* tell everyone */
		if( countEliminated > 0 )
			firePropertyChange("childList", previousValue, newValue);
		return countEliminated + countEliminatedInChildren;
	}

	

	/**Checks if the object passed in is a member of the parent's
	child list.*/
	synchronized public boolean isChild(final Object child)
	{
		if(null == child)
			return false;
		else
		{
			return LxCollectionUtility.isMemberOf(child, m_childArray);
		}	
	}
		
	/**Checks if the object (or class) passed in is allowed as a child
	of this parent.*/
	synchronized public boolean isPermittedChild(final Object child)
	{
		// A null child is never permitted. With an empty permitted list, every child is refused.
		if(null == child)
			return false;

		else
		{
			/* get the child class of the child passed in. */
			Class childClazz = null;
			if( child instanceof Class )
				childClazz = (Class)child;
			else
				childClazz = child.getClass();
			
			/* loop thru the array of classes */
			for( int i=0; i<m_permittedChildren.length; i++ )
			{
				// isAssignableFrom accepts the class itself, its subclasses and implementors.
				if( m_permittedChildren[i].isAssignableFrom(childClazz) )
					return true;
			}
			return false;
		}
	}
	
	/**
	 * Cached on first use by the ternaries above. Two threads racing here both load the same
	 * Class.
	 */
	static Class classClass;
	static Class objectClass;
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing core class is turned into an Error, so callers need no checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
