package com.alvibex.dpg.beans;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.log.LxLogMgr;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Static helpers for bean introspection and reflection. Lookups report failure by throwing
 * NoSuchFieldException or NoSuchMethodException, except findPropertyDescriptors, which returns
 * null.
 */
public final class LxBeanUtility {

    /**
     * Shared zero-length argument array for invoking no-argument read methods.
     */
    static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     *  Constructs and returns the Customizer instance for the given bean,
     *  throwing the LxCustomizerNotFoundException exception if either the
     *  Customizer can't be found or constructed.
     * 
     */
    static public Customizer getCustomizer( Object bean )
        throws LxCustomizerNotFoundException
    {
        return getCustomizer( bean, false );
    }

    /**
     * Like getCustomizer, but prefers the small customizer class when the bean's descriptor
     * declares one, and falls back to the regular customizer class otherwise.
     */
    static public Customizer getSmallCustomizer(Object bean)
    	throws LxCustomizerNotFoundException
    {
    	return getCustomizer(bean, true);
    }
        
    /**
     *   Returns the package name of the given Class. In the case that
     *   the given Class has no package name (ie, is one of the primitive
     *   types), returns "".
     */
    static public String getPackageName( Class clazz )
    {
    	String fullName = clazz.getName();
    	int i = fullName.lastIndexOf('.');
    	// A dot at index 0 counts as no package, as does no dot at all. For example
    	// "java.lang.String" gives "java.lang", while "int" gives "".
    	if (i < 1) {
    	    return "";
    	}
    	return fullName.substring(0, i);
    }

    /**
     *  Finds and returns the getXyz() or setXyz() method for the property
     *  named "xyz" of the given bean class.  Throws the exception 
     *  NoSuchMethodExceptions if it is not found.
     */
    static public java.lang.reflect.Method findMethod(
        Class clazz,
        String name,
        Class[] params)
        throws NoSuchMethodException
    {
        // Only public methods, inherited ones included, are searched. The first compatible
        // overload in the reflection order wins, so the result among several matches is not fixed.
        Method[] methods = clazz.getMethods();
        for (int i = 0; i < methods.length; ++i) {
            Method method = methods[i];
            if (!method.getName().equals(name)) {
                continue;
            }
            if (isParameterListCompatible(method.getParameterTypes(), params)) {
                return method;
            }
        }
        throw new NoSuchMethodException(
            "No method \""
                + name
                + "\" which takes "
                + classes2String(params)
                + " found in class "
                + clazz.getName());
    }

    /**
     *  If the property "name" can be gotten from the given Object,
     *  then the property's value is returned, otherwise null is
     *  returned.
     */
    static public Object getPropertyOrNull( Object bean, String name )
        throws NoSuchFieldException
    {
        // A missing property and a failing read both yield null here, because getProperty reports
        // both as NoSuchFieldException.
        try {
            return getProperty( bean, name );
        }
        catch ( NoSuchFieldException e ) {
            ;
        }
        return null;
    }

    /**
     *  Returns the property named "name" of the given Object,
     *  or throws the exception NoSuchFieldException if the
     *  property can not be gotten.
     */
    static public Object getProperty( Object bean, String name )
        throws NoSuchFieldException
    {
        // Throws NullPointerException if bean is null. It can also throw one if the property
        // exists but has no read method, since getReadMethod then returns null.
        PropertyDescriptor pdesc = findPropertyDescriptor( bean.getClass(), name );
        try {
            return pdesc.getReadMethod().invoke( bean, EMPTY_ARRAY );
        }
        catch ( Exception e ) {
            throw new NoSuchFieldException(
                bean.getClass().getName()
                + " threw "
                + e.toString()
                + " trying to use "
                + pdesc.getReadMethod()
                + "to read property \""
                + name
                + "\"" );
        }
    }

    /**
     *  Returns the PropertyDescriptor for the given property of the
     *  given bean class, or throws the NoSuchFieldException
     *  if no such property exists.
     */
    static public PropertyDescriptor findPropertyDescriptor(
        Class beanClass,
        String propertyName )
        throws NoSuchFieldException
    {
        try {
            // Matching is exact and case-sensitive against the introspected names. Introspection
            // errors are swallowed and reported as "no property".
            BeanInfo bInfo = Introspector.getBeanInfo( beanClass );
            PropertyDescriptor[] pdescs = bInfo.getPropertyDescriptors();
            for ( int i = 0; i < pdescs.length; ++i ) {
                PropertyDescriptor pdesc = pdescs[ i ];
                if ( pdesc.getName().equals( propertyName ) ) {
                    return pdesc;
                }
            }
        }
        catch ( Exception e ) {
            ;
        }
        throw new NoSuchFieldException(
            "No property \""
            + propertyName
            + "\" found in class "
            + beanClass.getName() );
    }

    /**
     *  Returns a synchronized list of this bean class's PropertyDescriptors,
     *  including inherited properties.
     */
    static public PropertyDescriptor[] findPropertyDescriptors( Class beanClass )
    {
        try {
            BeanInfo bInfo = Introspector.getBeanInfo( beanClass );
            // Descriptors from this BeanInfo come first, followed by those of any additional
            // BeanInfos. The list is not de-duplicated, so a name can appear more than once.
            Vector list = new Vector();
            buildPropertyDescriptorList( bInfo, list );
            PropertyDescriptor[] propDescriptors =
                new PropertyDescriptor[ list.size() ];
            synchronized ( list ) {
                for ( int i = 0; i < list.size(); ++i ) {
                    propDescriptors[ i ] = ( PropertyDescriptor ) list.elementAt( i );
                }
            }
            return propDescriptors;
        }
        catch ( Exception e ) {
            ;
        }
        return null;
    }

    /**
     *  Appends all of the PropertyDescriptors of the given BeanInfo
     *  instance, and recursively of its inherited BeanInfo instances,
     *  to the given Vector.
     */
    static private void buildPropertyDescriptorList(
        BeanInfo bInfo,
        Vector list )
    {
        try {
            PropertyDescriptor[] propDescriptors =
                bInfo.getPropertyDescriptors();
            for ( int i = 0; i < propDescriptors.length; ++i ) {
                list.addElement( propDescriptors[ i ] );
            }
            BeanInfo[] parentInfos = bInfo.getAdditionalBeanInfo();
            if ( parentInfos != null ) {
                // Additional BeanInfos are walked from last to first, so the last entry's
                // descriptors appear earliest after this BeanInfo's own.
                for ( int i = parentInfos.length - 1; i >= 0; --i ) {
                    buildPropertyDescriptorList( parentInfos[ i ], list );
                }
            }
        }
        catch ( Exception e ) {
            ;
        }
    }

    /**
     *  For each Class in the given array, appends its name onto the
     *  resulting String, separated from the previous Class by a
     *  "," character and a space.
     */
    static public String classes2String( Class[] clazzes )
    {
        // Output looks like "( java.lang.String, int)". A null element in the array throws
        // NullPointerException.
        String result = "( ";
        for ( int i = 0; i < clazzes.length; ++i ) {
            if ( i > 0 ) {
                result += ", ";
            }
            result += clazzes[ i ].getName();
        }
        result += ")";
        return result;
    }

    /**
     *  For each Object in the given array, formats the parameter properly,
     *  separated from the previous Object by a "," character and a space.
     */
    static public String parameterList2String( Object[] params )
    {
        StringBuffer sb = new StringBuffer( "( " );
        for ( int i = 0; i < params.length; ++i ) {
            if ( i > 0 ) {
                sb.append( ", " );
            }
            Object p = params[ i ];
            // A non-null parameter is written as its class name and then its value, for example
            // "java.lang.Integer 5". A null parameter prints just "null".
            if ( p != null ) {
                sb.append( p.getClass().getName() ).append( " " );
            }
            sb.append( p );
        }
        sb.append( ")" );
        return sb.toString();
    }

    /**
     *  Finds and returns the constructor for the given class that can
     *  accept the given parameters, throwing the NoSuchMethodException
     *  exception if one is not found.
     */
    static public java.lang.reflect.Constructor findConstructor(
        Class clazz,
        Class[] params)
        throws NoSuchMethodException
    {
        // Only public constructors are considered, and the first compatible one wins.
        Constructor[] ctors = clazz.getConstructors();
        for (int i = 0; i < ctors.length; ++i) {
            Constructor ctor = ctors[i];
            if (isParameterListCompatible(ctor.getParameterTypes(), params)) {
                return ctor;
            }
        }
        throw new NoSuchMethodException(
            "No constructor which takes "
                + classes2String(params)
                + " found for class "
                + clazz.getName());
    }

    /**
     *  Returns true if a parameter list whose types are "actualParams" 
     *  could be passed to a function whose parameter list types are 
     *  "targetParams", false if it couldn't.  Note that numerical 
     *  type conversions are not supported, so if "actualParams" is a 
     *  parameter list which takes an int, and the "targetParams" parameter 
     *  takes a double, then the actualParams are not "compatible" with the 
     *  targetParams.
     */
    static public boolean isParameterListCompatible(
        Class[] targetParams,
        Class[] actualParams)
    {
        // Every element of actualParams must be non-null. Primitive types match only the identical
        // primitive, because isAssignableFrom does not box or widen.
        if (targetParams.length != actualParams.length) {
            return false;
        }
        for (int j = 0; j < targetParams.length; ++j) {
            if (!targetParams[j].isAssignableFrom(actualParams[j])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each nested try tags a failure stage with its own message. Any path that does not return a
     * customizer ends by logging the error and throwing.
     */
    static private Customizer getCustomizer(Object bean, boolean small)
    	throws LxCustomizerNotFoundException
    {
        LxDebug.ASSERT( bean != null );
        Exception anException = null;
        String errMsg = null;
        String andBeanClass = " for bean class " 
                + bean.getClass().getName();
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo( bean.getClass() );
            try {
                BeanDescriptor bd;
                // A bean can supply its own descriptor, which overrides the one from
                // introspection.
                if (bean instanceof LxiBeanDescriptor) {
                    bd = ((LxiBeanDescriptor) bean).getBeanDescriptor();
                }
                else {
                    bd = beanInfo.getBeanDescriptor();
                }
                try {
                	Class customizerClass = null;
                	// The small customizer is tried only when asked for. A null small class falls
                	// back to the regular customizer class.
                	if (small && (bd instanceof LxMultipleCustomizerBeanDescriptor)) {
                		customizerClass = ((LxMultipleCustomizerBeanDescriptor)bd).getSmallCustomizerClass();
                	}                    
                	if (customizerClass == null) {
                		customizerClass = bd.getCustomizerClass();
                	}
                    if ( customizerClass == null ) {
                        errMsg = "No Customizer class found" + andBeanClass;
                    }
                    else {
                        try {
                            Customizer customizer = ( Customizer )
                                customizerClass.newInstance();
                            try {
                                // The customizer is returned only once setObject has succeeded. If
                                // setObject fails, the new instance is dropped.
                                customizer.setObject( bean );
                                return customizer;
                            }
                            catch ( Exception e ) {
                                anException = e;
                                errMsg = "Error invoking "
                                    + customizerClass.getName()
                                    + ".setObject( "
                                    + bean.getClass().getName()
                                    + " "
                                    + bean
                                    + " )";
                            }
                        }
                        catch ( Exception e ) {
                            anException = e;
                            errMsg = "Could not in instantiate Customizer class " +
                                customizerClass.getName()
                                + andBeanClass;
                        }
                    }
                }
                catch ( Exception e ) {
                    anException = e;
                    errMsg = "No BeanDescriptor found" + andBeanClass;
                }
            }
            catch ( Exception e ) {
                anException = e;
                errMsg = "No BeanInfo found" + andBeanClass;
            }
        }
        catch ( Exception e ) {
            anException = e;
            errMsg = "Could not Introspect" + andBeanClass;
        }
        LxLogMgr.logError( errMsg, "LxBeanUtility.getCustomizer", null,
            anException );
        // Unchecked, so callers of getCustomizer are not forced to catch it.
        throw new LxCustomizerNotFoundException( errMsg, bean.getClass() );
    }
}
