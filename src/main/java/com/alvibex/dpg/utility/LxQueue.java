package com.alvibex.dpg.utility;

import java.util.Enumeration;
import java.util.Vector;

//==================================================================================================
// This class implements a simple FIFO type queue
//==================================================================================================
public class LxQueue implements LxiQueue
{
	/**
	 * Vector locks each call on its own. The blocks below lock it explicitly so that multi-step
	 * operations happen as one unit.
	 */
	private Vector m_elements;

	//-------------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//-------------------------------------------------------------------------------------------------
	public LxQueue()
	{
		m_elements = new Vector();
	}
	
	//-------------------------------------------------------------------------------------------------
	// push - puts an element at the end of the queue
	//-------------------------------------------------------------------------------------------------
	public void push(Object o)
	{
		// Vector.addElement is synchronized by itself, so this single call needs no outer block.
		m_elements.addElement(o);
	}
	
	//-------------------------------------------------------------------------------------------------
	// pop - gets the first element of the queue and removes it from the queue
	//-------------------------------------------------------------------------------------------------
	public Object pop()
	{
		synchronized (m_elements)
		{
			Object o = null;
			// An empty queue yields null, which cannot be told apart from a queued null element.
			if (m_elements.size() > 0)
			{
				// Reading and removing under one lock stops two callers from popping the same
				// element. Removing index 0 shifts every remaining element down.
				o = m_elements.elementAt(0);
				m_elements.removeElementAt(0);
			}
			return o;
		}
		
	}

	//-------------------------------------------------------------------------------------------------
	// flush - removes all the elements of the queue
	//-------------------------------------------------------------------------------------------------
	public void flush()
	{
		synchronized (m_elements)
		{
			m_elements.removeAllElements();
		}
	}
		
	//-------------------------------------------------------------------------------------------------
	// peek() - gets the first element of the queue without remove it
	//-------------------------------------------------------------------------------------------------
	public Object peek()
	{
		synchronized (m_elements)
		{
			if (m_elements.size() > 0)
				return m_elements.elementAt(0);
			return null;
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	// size() - gets the queue size
	//-------------------------------------------------------------------------------------------------
	public int size()
	{
		synchronized (m_elements)
		{
			return m_elements.size();
		}
	}
	
	//-------------------------------------------------------------------------------------------------
	// elements() - get all the elements of the queue
	//-------------------------------------------------------------------------------------------------
	public Enumeration elements()
	{
		synchronized (m_elements)
		{
			// The returned enumeration is a live view of the vector. The lock is released on
			// return, so walking the enumeration is not covered by it.
			return m_elements.elements();
		}
	}

    //-------------------------------------------------------------------------------------------------
    // toString() - lists the class name and the queued elements
    //-------------------------------------------------------------------------------------------------
    public String toString()
    {
        String result = getClass().getName()+"[";
        synchronized (m_elements) {
            // Takes a snapshot of the elements while the lock is held, so the text reflects a
            // single state of the queue.
            Object objectList[] = LxCollectionUtility.toArray(Object.class, m_elements);
            for (int i=0; i<objectList.length; i++) {
                if (i > 0) result += ",";
                result += ""+objectList[i];
            }
            return result + "]";    
        }
    }
}
