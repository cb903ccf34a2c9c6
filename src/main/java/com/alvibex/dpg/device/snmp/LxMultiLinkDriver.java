/*
 * Builds a named SNMP v1 driver whose settings are restored from and saved to stored configuration
 * under matching keys. Each instance gets a name from a shared counter, and reading a stored
 * configuration moves that counter past the restored number so later instances get new names.
 * Stored settings with format version below 2 have a status interval of 3600 changed to 600, and
 * the version is then marked as 2.
 */
package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectStreamException;

public class LxMultiLinkDriver extends LxSnmpV1Driver implements LxiDeviceProtocolDriver
{
	public static final int STATUS_RATE = 10 * 60;
	private static final String s_nameRoot = "Ml";

	public LxMultiLinkDriver()
	{
		try
		{
			// The number is kept so writeConfiguration can save it and a reload can restore the
			// same name.
			m_nameCount = s_nameCounter;
			setName(s_nameRoot + s_nameCounter++);
		}
		catch(PropertyVetoException ignore)
		{
			LxLogMgr.logError("Error instantiating LxMultiLinkDriver", "LxMultiLinkDriver constructor", null, ignore);
		}
	}

	/**
	 * The fixed "0.0" return comes from this override and does not come from any connection
	 * attempt.
	 */
	public String connect()
	{
		return "0.0";
	}

	public void readConfiguration(LxiStoredInfoReader reader)
		throws ObjectStreamException, PropertyVetoException
	{
		try
		{
			m_nameCount = reader.getIntValue("nameCount");
			// Moves the shared counter past the restored number, so a stored nameCount of 5 with
			// the counter at 3 sets the counter to 6 and the next instance is named "Ml6".
			if(m_nameCount >= s_nameCounter)
				s_nameCounter = m_nameCount + 1;
		}
		catch(LxMissingConfigurationException ignore) {}

		setCommunityString(reader.getStringValue("communityStr"));
		setRequestPort(reader.getIntValue("requestPort"));
		setTrapPort(reader.getIntValue("trapPort"));
		// The two-argument reads fall back to the given default when the key is absent. The reads
		// without a default do not use the optional-key handling shown above.
		setMaxRetries(reader.getIntValue("retries", 2));
		setTransactionTimeout(reader.getIntValue("timeout", 1000));
		setPollInterval(reader.getIntValue("pRate", 30));
		setStatusInterval(reader.getIntValue("sRate", STATUS_RATE));
		setDiscoveryCheckTime(reader.getIntValue("discover", 12));
		// Only configurations written before version 2 with exactly 3600 get 600, which is
		// STATUS_RATE. The version is set to 2 right after, so a saved and reloaded configuration
		// keeps any value.
		if(getPFVersion() < 2 && 3600 == getStatusInterval())
			setStatusInterval(600);
		try
		{
			setPFVersion(2);
		}
		catch (PropertyVetoException e)
		{
			LxLogMgr.logError("Error reading configuration", "LxMultiLinkDriver.readConfiguration", null, e);
		}
	}
	public void writeConfiguration(LxiStoredInfoWriter writer)
		throws IOException
	{
		// Keys and values mirror readConfiguration one for one, so a written configuration reads
		// back unchanged.
		writer.setValue("nameCount", m_nameCount);
		writer.setValue("communityStr", getCommunityString());
		writer.setValue("requestPort", getRequestPort());
		writer.setValue("trapPort", getTrapPort());
		writer.setValue("retries", getMaxRetries());
		writer.setValue("timeout", getTransactionTimeout());
		writer.setValue("pRate", getPollInterval());
		writer.setValue("sRate", getStatusInterval());
		writer.setValue("discover", getDiscoveryCheckTime());
	}
}
