package com.alvibex.dpg.device.esp;

public class LxEspProtocol extends LxEspInterface {
	private long m_timeOut = 100;

	protected boolean initAttr(LxEspDriver driver) {
		// set default timeout
		m_timeOut = 100;
		// The driver's transaction timeout takes the value just reset to 100, before any poll can
		// lower it.
		driver.setTransactionTimeout(getServerTimeout());
		return super.initAttr(driver);
	}

	protected boolean updateCache(LxEspDriver driver) {
		boolean retVal = super.updateCache(driver);
		if (true == retVal) {
			int msb, lsb;
			// poll response time
			msb = 0x0FF & m_cache[12];
			lsb = 0x0FF & m_cache[13];
			// Big-endian pair from bytes 12..13; e.g. 0x00, 0x32 gives 50.
			int xxx = (256 * msb) + lsb;
			if (xxx >0 && xxx <100) {
				// only values between 1 and 99 replace the current timeout
				m_timeOut = xxx;
			}
		}
		return retVal;
	}

	protected int getInterFaceID() {
		int x = -125;
		return x;
	}

	protected int getServerState() {
		int retVal = 0;
		if (null != m_cache) {
			/* Server state is bytes 10..11 */
			int msb =   0x0FF & m_cache[10];
			int lsb =   0x0FF & m_cache[11];
			retVal = (256 * msb) + lsb;
		}
		return retVal;
	}

	protected boolean readServerState(LxEspDriver driver) {
		boolean retVal = false;

		// update server state input into cache
		if (null != m_cache) {
			// lock the port to make sure there is not transaction in progress
			driver.lock();

			// The response is written into the shared m_response buffer, and its first two bytes
			// are copied into the cache below.
			int iRetVal = driver.readTransaction(
			  getInterFaceID(), 5, 1, m_response);
			// unlock the port to allow other traffic
			driver.unlock();

			if (iRetVal > 0) {
				// copy the response into the cache at the attribute location.
				System.arraycopy(m_response, 0, m_cache, 10, 2);
				retVal = true;
			}
		}
		return retVal;
	}

	public long getServerTimeout() {
		return m_timeOut;
	}

	public boolean isCompatibleWithVersion(byte vid) {
		/* Server version is bytes 2..3 */
		// compatible only while the server version is greater than vid
		if (vid >= ((0x0FF & m_cache[2]) * 256) + (0x0FF & m_cache[3])) {
			return false;
		}
		return true;
	}
}
