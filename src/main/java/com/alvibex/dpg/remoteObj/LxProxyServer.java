package com.alvibex.dpg.remoteObj;

import com.alvibex.dpg.beans.LxBeanUtility;
import com.alvibex.dpg.fnd.LxSystem;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.gui.proxy.LxProxyUtils;
import com.alvibex.dpg.io.LxFileUtility;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.log.LxPrintStreamCapture;
import com.alvibex.dpg.utility.LxAssassin;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Server that executes proxy requests read as serialized objects from
 * standard input and writes the results to standard output.
 *
 * The code in this class always runs on the remote system.
 */

public final class LxProxyServer 
{
   /**
    * Abend Code if unrecoverable error occurs.
    */

   public static int INTERNAL_ERROR = -999;

   /**
    * Termination code for any regular shutdown.
    */

   public static int NORMAL_TERMINATION = 0;

   /**
    * How often the assassin requires a kiss, in milliseconds.
    */

   public static long PULSE_FREQUENCY = 5 * 60 * 1000;

   /**
    * My identifier.
    */

   private final LxServerID m_serverID = new LxServerID();

   /**
    * Objects that have already been sent.
    *
    * <P>Maps {@link LxProxy} keys to object values.</P>
    */

   private Hashtable m_objects = new Hashtable();

   /**
    * Handles for objects that have already been seen.
    *
    * <P>Maps objects to {@link LxProxy} values.</P>
    */

   private Map m_handles = Collections.synchronizedMap(new IdentityHashMap());

   /**
    * Assassin to exterminate code.
    */

   private LxAssassin m_assassin
      = new LxAssassin(PULSE_FREQUENCY * 2, "Assasin");

   /**
    * Priority for all threads.
    */

   private static int s_threadPriority = Thread.currentThread().getPriority();

   /**
    * Indicates if AWT/windowing environment is available.
    *
    * <P>If the windowing environment is not available, then it may not be
    * possible to execute certain commands.</P>
    *
    * <P><B>Use {@link #checkAWT()} to set this flag.</B></P>
    */

   boolean m_isAWTPresent = false;

   /**
    * Thread that checks if AWT is available.
    */

   LxThread m_threadCheckAWT;

   /**
    * Group for check AWT threads.
    */

   ThreadGroup m_threadGroupCheckAWT = new ThreadGroup("CheckAWT");

   /**
    * Index for thread names.
    */

   private int m_checkAWTIndex;

   /**
    * Entrypoint.
    */

   public static void main(String[] args)
      throws java.io.IOException
   {

      /*
       * Lower the priority of the bootstrap thread.
       */

      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

      /*
       * Set up the home directory according to arguments.
       */

      String homeDir = "";

      if (args.length > 0)
      {
         homeDir = LxStringUtility.unmangle(args[0]);
         homeDir = homeDir + LxSystem.FILE_SEPARATOR;
      }

      LxSystem.setProcessName("proxyServer");

      LxFileUtility.setHomeDir(new java.io.File(homeDir));

      LxLogMgr.setUseLastChanceLogger(true);

      LxProxyServer proxyServerX = new LxProxyServer();

      proxyServerX.run();
   }

   /**
    * Constructor.
    */

   protected LxProxyServer()
   {
      super();

      m_assassin.setPriority(s_threadPriority);

      m_assassin.start();
   }

   /**
    * Main runnable method.
    */

   protected void run()
   {
      try
      {
         /*
          * Create output stream.
          */

         ObjectOutputStream output =
            new ObjectOutputStream
            (new BufferedOutputStream(System.out, 50 * 1024));

         /*
          * Start capturing System.out and System.err.
          */

         LxPrintStreamCapture.startOutputCapture(null);
         LxPrintStreamCapture.startErrorCapture(null);

         /*
          * Write server identifier to client.
          */

         output.reset();
         output.writeObject(getServerID());
         output.flush();

         /*
          * Wait for requests from client.
          */

         ObjectInputStream input =
            new ObjectInputStream
            (new BufferedInputStream(System.in, 50 * 1024));

         int requestCount = 0;

         for (;;)
         {
            /*
             * Read the request from the client.
             */

            Thread.yield();
            final LxProxyRequest request = (LxProxyRequest) input.readObject();

            /*
             * Acknowledge the request, holding the output stream lock.
             */

            synchronized (proxyServerClass != null ? proxyServerClass :
               (proxyServerClass =
                  classForName("com.alvibex.dpg.remoteObj.LxProxyServer")))
            {
               output.reset();
               output.writeObject(new LxAck(request.getID(), getServerID()));
               output.flush();
            }

            /*
             * Handle/execute the request in a separate thread, so that
             * reading the stream continues meanwhile.
             */

            LxThread requestHandlingThread = new LxThread("Request Handler "
               + (requestCount++))
            {
               protected void doTask()
               {
                  try
                  {
                     /*
                      * Handle request.
                      */

                     LxProxyRequest handledRequest
                        = LxProxyServer.this.handleRequest(request.duplicate());

                     /*
                      * Synchronize around output stream to prevent
                      * interleaved writes.
                      */

                     synchronized (proxyServerClass != null ? proxyServerClass :
                        (proxyServerClass = classForName
                        ("com.alvibex.dpg.remoteObj.LxProxyServer")))
                     {
                        /*
                         * Write response to client.
                         */

                        output.reset();
                        output.writeObject(handledRequest);
                        output.flush();

                        /*
                         * Terminate if the windowing environment is not
                         * available.
                         */

                        if
                        (
                              handledRequest.getException() != null
                           && handledRequest.getException()
                              instanceof LxNoAwtException
                        )
                        {
                           Thread.sleep(3000);

                           System.exit(LxProxyServer.INTERNAL_ERROR);
                        }
                     }
                  }
                  catch (Throwable t)
                  {
                     System.exit(LxProxyServer.INTERNAL_ERROR);
                  }
               }
            };

            requestHandlingThread.setPriority(s_threadPriority);
            requestHandlingThread.start();
         }
      }
      catch (Throwable t)
      {
         System.exit(LxProxyServer.INTERNAL_ERROR);
      }
   }

   /**
    * Handle/execute the given request.
    *
    * <P>Always return the given request to allow for requests to be
    * transformed prior to transmission back to the client.</P>
    */

   protected LxProxyRequest handleRequest(LxProxyRequest request)
   {
      try
      {
         /*
          * Keep assassin alive.
          */

         m_assassin.keepAlive();

         /*
          * Verify if proper remote server is being invoked (if applicable).
          */

         if (request instanceof LxObjectRequest)
         {
            LxProxy proxy = ((LxObjectRequest) request).getHandle();

            if
            (
                  proxy != null
               && (! getServerID().equals(proxy.getRemoteServerID()))
            )
            {
               throw new LxIncorrectProxyServerException
                  (proxy.getRemoteServerID(), getServerID());
            }
         }

         /*
          * Check if AWT/windowing environment is present in the remote system.
          *
          * This essentially prevents any progress on the remote system if the
          * system is misconfigured, headless, etc.
          */

         if (! (request instanceof LxNullRequest))
         {
            checkAWT();
         }

         /*
          * Null requests need no further handling.
          */

         if (request instanceof LxNullRequest)
         {
         }

         /*
          * Handle object creation as a special case.
          */

         else if (request instanceof LxNewObjectRequest)
         {
            LxNewObjectRequest newObjectRequest
               = (LxNewObjectRequest) request;

            Object[] params
               = unwrapHandles(newObjectRequest.getParameters());

            Class[] paramClasses = LxProxyUtility.getObjectClasses(params);

            /*
             * Find matching constructor and use it to create new object.
             */

            Constructor objectConstructor
               = LxProxyUtility.findConstructor
                  (newObjectRequest.getObjectClass(), paramClasses);

            newObjectRequest.setHandle
            (
               getHandle(objectConstructor.newInstance(params))
            );
         }

         /*
          * Handle method invocations as a special case.
          */

         else if (request instanceof LxMethodInvocationRequest)
         {
            LxMethodInvocationRequest methodInvocationRequest
               = (LxMethodInvocationRequest) request;

            /*
             * Get object to invoke method on.
             */

            Object object
            =
               request instanceof LxStaticMethodInvocationRequest
            ?
               null
            :
               getObject(methodInvocationRequest.getHandle())
            ;

            /*
             * Invoke method.
             */

            Object[] params
               = unwrapHandles(methodInvocationRequest.getParameters());

            Class[] paramClasses = LxProxyUtility.getObjectClasses(params);

            Method method
               = LxBeanUtility.findMethod
                  (methodInvocationRequest.getObjectClass(),
                   methodInvocationRequest.getMethod(), paramClasses);

            Object value = method.invoke(object, params);

            /*
             * Register the return value.
             */

            methodInvocationRequest.setReturnValue(getHandle(value));
         }

         /*
          * Handle object freeing as a special case.
          */

         else if (request instanceof LxFreeObjectRequest)
         {
            LxFreeObjectRequest freeRequest = (LxFreeObjectRequest) request;

            removeObject(freeRequest.getHandle());
         }

         /*
          * Handle object value queries as a special case.
          */

         else if (request instanceof LxGetObjectValueRequest)
         {
            LxGetObjectValueRequest getValueRequest
               = (LxGetObjectValueRequest) request;

            getValueRequest.setValue
            (
               (java.io.Serializable) getObject(getValueRequest.getHandle()));
         }

         /*
          * Handle object verification requests.
          */

         else if (request instanceof LxObjectVerificationRequest)
         {
            /*
             * Nothing to do beyond the checks above.
             */
         }

         /*
          * Handle termination requests.
          */

         else if (request instanceof LxTerminateProxyServerRequest)
         {
            System.exit(NORMAL_TERMINATION);
         }
      }
      catch (Throwable t)
      {
         request.setException(t);
      }

      return request;
   }

   /**
    * Set the object to which the given handle refers.
    *
    * @param handle Handle to which to set the value.
    * @param object Object value.
    *
    * @exception IllegalArgumentException is thrown if the given handle should
    * not have its value set.
    */

   protected void setObject(LxProxy handle, Object object)
      throws IllegalArgumentException
   {
      if (handle instanceof LxProxyNullHandle)
      {
         if (object != null)
         {
            throw new IllegalArgumentException
               ("attempt to set value " + object + " to " + handle);
         }
      }
      else if (handle instanceof LxProxyPrimitiveObjectHandle)
      {
         throw new IllegalArgumentException
            ("attempt to set value " + object + " to " + handle);
      }
      else
      {
         m_objects.put(handle, object);
         m_handles.put(object, handle);
      }
   }

   /**
    * Get the object to which the given handle refers.
    *
    * @param handle Handle of interest.
    *
    * @return null if the given handle does not refer to an object.
    */

   protected Object getObject(LxProxy handle)
   {
      if (handle instanceof LxCachedObjectHandle)
      {
         return ((LxCachedObjectHandle) handle).getCachedValue();
      }

      return m_objects.get(handle);
   }

   /**
    * Remove the object to which the given handle refers.
    */

   protected void removeObject(LxProxy handle)
   {
      Object object = m_objects.get(handle);
      m_objects.remove(handle);
      m_handles.remove(object);
   }

   /**
    * Get the handle for the given object, where one exists.
    *
    * <P>This method will register the object if it has not yet been seen.</P>
    *
    * @param object Object for which to get handle.
    */

   protected LxProxy getHandle(Object object)
   {
      /*
       * If null, simply return the null handle.
       */

      if (object == null)
      {
         return new LxProxyNullHandle(this);
      }
      else
      {
         /*
          * See if the object has already been seen.
          */

         LxProxy handle = (LxProxy) m_handles.get(object);

         /*
          * If not already seen the object, set up a handle for it.
          */

         if (handle == null)
         {
            /*
             * Create primitive object handle wrapper.
             */

            if (LxProxyPrimitiveObjectHandle.isPrimitiveWrapper(object))
            {
               handle = new LxProxyPrimitiveObjectHandle
                  (this, (java.io.Serializable) object);
            }

            /*
             * Create object handle.
             */

            else
            {
               handle = new LxProxy(this, object.getClass());
               setObject(handle, object);
            }
         }

         return handle;
      }
   }

   /**
    * Unwrap the given handle to return the object it refers to.
    */

   protected Object unwrapHandle(Object handle)
   {
      if (handle instanceof LxProxy)
      {
         return getObject((LxProxy) handle);
      }

      return handle;
   }

   /**
    * Wrap the given object to replace it with an object handle.
    */

   protected Object wrapHandle(Object object)
   {
      if (object != null)
      {
         LxProxy handle = getHandle(object);

         if (handle != null)
         {
            return handle;
         }
      }

      return object;
   }

   /*
    * Unwrap the given handles to return the objects they refer to.
    */

   protected Object[] unwrapHandles(Object[] genericHandles)
   {
      Object[] objects = genericHandles.clone();

      for (int i = 0; i < objects.length; i++)
      {
         objects[i] = unwrapHandle(objects[i]);
      }

      return objects;
   }

   /**
    * Wrap the given objects to replace them with object handles.
    */

   protected Object[] wrapHandles(Object[] objects)
   {
      Object[] handles = objects.clone();

      for (int i = 0; i < objects.length; i++)
      {
         handles[i] = wrapHandle(objects[i]);
      }

      return handles;
   }

   /**
    * Get the ID of this server.
    */

   protected LxServerID getServerID()
   {
      return m_serverID;
   }

   /**
    * Check if AWT/windowing environment is present in the system.
    *
    * <P>This method spawns a thread to execute an AWT/windowing function and
    * waits up to 60 seconds for the test to return.  If there is a windowing
    * environment, then the check completes and the thread exits.</P>
    *
    * @exception LxNoAwtException is thrown if the AWT/windowing environment is
    * not available.
    *
    * @exception InterruptedException is thrown if the thread was interrupted
    * for some unforeseen reason.
    */

   protected final synchronized void checkAWT()
      throws LxNoAwtException, InterruptedException
   {
      /*
       * If AWT is already present, then nothing to do.
       */

      if (m_isAWTPresent)
      {
         return;
      }

      /*
       * If AWT not present, but previous thread still hasn't exited, then
       * this suggests we're still waiting for AWT to become available.  We
       * therefore treat this exactly as if the timeout had occurred, given
       * that this is an identical situation.
       */

      if (m_threadCheckAWT != null && m_threadCheckAWT.isAlive())
      {
         throw new LxNoAwtException("Unable to access windowing environment");
      }

      /*
       * Okay to start a new AWT check thread.
       */

      m_threadCheckAWT = new LxThread
         (
            m_threadGroupCheckAWT,
            "AWT_Check" + (m_checkAWTIndex++)
         )
      {
         protected void doTask()
         {
            m_isAWTPresent = false;

            try
            {
               /*
                * Query the default toolkit.
                *
                * This will throw an error if the AWT/windowing
                * environment is not available.
                */

               Toolkit.getDefaultToolkit().getScreenSize();

               /*
                * Set the service GUI look and feel.
                */

               LxProxyUtils.setServiceGuiLAF(false);

               /*
                * If this point is reached, then AWT is present.
                */

               m_isAWTPresent = true;
            }

            /*
             * Kill any other pending AWT check threads if they exist.  The
             * check against the current check thread avoids killing it.
             */

            catch (Throwable t1)
            {
               Thread threadsx[] = new Thread[2 * m_threadGroupCheckAWT.activeCount()];

               int nThreads = m_threadGroupCheckAWT.enumerate(threadsx);

               for (int i = 0; i < nThreads; i++)
               {
                  Thread threadx = threadsx[i];

                  if (threadx != m_threadCheckAWT)
                  {
                     threadx.stop();
                  }
               }
            }
         }
      };

      m_threadCheckAWT.start();

      /*
       * Wait for the AWT response, which can be slow.
       */

      m_threadCheckAWT.join(60 * 1000);

      /*
       * If AWT is not present, throw an exception.
       */

      if (! m_isAWTPresent)
      {
         throw new LxNoAwtException("Unable to access windowing environment");
      }
   }

   /**
    * Unique identifier for the server.
    */

   final static class LxServerID
      implements java.io.Serializable
   {
      final Long m_creationTime;

      LxServerID()
      {
         super();

         m_creationTime = new Long(System.currentTimeMillis());
      }

      public String toString()
      {
         return "" + m_creationTime;
      }

      public int hashCode()
      {
         return m_creationTime.hashCode();
      }

      public boolean equals(Object x)
      {
         return (x instanceof LxServerID) && hashCode() == x.hashCode();
      }
   }

   /**
    * Server acknowledgement object.
    *
    * <P>This object always include the ID of theRequest that it is ACKing and
    * the LxServerID of the sender </P>
    */

   final static class LxAck
      implements java.io.Serializable
   {
      final java.io.Serializable m_requestID;

      final LxServerID m_serverID;

      LxAck(java.io.Serializable requestID, LxServerID serverID)
      {
         super();

         m_requestID = requestID;
         m_serverID = serverID;
      }

      public java.io.Serializable getRequestID()
      {
         return m_requestID;
      }

      public LxServerID getServerID()
      {
         return m_serverID;
      }

      public String toString()
      {
         return "ACK:" + getRequestID();
      }
   }

   static Class proxyServerClass;
   
   static Class classForName(String className) {
      try {
        return Class.forName(className) ;
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
