package com.alvibex.dpg.remoteObj;

import com.alvibex.dpg.debug.LxDebug;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * An LxProxy represents a client-side instance
 * of an Object on a remote LxProxyServer, encapsulating
 * that information for a potential client.
 *
 */
public class LxProxy implements Serializable
{
	/*
	 * Stores the current globally known state of the number of Proxies created
	 * thus far.
	 */
	private static int s_nextIndex = 0;

	/*
	 * Stores the actual Integer index value for this LxProxy, encapsulating the ID
	 * of the object on a server.
	 */
	private Integer m_index;

	/*
	 * Contains a reference to the className of this LxProxy, to identify exactly
	 * what a Proxy stands for.
	 */
	private String m_className;

	/*
	 * Stores a reference to this Proxy's ProxyManager.
	 */
	private transient LxProxyManager m_manager = null;

	/*
	 * Stores the ServerID of this object, to ensure that proper server instance
	 * is addressed.
	 */
	private final LxProxyServer.LxServerID m_remoteServerID;

	/*
	 * Stores instances of this LxProxy, and keep track of how many references
	 * are made to this object.
	 */
	private static Hashtable s_instances = new Hashtable();

	/**
	 * Invokes a remote method against the object specified by this LxProxy. This
	 * should only be done against a non-finalized LxProxy.
	 *
	 * @param method the String name of the method to be invoked on the server
	 *                       side.
	 * @param parameters the list of parameters for this invocation.
	 * @return the LxProxy representing the result of this method invocation
	 * @exception InterruptedException thrown when the task's thread is
	 *                    interrupted.
	 * @exception LxProxyException thrown when the method call fails on the
	 *                    server side.
	 */
	public final LxProxy invoke(
		String method,
		Serializable[] parameters)
		throws InterruptedException, LxProxyException
	{
		// Ensure that a manager has been set.
		LxDebug.ASSERT(m_manager != null);
		// Ensure that they didn't call in with a null method.
		LxDebug.ASSERT(method != null);
		// Ensure that they didn't call in with a null parameter list.
		LxDebug.ASSERT(parameters != null);
		// The ASSERT calls above run before this line, so with a null manager the failure is
		// reported there and not as a NullPointerException here.
		return m_manager.invokeRemoteMethod(this, method, parameters);
	}

	/**
	 * A convenience method when you're not worried about parameters.
	 *
	 * @param method the String name of the method to be invoked on the server
	 *                       side.
	 * @return the LxProxy representing the result of this method invocation
	 * @exception InterruptedException thrown when the task's thread is
	 *                    interrupted.
	 * @exception LxProxyException thrown when the method call fails on the
	 *                    server side.
	 */
	public final LxProxy invoke(String method)
		throws InterruptedException, LxProxyException
	{
		// Ensure that a manager has been set.
		LxDebug.ASSERT(m_manager != null);
		// Ensure that they didn't call in with a null method.
		LxDebug.ASSERT(method != null);
		// A fresh empty array is passed, so the server side always receives a non-null parameter
		// list.
		return m_manager.invokeRemoteMethod(
			this,
			method,
			new Serializable[0]);
	}

	/**
	 * Gets the value of the remote object from the server.
	 *
	 * @return the object that this represents.
	 * @exception InterruptedException thrown when the task's thread is
	 *                    interrupted.
	 * @exception LxProxyException thrown when the method call fails on the
	 *                    server side.
	 */
	public Serializable getValue()
		throws InterruptedException, LxProxyException
	{
		// Ensure that a manager has been set.
		LxDebug.ASSERT(m_manager != null);

		// Each call goes to the server; only LxCachedObjectHandle skips that round trip.
		return m_manager.getRemoteObject(this);
	}

	/**
	 * Is used to query the server side to check to see whether this has already
	 * been released server-side. If this returns false, it means that this LxProxy
	 * references an object that can no longer be queried on the server side.
	 *
	 * @exception InterruptedException is thrown when the thread is interrupted
	 *                    while blocked on this method.
	 */
	public final boolean isValid() throws InterruptedException
	{
		// There is no manager check, so calling this on a proxy without a manager, such as one
		// just deserialized, throws NullPointerException.
		return m_manager.isRemoteObjectValid(this);
	}

	/**
	 * Combines the index, the proxy class and, if known, the server ID, so that
	 * proxies of different objects or servers hash apart.
	 */
	public int hashCode()
	{
		// The server ID may be undefined.
		if (m_remoteServerID != null)
		{
			// Example: index 5 gives 5's hash plus the class hash plus the server ID hash. Because
			// the parts are added, different index and server pairs can produce the same sum.
			return m_index.hashCode()
				+ getClass().hashCode()
				+ m_remoteServerID.hashCode();
		}
		else
		{
			// Without a server ID, only the index and the proxy class contribute.
			return m_index.hashCode() + getClass().hashCode();
		}
	}

	/**
	 * If two objects have the same hashCode, they are equal. See "hashCode"
	 * method for more info.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof LxProxy)
		{
			// Equality is defined purely as matching hashCode values, so two proxies whose hash
			// sums collide also compare equal.
			return hashCode() == o.hashCode();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Overridden only for clear debugging.
	 *
	 * @return a description of this proxy, its class and its server.
	 */
	public String toString()
	{
		return getClass().getName()
			+ " #"
			+ getID()
			+ " ( "
			+ m_className
			+ " ), server #"
			+ getRemoteServerID();
	}

	// The finalize method allows us to manage the server side in case we are
	// garbage collected.
	protected void finalize()
		throws InterruptedException, LxProxyException
	{
		// Reading the count relies on equals and hashCode, which stay stable because the index and
		// server ID never change after construction.
		Integer c = (Integer) s_instances.get(new Integer(hashCode()));
		if (c != null)
		{
			// The decremented count is only acted on when it reaches zero; a count above zero is
			// not written back to the table.
			c = new Integer(c.intValue() - 1);
			if (c.intValue() == 0)
			{
				// The entry is removed before the server is told, so the count is gone even if
				// freeRemoteObject throws.
				s_instances.remove(new Integer(hashCode()));
				// A proxy that never got a manager, or lost it through serialization as a
				// transient field, is dropped without telling the server.
				if (m_manager != null)
				{
					m_manager.freeRemoteObject(this);
				}
			}
		}
	}

	/**
	 * Constructs an instance of this class for all subclasses. Is
	 * <strong>not </strong> in any way thread-safe.
	 *
	 * @param server the calling server, which should reference the ServerID
	 *                       useful to provide uniqueness.
	 * @param c the class that this LxProxy represents.
	 */
	LxProxy(LxProxyServer server, Class c)
	{
		// Take the next free index as the ID of this proxy.
		m_index = new Integer(s_nextIndex++);
		// Keep a handy ref to the class name.
		m_className = c.getName();
		// Keep a ref to the ServerID that this exists on
		m_remoteServerID = server.getServerID();

		// The index is newly taken, so the lookup normally misses and the count starts at 1 unless
		// another proxy's hash collides.
		Integer f = (Integer) s_instances.get(new Integer(hashCode()));
		if (f != null)
		{
			f = new Integer(f.intValue() + 1);
		}
		else
		{
			f = new Integer(1);
		}
		// The table is keyed by this proxy's hash value, so it holds no reference to the proxy
		// itself.
		s_instances.put(new Integer(hashCode()), f);
	}

	/**
	 * Gets called by the creator of this LxProxy to pre-fill us in with a valid
	 * ProxyManager reference used to manage this server live object.
	 *
	 * @param m the LxProxyManager servicing this LxProxy
	 */
	final void setProxyManager(LxProxyManager m)
	{
		// Must be called before invoke or getValue, whose ASSERT calls require a manager.
		m_manager = m;
	}

	/**
	 * @return Returns the ID of the remote Server that created this Object. Is
	 *         useful to ensure that this Object is transported along to the right
	 *         instance.
	 */
	final LxProxyServer.LxServerID getRemoteServerID()
	{
		return m_remoteServerID;
	}

	/**
	 * @return the index identifying this proxy.
	 */
	final Object getID()
	{
		return m_index;
	}

	/**
	 * @return the class that this reference refers to.
	 */
	public final Class getValueClass() throws ClassNotFoundException
	{
		// Uses the caller's class loader, so it can fail on a client that lacks the remote class.
		return Class.forName(getValueClassName());
	}

	/**
	 * @return the name of the class that this reference refers to.
	 */
	final String getValueClassName()
	{
		return m_className;
	}
}
