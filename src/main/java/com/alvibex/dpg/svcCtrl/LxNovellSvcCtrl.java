package com.alvibex.dpg.svcCtrl;

import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.nativex.LxNWUtils;

/**
 *  LxNovellSvcCtrl provides methods for manipulating the Novell Console Services.
 *  These may originate from Native X or ML1.1.
 *
 * @see         com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxUnixSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWin9xSvcCtrl
 * @see         com.alvibex.dpg.svcCtrl.LxWinNtSvcCtrl
 */
public class LxNovellSvcCtrl extends LxBaseSvcCtrl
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
	 *  LxNovellSvcCtrl instances are constructed by LxBaseSvcCtrl#getController().
	 *
	 * @param fileOrSvcName		  name of service or startup file
	 *
	 * @see  com.alvibex.dpg.svcCtrl.LxBaseSvcCtrl#getController
	 */
	LxNovellSvcCtrl( String fileOrSvcName )
	{
		super( fileOrSvcName );

		// "EM" and "UIA" mark legacy ML1.1 services; the comparison is exact and case-sensitive.
		m_m1Service = ( fileOrSvcName.equals( "EM" ) || fileOrSvcName.equals( "UIA" ) );
	}


	//======================================================================================
	//
	//
	//
	//                      S E R V I C E    C O N T R O L L E R    M E T H O D S
	//
	//
	//
	//======================================================================================


	/**
	 *  Start the service associated with the receiver.  Legacy ML1.1 services
	 *  cannot be started this way.
	 *
	 * @throws      LxServiceException
	 */
	public void start()
		throws LxServiceException
	{
		if( ! isM1Service() )
		{
			// Only non-ML1.1 services are started through the NetWare utilities.
			LxNWUtils.startService( getName() );
		}
		else
		{
			throw new LxServiceException(
				"Cannot start ML1.1 '" + getName() + "' service in this manner!" );
		}
	}


	/**
	 *  Signal the service associated with the receiver to terminate.
	 *
	 * @throws      LxServiceException
	 */
	public void stop()
		throws LxServiceException
	{
		if( ! isM1Service() )
		{
			LxNWUtils.stopService( getName() );
			// The result of the wait is ignored, so stop() may return while the service is still
			// running. An ML1.1 service is silently left untouched.
			waitForStop();
		}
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
		if( ! isM1Service() )
		{
			// Only the product's default service name from resource 16 can be queried; any other
			// name throws.
			String svcname = LxProductResources.rb.getString( 16 );
			if( getName().equals( svcname ) )
			{
				 return LxNWUtils.isServiceRunning( getName() );
			}
			else
			{
				throw new LxServiceException( "Unsupported service '" + getName() + "'" );
			}
		}
		else
		{
			// ML1.1 services are always reported as not running, whatever their actual state.
			return false;
		}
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


	/**
	 *  Override of LxBaseSvcCtrl method.
	 *
	 * @return      boolean indicating whether the service terminated
	 *
	 * @throws      LxServiceException
	 */
	protected boolean waitForStop()
		throws LxServiceException
	{
		// Wait a maximum of 30 seconds for console service to stop
		for( int i = 0; i < 30; i++ )
		{
			try
			{
				Thread.sleep( 1000 );
			}
			catch( InterruptedException e ) {}

			if( ! isRunning() )
			{
				return true;
			}
		}

		return false;
	}


}	// LxNovellSvcCtrl
