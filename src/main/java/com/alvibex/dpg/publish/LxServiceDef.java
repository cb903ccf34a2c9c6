package com.alvibex.dpg.publish;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Information about a method published as a service.
 *
 */
public class LxServiceDef implements Cloneable, Serializable {
	static final long serialVersionUID = -7707504972050544579L;

	private String m_serviceName;
	/**
	 * Method is not Serializable, so the method and its declarer are dropped on serialization.
	 * Afterwards getMethod and getMethodDeclarer return null, while the name and types remain.
	 */
	private transient Method m_method;
	private transient Object m_methodDeclarer;

	//cache parameter and return type information
	private Class m_returnType;
	private Class[] m_parameterTypes;

	/**
	 * Construct a LxServiceDef object.
	 *
	 * @param serviceName service name
	 * @param method method to attach to service
	 * @param declaringObject object declaring the service to publish
	 */
	public LxServiceDef(String serviceName, Method method, Object declaringObject) {
		m_serviceName = serviceName;
		m_method = method;
		m_methodDeclarer = declaringObject;

		// method must be non-null. The types are cached here so they survive serialization after
		// m_method is gone.
		m_returnType = m_method.getReturnType();
		m_parameterTypes = m_method.getParameterTypes();
	}

	/**
	 * Return the service name.
	 *
	 * @return service name
	 */
	public String getServiceName() {
		return m_serviceName;
	}

	/**
	 * Return the invokable method for this service.
	 *
	 * @return invokable method
	 */
	public Method getMethod() {
		return m_method;
	}

	/**
	 * Return the method's declaring object (if any).
	 *
	 * @return the object the method is in
	 */
	public Object getMethodDeclarer() {
		return m_methodDeclarer;
	}

	/**
	 * Get the parameter types of this service.
	 *
	 * @return parameter types
	 */
	public Class[] getParameterTypes() {
		// This returns the cached array itself, so a caller who changes it changes what later
		// callers see.
		return m_parameterTypes;
	}

	/**
	 * Get the return type of this service.
	 *
	 * @return return type
	 */
	public Class getReturnType() {
		return m_returnType;
	}

	/**
	 * Print information about this object as a string.
	 *
	 * @return name
	 */
	public String toString() {
		StringBuffer paramNames = new StringBuffer("( ");
		Class curParam;
		for(int i = 0; i < m_parameterTypes.length; i++) {
			if(i > 0)
				paramNames.append(", ");
			curParam = m_parameterTypes[i];
			if(null != curParam)
				paramNames.append(curParam.getClass().getName() + " ");
			paramNames.append(curParam);
		}
		paramNames.append(")");

		return super.toString() + "},serviceName={" + getServiceName() + "},parameters=" +
			paramNames.toString() + ")";
	}

	/**
	 * Have the object cloned (side effect of implementing {@link Cloneable}).
	 *
	 * @return a shallow-copy of this object
	 */
	public Object clone() {
		try {
			// This is a shallow copy, so it shares the Method, the declaring object and the
			// parameter type array.
			LxServiceDef ret = (LxServiceDef)super.clone();
			return ret;
		} catch(CloneNotSupportedException e) {
			return null; //should not happen
		}
	}
}
