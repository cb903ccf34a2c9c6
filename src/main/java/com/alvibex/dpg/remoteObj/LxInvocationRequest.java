package com.alvibex.dpg.remoteObj;

import java.io.Serializable;

/**
 * Represents a method invocation against an LxProxyServer,
 * and carries along parameters, methods, etc. with it.
 *
 */
abstract class LxInvocationRequest
extends LxObjectRequest 
{
	/*
	 * Stores the list of parameters being passed along with
	 * a command.
	 */
	private Serializable[] m_parameters = null;

	/*
	 * Stores the class being invoked on this request, by name.
	 */
	private String m_objectClassName;

	/*
	 * A shared empty parameter list, returned when no
	 * parameters were given.
	 */
	private static final Serializable[] EMPTY_PARAMETER_LIST =
		new Serializable[ 0 ];

	/**
	 * Constructs an InvocationRequest with a specific
	 * parameter list for the invocation.
	 *
	 * @param clazz the class of object operated on during this request.
	 * @param parameters the list of parameters being passed to
	 * 						the object invocation.
	 */
	LxInvocationRequest( Class clazz, Serializable[] parameters )
	{
		// The array is kept by reference and may be null; getParameters then returns the shared
		// empty list instead.
		m_parameters = parameters;
		// Only the name is kept, so getObjectClass has to resolve it again with Class.forName.
		m_objectClassName = clazz.getName();
	}

	/**
	 * Leaves the parameters null, which getParameters reports as zero parameters.
	 */
	LxInvocationRequest( Class clazz )
	{ m_objectClassName = clazz.getName(); }

	LxInvocationRequest( String objectClassName, Serializable[] parameters )
	{
		m_parameters = parameters;
		m_objectClassName = objectClassName;
	}

	/**
	 * The name is not checked here, so a bad name only fails later in getObjectClass.
	 */
	LxInvocationRequest( String objectClassName )
	{ m_objectClassName = objectClassName; }
	
	/**
	 * Nice printable form of the object.
	 */
	public String toString()
	{
		String result = super.toString();
		result += ",method=" + getObjectClassName() + "(";
		Serializable[] parms = getParameters();
		// Example: parameters {1, "a"} give "(1,a)", with a comma between entries but not after
		// the last one.
		for( int i = 0; i < parms.length; i++ )
		{
			result = result + "" + parms[ i ];
			if ( i != parms.length - 1 )
			{
				result = result + ",";
			}
		}
		result += ")";
		return result;
	}

	/**
	 * Gets the parameter list.
	 *
	 * @return a non-null array representing the parameter list.
	 */
	final Serializable[] getParameters()
	{
		// A shared constant is returned instead of null, so callers such as toString can read
		// length without a null check.
		if ( m_parameters == null )
		{
			return EMPTY_PARAMETER_LIST;
		}
		return m_parameters;
	}

	final Class getObjectClass()
	throws ClassNotFoundException
	{
		// Resolves the name with the caller's class loader; it throws ClassNotFoundException if
		// the class is not visible there.
		return Class.forName( m_objectClassName );
	}

	/**
	 * @return the name of the class associated with this invocation.
	 */
	final String getObjectClassName()
	{
		return m_objectClassName;
	}
}
