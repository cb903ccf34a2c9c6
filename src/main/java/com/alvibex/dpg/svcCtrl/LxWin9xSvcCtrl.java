package com.alvibex.dpg.svcCtrl;

import com.alvibex.dpg.nativex.LxWin9xUtils;

/**
 *  LxWin9xSvcCtrl provides methods for manipulating W95|98|ME services.
 *
 * @see         com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxNovellSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxUnixSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWinNtSvcCtrl
 *
 */
public class LxWin9xSvcCtrl extends LxBaseSvcCtrl
{
	//
	// Data members
	//

	/** flag identifying a legacy ML1.1 service */
	private boolean m_m1Service;


	//
	// Construction
	//

	/**
	 *  LxWin9xSvcCtrl instances are constructed by LxBaseSvcCtrl#getController().
	 *
	 * @param fileOrSvcName		  name of service or startup file
	 *
	 * @see  com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl#getController
	 */
	LxWin9xSvcCtrl( String fileOrSvcName )
	{
		super( fileOrSvcName );

		m_m1Service = ( fileOrSvcName.equals( "EM" ) || fileOrSvcName.equals( "UIA" ) );

		// Establish filename of service control file
		if( isM1Service() )
		{
			// ML1.1 services get fixed Win9x service names and executables in place of the name
			// that was passed in.
			if( fileOrSvcName.equals( "UIA" ) )
			{
				setName( "SiteNet_UPS" );
				setSvcFilename( "SiteNet_UPS.exe" );
			}
			else
			{
				setName( "SiteNet_EM" );
				setSvcFilename( "SiteNet_EM.exe" );
			}
		}
		else
		{
			// The control file is the name with ".exe" appended, in the directory of the name that
			// was passed in, if it had one.
			setSvcFilename( fileOrSvcName + ".exe" );
		}
	}


	//======================================================================================
	//
	//
	//
	//                       S E R V I C E    C O N T R O L L E R    M E T H O D S
	//
	//
	//
	//======================================================================================


	/**
	 *  Start the service associated with the receiver.
	 *
	 * @throws      LxServiceException
	 */
	public void start()
		throws LxServiceException
	{
		// getName() may differ from the name passed to the constructor for ML1.1 services.
		LxWin9xUtils.startService( getName() );
	}


	/**
	 *  Signal the service associated with the receiver to terminate.
	 *
	 * @throws      LxServiceException
	 */
	public void stop()
		throws LxServiceException
	{
		LxWin9xUtils.stopService( getName() );
		waitForStop();
	}


	/**
	 *  Get the running state of the service.
	 *
	 * @return      boolean indicating whether the service is running
	 *
	 * @throws      LxServiceException
	 */
	public boolean isRunning()
		throws LxServiceException
	{
		return LxWin9xUtils.isServiceRunning( getName() );
	}


	/**
	 *  Determine if subject is a ML 1.1 service.
	 *
	 * @return      flag indicating current service is a legacy M1 service
	 */
	public final boolean isM1Service()
	{
		return m_m1Service;
	}


}	// LxWin9xSvcCtrl
