package com.alvibex.dpg.svcCtrl;

import com.alvibex.dpg.nativex.LxWinNtUtils;

/**
 *  LxWinNtSvcCtrl provides methods for manipulating NT services.
 *
 * @see         com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxNovellSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxUnixSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWin9xSvcCtrl
 *
 */
public class LxWinNtSvcCtrl extends LxBaseSvcCtrl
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
	 *  LxWinNtSvcCtrl instances are constructed by LxBaseSvcCtrl#getController().
	 *
	 * @param svcName		name of service or startup file
	 *
	 * @see  com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl#getController
	 */
	LxWinNtSvcCtrl( String svcName )
	{
		super( svcName );
		m_m1Service = ( svcName.equals( "EM" ) || svcName.equals( "UIA" ) );

		// Establish filename of service control file
		if( isM1Service() )
		{
			if( svcName.equals( "UIA" ) )
			{
				// On NT, ML1.1 services are registered under service names that differ from their
				// executable names.
				setName( "LxNTUIAService" );
				setSvcFilename( "SiteNet_UPS.exe" );
			}
			else
			{
				setName( "LxNTEventMgrService" );
				setSvcFilename( "SiteNet_EM.exe" );
			}
		}
		else
		{
			setSvcFilename( svcName + ".exe" );
		}
	}


	//======================================================================================
	//
	//
	//
	//                        S E R V I C E   C O N T R O L L E R   M E T H O D S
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
		LxWinNtUtils.startService( getName() );
	}


	/**
	 *  Signal the service associated with the receiver to terminate.
	 *
	 * @throws      LxServiceException
	 */
	public void stop()
		throws LxServiceException
	{
		// Unlike the other controllers, this stop() does not call waitForStop(), so it may return
		// before the service has stopped.
		LxWinNtUtils.stopService( getName() );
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
		return LxWinNtUtils.isServiceRunning( getName() );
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


}	// LxWinNtSvcCtrl
