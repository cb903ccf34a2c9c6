package com.alvibex.dpg.svcCtrl;

import com.alvibex.dpg.fnd.LxPlatform;
import com.alvibex.dpg.i18n.LxProductResources;

import java.io.File;
import java.io.IOException;

/**
 *  LxBaseSvcCtrl is the abstract base class for all platform service controllers.
 *  Use getController() to obtain a controller appropriate to the current platform.
 *
 * @see         LxNovellSvcCtrl
 * @see         LxUnixSvcCtrl
 * @see         LxWin9xSvcCtrl
 * @see         LxWinNtSvcCtrl
 */
public abstract class LxBaseSvcCtrl
{
	//
	// Data members
	//

	/** name of service */
	private String m_serviceName;

	/** File object for service control file */
	private File m_svcFileObj;


	//
	// Construction
	//

	/**
	 *  Provide a service controller for the named service or standard startup file.
	 *  This class determines the location of the service control files.  On a
	 *  <i>NetWare</i> platform, the service control file is the logical name of the
	 *  NetWare control file.  On Linux/Unix, it is the service name for the desired
	 *  start script without the leading <i>SxxName</i>.
	 *
	 * @param fileOrSvcName     name of service or startup file
	 */
	protected LxBaseSvcCtrl( String fileOrSvcName )
	{
		// The name is set before the file object so getName() is valid as soon as the base
		// constructor returns; subclasses may replace it later with setName().
		setName( fileOrSvcName );
		// A bare name such as "EM" gives a File with no parent, so getSvcDirectory() returns null
		// until a subclass calls setSvcDirectory().
		m_svcFileObj = new File( fileOrSvcName );
	}


	//======================================================================================
	//
	//
	//
	//                   S T A T I C    S E R V I C E    C O N T R O L L E R
	//
	//
	//
	//======================================================================================


	/**
	 *  Get the service controller for the product's default service
	 *  based on the current platform.
	 *
	 * @return      base service controller appropriate to current platform
	 *
	 * @throws      LxServiceException
	 */
	public static final LxBaseSvcCtrl getController()
		throws LxServiceException
	{
		// The default service name comes from product resource 16; LxNovellSvcCtrl.isRunning()
		// accepts only this same name.
		return getController( LxProductResources.rb.getString( 16 ) );
	}


	/**
	 *  Get the service controller for the named service or control file
	 *  based on the current platform.
	 *
	 * @param fileOrSvcName     name of service or startup file
	 *
	 * @return      base service controller appropriate to current platform
	 *
	 * @throws      LxServiceException
	 */
	public static final LxBaseSvcCtrl getController( String fileOrSvcName )
		throws LxServiceException
	{
		LxBaseSvcCtrl	ctrl;
		// All three platform values are read up front even though each branch tests only one of
		// them.
		int				execPlatform = LxPlatform.getExecPlatform();
		int				targetPlatform = LxPlatform.getTargetPlatform();
		int				execPlatformGroup = LxPlatform.getExecPlatformGroup();

		// Check for Novell before native
		if( 6 == targetPlatform )
		{
			// The target platform is tested before the exec platform, so a NetWare target gets the
			// Novell controller whatever host runs the code.
			ctrl = new LxNovellSvcCtrl( fileOrSvcName );

		}
		// Check for Windows before Unix
		else if( 1 == execPlatform )
		{
			// Windows exec values are tested before the Unix group value, so a platform that
			// matched both would get a Windows controller.
			ctrl = new LxWinNtSvcCtrl( fileOrSvcName );
		}
		else if( 2 == execPlatform )
		{
			ctrl = new LxWin9xSvcCtrl( fileOrSvcName );
		}
		else if( -3 == execPlatformGroup )
		{
			// Unix is chosen by platform group, not by exact platform; LxUnixSvcCtrl then rejects
			// any exec platform it does not list.
			ctrl = new LxUnixSvcCtrl( fileOrSvcName );
		}
		else
		{
			// No controller is returned for any other platform; callers always get either a
			// controller or this exception.
			throw new LxServiceException( "Unsupported platform." );
		}

		return ctrl;
	}


	//======================================================================================
	//
	//
	//
	//                    S E R V I C E    C O N T R O L L E R    M E T H O D S
	//
	//
	//
	//======================================================================================


	/**
	 *  Start the service associated with the receiver.
	 *
	 * @throws      LxServiceException
	 */
	public abstract void start()
		throws LxServiceException;


	/**
	 *  Signal the service associated with the receiver to terminate.  Derived
	 *  implementations should ensure that interim timing is acceptable to the
	 *  service being shutdown.
	 *
	 * @throws      LxServiceException
	 */
	public abstract void stop()
		throws LxServiceException;


	/**
	 *  Get the running state of the service.
	 *
	 * @return      boolean indicating whether the service is running
	 *
	 * @throws      LxServiceException
	 */
	public abstract boolean isRunning()
		throws LxServiceException;


	/**
	 *  Get the receiver's service name.
	 *
	 * @return      name of service
	 */
	public final String getName()
	{
		return m_serviceName;
	}


	/**
	 *  Set the receiver's service name.
	 *
	 * @param name name of service
	 */
	protected final void setName( String name )
	{
		m_serviceName = name;
	}


	/**
	 *  Get the receiver's service control filespec with full path.
	 *
	 * @return      absolute service filespec
	 */
	public final String getSvcFilespec()
	{
		// The absolute path is resolved against the current working directory when the stored file
		// is relative.
		return m_svcFileObj.getAbsolutePath();
	}


	/**
	 *  Get the receiver's absolute path to the concrete service control file
	 *  name following the canonical resolution of all symbolic links.
	 *
	 * @return      real canonical filespec of service control file
	 */
	public final String getRealSvcFilespec()
	{
		String realFilespec;

		try
		{
			// Canonical resolution follows symbolic links and may fail with an I/O error.
			realFilespec = m_svcFileObj.getCanonicalPath();
		}
		catch( IOException e )
		{
			// On failure the unresolved absolute path is returned, so this method never throws and
			// never returns null.
			realFilespec = m_svcFileObj.getAbsolutePath();
		}

		return realFilespec;
	}


	/**
	 *  Get the receiver's service control file object.
	 *
	 * @return      File object encapsulating service control file
	 */
	public final File getSvcFileObj()
	{
		return m_svcFileObj;
	}


	/**
	 *  Get the receiver's service control filename without path.
	 *
	 * @return      service control filename without path
	 */
	public final String getSvcFilename()
	{
		return m_svcFileObj.getName();
	}


	/**
	 *  Set the receiver's service control filename while preserving the directory path.
	 *
	 * @param name  service control filename
	 */
	public void setSvcFilename( String name )
	{
		// With no parent directory yet, getParent() is null and the new file is relative, holding
		// only the name.
		m_svcFileObj = new File( m_svcFileObj.getParent(), name );
	}


	/**
	 *  Get the receiver's service startup directory path with no terminating backslash.
	 *
	 * @return      absolute path to start directory
	 */
	public final String getSvcDirectory()
	{
		return m_svcFileObj.getParent();
	}


	/**
	 *  Set the receiver's service startup directory path while preserving the filename.
	 *
	 * @param directory absolute path to start directory
	 */
	public void setSvcDirectory( String directory )
	{
		// The current filename is kept; for example "/etc/init.d" plus "foo" gives
		// "/etc/init.d/foo".
		m_svcFileObj = new File( directory, m_svcFileObj.getName() );
	}


	/**
	 *  Test the receiver's service control file asset for existence.
	 *
	 * @return      boolean indicating whether service control file exists
	 */
	public boolean fileExists()
	{
		return m_svcFileObj.exists();
	}


	/**
	 *  Test the receiver's parent directory for existence.
	 *
	 * @return      boolean indicating whether service startup directory exists
	 */
	public boolean directoryExists()
	{
		// If there is no parent directory, getSvcDirectory() returns null and the File constructor
		// throws a NullPointerException.
		return ( new File( getSvcDirectory() ) ).exists();
	}


	/**
	 *  Wait until the startup task has terminated.  The derived class may
	 *  override if it has more accurate information.
	 *
	 * @return      boolean indicating whether the service terminated
	 *
	 * @throws LxServiceException
	 */
	protected boolean waitForStop()
		throws LxServiceException
	{
		// Wait a maximum of 5 seconds for service to stop
		for( int i = 0; i < 5; i++ )
		{
			try
			{
				// The first check comes only after one second, so even a service that is already
				// stopped takes at least one second here.
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e ) {}

			// An LxServiceException from isRunning() ends the wait and is passed on to the caller.
			if( ! isRunning() )
			{
				return true;
			}
		}

		// False means the service was still running after about 5 seconds, not that stopping
		// failed.
		return false;
	}


	//======================================================================================
	//
	//
	//
	//            O B J E C T    O V E R R I D E S    A N D    C O N V E N I E N C E   M E T H O D S
	//
	//
	//
	//======================================================================================


	public final String toString()
	{
		// The result is "<name>: <absolute filespec>".
		StringBuffer buf = new StringBuffer();

		buf.append( getName() ).append( ": " ).append( getSvcFilespec() );

		return buf.toString();
	}


}	// LxBaseSvcCtrl
