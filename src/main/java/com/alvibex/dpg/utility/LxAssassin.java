package com.alvibex.dpg.utility;

import com.alvibex.dpg.fnd.LxThread;

/**LxAssassin sits around in a thread waiting for you to ping it with keepAlive().
If the ping doesn't happen in the time window, the LxAssassin kills your application.
*/
public class LxAssassin extends LxThread
{
	/**
	 * Set by keepAlive() and cleared at every check, so each polling window needs a fresh ping.
	 */
	private boolean m_isOK;
	private long m_pollingInterval;  /* in msec */

	/** Create an LxAssassin with a given window and an optional name.
	@param pollingInterval - the number of ms before
	the application is killed.
	*/
	public LxAssassin(final long pollingInterval, final String name)
	{
		super(name);
		/* set the time interval */
		m_pollingInterval = pollingInterval;
	}
	
	/**Call this method in a timely manner to avoid being
	assasinated!*/
	final public void keepAlive()
	{
		m_isOK = true;
	}
	
	/** LxAssassin waits around in a thread.  If it doesn't receive
	a keepAlive() in the allowed time window, the vm is
	killed!
	*/
	final protected void doTask()
	{
		try
		{
			for(;;)
			{
				// Sleep first, then check. With a 5000 ms interval, a ping just after a check
				// passes the next check, and with no further ping the check after that kills. So
				// the kill comes 5000 to 10000 ms after the last ping.
				this.sleep(m_pollingInterval);
				synchronized(this)
				{
					if( m_isOK )
					{
						// Clear the flag so a single keepAlive() covers only one window.
						m_isOK = false;
						continue;
					}
					else
					{
						/* ok, user forgot to call .keepAlive()! */
						this.kill();
						
						/* this bad boy is no longer running.  Say bye bye */
						break;
					}
				}							
			}
		}
		catch( InterruptedException ie )
		{
			/* get outta here... */
		}
	}
	/**
	 * Default action ends the VM with status -1. Subclasses override this to do something else.
	 */
	protected void kill()
	{

		/* simply kill the JVM.  if the user wants to do more, he
		should override this method.
		*/
		System.exit( -1 );
	}
}
