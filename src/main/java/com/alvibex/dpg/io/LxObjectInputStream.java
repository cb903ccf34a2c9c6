package com.alvibex.dpg.io;

import com.alvibex.dpg.fnd.LxJarPlugInMgr;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * An object input stream that also finds classes of the local plug-in jars, plus the
 * readResolve lookup used when objects are rebuilt from stored info.
 */
public class LxObjectInputStream extends ObjectInputStream
{
    /** Cached in place of a missing method, since a Hashtable holds no null. */
    private static final Object NO_METHOD = new Object();

    public LxObjectInputStream( InputStream in ) throws IOException
    {
        super( in );
    }

    /**
     * Classes the default lookup cannot find are tried in the local plug-in jars. A
     * ClassNotFoundException from that second lookup reaches the caller.
     */
    protected Class resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
    {
        try
        {
            return super.resolveClass( desc );
        }
        catch ( ClassNotFoundException e )
        {
            // With false, the class is loaded without running its static initializers, as the
            // default lookup also does.
            return Class.forName( desc.getName(), false, LxJarPlugInMgr.getLocalPlugInClassLoader() );
        }
    }

    /**
     * The readResolve method that serialization would call on objects of this class (declared
     * in the class, or inherited when not private), or null. Results are kept in the cache.
     */
    public static Method getReadResolveMethod( Class cl, Hashtable cache )
    {
        // The caller owns the cache. Two threads may search the same class at once, and both then
        // store an equivalent answer.
        Object found = cache.get( cl );
        if ( found == null )
        {
            found = NO_METHOD;
            for ( Class c = cl; c != null; c = c.getSuperclass() )
            {
                try
                {
                    Method m = c.getDeclaredMethod( "readResolve", new Class[0] );
                    int mods = m.getModifiers();
                    // Only the first class up the chain that declares readResolve counts. A static
                    // one, or a private one in a superclass, ends the search with no method.
                    if ( !Modifier.isStatic( mods ) && ( c == cl || !Modifier.isPrivate( mods ) ) )
                    {
                        // Made accessible so that private, protected or package methods can be
                        // invoked from here.
                        m.setAccessible( true );
                        found = m;
                    }
                    break;
                }
                catch ( NoSuchMethodException e ) {}
            }
            cache.put( cl, found );
        }
        return ( found == NO_METHOD ) ? null : (Method) found;
    }

    public static Object invokeReadResolveMethod( Object obj, Method readResolve ) throws ObjectStreamException
    {
        try
        {
            return readResolve.invoke( obj, new Object[0] );
        }
        catch ( InvocationTargetException e )
        {
            // An ObjectStreamException thrown by readResolve passes through unchanged. Any other
            // exception or error is wrapped in InvalidObjectException with its text.
            if ( e.getTargetException() instanceof ObjectStreamException )
                throw (ObjectStreamException) e.getTargetException();
            throw new InvalidObjectException( "readResolve failed: " + e.getTargetException() );
        }
        catch ( IllegalAccessException e )
        {
            throw new InvalidObjectException( "readResolve not accessible: " + e );
        }
    }
}
