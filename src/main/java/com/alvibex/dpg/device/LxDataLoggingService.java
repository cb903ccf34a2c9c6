package com.alvibex.dpg.device;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxThread;
import com.alvibex.dpg.i18n.LxDateFormatter;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.license.LxLicensedCapabilityUtils;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.storedInfo.LxBaseExternalizable;
import com.alvibex.dpg.storedInfo.LxMissingConfigurationException;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.utility.LxStringUtility;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: LxDataLoggingService</p>
 * <p>Description: Service that periodically logs data
 * of a managed device to CSV files</p>
 */
public class LxDataLoggingService extends LxBaseExternalizable {
	/**
	 * System Defaults
	 */
	public static final int DATALOG_INTERVAL = 30; //minutes
	/**
	 * Maximum number of records per file before it is archived; records are counted, not bytes.
	 */
	public static final int DATALOG_MAXFILESIZE = 100;
	/**
	 * Number of numbered history files kept; history ids cycle from 1 to this value.
	 */
	public static final int DATALOG_FILECOUNT = 30;

	/**
	 * LxManagedDevice
	 */
	private LxManagedDevice m_lmd;

	/**
	 * Constants
	 */
	private static final String DATALOG_LASTFILEID_PROPNAME = "dataLogLastFileId";
	private static final String DATALOG_NUMRECS_PROPNAME = "dataLogNumRecs";

	/**
	 * Data members
	 */
	private MyThread m_thread;
	private MyConfigData m_config;
	private int m_dataLogLastFileId;
	private int m_dataLogNumRecs;
	private boolean m_hasStarted;
	private int m_nameCount;

	private static final String s_nameRoot = "DataLog";
	/**
	 * Shared across all instances and never reset, so every service created in this process gets a
	 * distinct name suffix.
	 */
	private static int s_nameCounter = 0;

	/**
	 * Transient data members
	 */
	private transient boolean m_isLogging;

	/**
	 * Constructors.
	 */
	public LxDataLoggingService() {
		try {
			// The counter value is saved before the increment so that writeConfiguration can
			// persist the suffix this instance took.
			m_nameCount = s_nameCounter;
			setName(s_nameRoot + Integer.toString(s_nameCounter++));
		}
		catch (java.beans.PropertyVetoException e) {
			LxLogMgr.logError("Error instantiating LxDataLoggingService",
				"LxDataLoggingService constructor", null, e);
		}
		m_config = new MyConfigData();
		m_dataLogLastFileId = 1;
		m_dataLogNumRecs = 0;
	}

	public LxDeviceProps getProperties() {
		LxDeviceProps props = new LxDeviceProps();

		if (null != m_config.m_dataLogDir) {
			props.put("dataLogDir", m_config.m_dataLogDir);
		}

		if (null != m_config.m_dataLogFile) {
			props.put("dataLogFile", m_config.m_dataLogFile);
		}

		props.putInteger("dataLogInterval", m_config.m_dataLogInterval);
		props.putInteger("dataLogMaxFileSize", m_config.m_dataLogMaxFileSize);
		props.putInteger("dataLogFileCount", m_config.m_dataLogFileCount);

		if (null != m_config.m_dataLogParamData) {
			props.put("dataLogParamData", m_config.m_dataLogParamData);
		}

		return props;
	}

	public boolean setProperties(LxDeviceProps props) {
		boolean bRet = true;

		m_config.m_dataLogDir = (String) props.get("dataLogDir");
		m_config.m_dataLogFile = (String) props.get("dataLogFile");
		// Missing numeric properties fall back to the system defaults, while missing strings
		// become null, which stops logging.
		m_config.m_dataLogInterval = props.getInt("dataLogInterval",DATALOG_INTERVAL);
		m_config.m_dataLogMaxFileSize = props.getInt("dataLogMaxFileSize",DATALOG_MAXFILESIZE);
		m_config.m_dataLogFileCount = props.getInt("dataLogFileCount",DATALOG_FILECOUNT);
		m_config.m_dataLogParamData = (String) props.get("dataLogParamData");

		return bRet;
	}


	/**
	 * Initialize the configuration information
	 * @param reader LxiStoredInfoReader
	 * @throws ObjectStreamException
	 * @throws java.beans.PropertyVetoException
	 */
	public void readConfiguration(LxiStoredInfoReader reader)
		throws ObjectStreamException,
		java.beans.PropertyVetoException {
		try {
			m_nameCount = reader.getIntValue("nameCount");
			// The static counter moves past every restored suffix, so services created later
			// cannot reuse a name already loaded.
			if (m_nameCount >= s_nameCounter)
				s_nameCounter = m_nameCount + 1;
		}
		catch (LxMissingConfigurationException e) {
		}

		m_config.m_dataLogDir = reader.getStringValue("dataLogDir");
		m_config.m_dataLogFile = reader.getStringValue("dataLogFile");
		// Unlike nameCount, a missing numeric key here is not caught and propagates out to the
		// caller.
		m_config.m_dataLogInterval = reader.getIntValue("dataLogInterval");
		m_config.m_dataLogMaxFileSize = reader.getIntValue("dataLogMaxFileSize");
		m_config.m_dataLogFileCount = reader.getIntValue("dataLogFileCount");
		m_config.m_dataLogParamData = reader.getStringValue("dataLogParamData");
		m_dataLogLastFileId = reader.getIntValue(DATALOG_LASTFILEID_PROPNAME);
		m_dataLogNumRecs = reader.getIntValue(DATALOG_NUMRECS_PROPNAME);
	}


	/**
	 * Write the configuration information
	 * @param writer LxiStoredInfoWriter
	 * @throws IOException
	 */
	public void writeConfiguration(LxiStoredInfoWriter writer)
		throws IOException {
		writer.setValue("nameCount", m_nameCount);

		if (null != m_config.m_dataLogDir) {
			writer.setValue("dataLogDir", m_config.m_dataLogDir);
		}
		else {
			// Null strings are stored as empty strings; both forms make isDataToBeLogged return
			// false.
			writer.setValue("dataLogDir", "");
		}

		if (null != m_config.m_dataLogFile) {
			writer.setValue("dataLogFile", m_config.m_dataLogFile);
		}
		else {
			writer.setValue("dataLogFile", "");
		}

		writer.setValue("dataLogInterval", m_config.m_dataLogInterval);
		writer.setValue("dataLogMaxFileSize", m_config.m_dataLogMaxFileSize);
		writer.setValue("dataLogFileCount", m_config.m_dataLogFileCount);

		if (null != m_config.m_dataLogParamData) {
			writer.setValue("dataLogParamData", m_config.m_dataLogParamData);
		}
		else {
			writer.setValue("dataLogParamData", "");
		}

		if (null != m_thread) {
			// A running thread holds the current file id and record count, so those values are
			// pulled from it before being saved.
			m_dataLogLastFileId = m_thread.getFileId();
			m_dataLogNumRecs = m_thread.getRecordCount();
		}
		writer.setValue("dataLogLastFileId", m_dataLogLastFileId);
		writer.setValue("dataLogNumRecs", m_dataLogNumRecs);

		/**
		 * This makes sure that the datalogging properties have been properly set.
		 */
		if (false == m_config.isDataToBeLogged())
		{
			// Saving a configuration that cannot be logged stops any running thread.
			stop();
		}
		else {
			if (m_hasStarted)
			{
				boolean bRestart = true;

				if (null != m_thread) {
					if (m_thread.isAlive())
					{
						// A live thread is only restarted when the saved configuration differs
						// from the snapshot it is running with; a dead thread is always restarted.
						bRestart = !m_config.compare(m_thread.m_config);
					}
				}

				if (bRestart) {
					start(m_lmd);
				}
			}
		}
	}


	/**
	 * Method to safely start the thread.  Will not permit more than one to be started.
	 * Note, it appears that a thread cannot be restarted once it has
	 * been stopped, so do not try to reuse it and instead create a new one.
	 */
	public void start(LxManagedDevice lmd) {
		// This is set even when the license check or a null device prevents the start, so a later
		// writeConfiguration will still try to restart.
		m_hasStarted = true;
		m_lmd = lmd;

		if (LxLicensedCapabilityUtils.isAdvancedFeatureSetEnabled()) {
			if (null != lmd) {
				if (null != m_config) {
					if (m_isLogging) {
						// Any existing thread is stopped first, so at most one logging thread runs
						// per service.
						stop();
					}

					try {
						if (m_config.isDataToBeLogged()) {
							m_thread = new MyThread(this, getName(), lmd, m_config,
											m_dataLogLastFileId);
							m_thread.start();
							m_isLogging = true;
						}
					}
					catch (Exception e) {
						LxLogMgr.log("Datalogging startup error!",
							"LxDataLoggingService.start", null, e);

						String model = (null != m_lmd) ? m_lmd.getDisplayName() : "?";

						LxExecutor.postMessage(
							java.text.MessageFormat.format(
								LxDeviceResources.rb.getString(166),
								model),
							"LxDataLoggingService.start");
					}
				}
			}
		}
	}


	/**
	 * Shuts down the internal thread
	 */
	public void stop() {
		if (null != m_thread) {
			/**
			 * Shutdown the thread
			 */
			try {
				m_thread.requestStop();

				/*
				 * Wait for the stop to occur
				 */
				boolean bRet = m_thread.waitForStop(5);
				// This keeps waiting in 5-unit steps with no upper limit until the thread reports
				// that it has stopped.
				while (!bRet)
				{
					bRet = m_thread.waitForStop(5);
				}

				/**
				 * Save off the results
				 */
				m_dataLogLastFileId = m_thread.getFileId();
				m_dataLogNumRecs = m_thread.getRecordCount();
			}
			catch (Exception e) {
				String model = (null != m_lmd) ? m_lmd.getDisplayName() : "?";

				LxLogMgr.log(
					new StringBuffer().append(
						"Datalogging shutdown error: ").append(model).
					toString(),
					"LxDataLoggingService.stop", null, e);
			}

			// A stopped thread is discarded rather than reused; start always creates a new one.
			m_thread = null;
		}

		m_isLogging = false;
	}

	/**
	 * MyThread. Inner class for thread to read data from
	 * a managed device at a fixed interval and write the values to a CSV file.
	 */
	static class MyThread
		extends LxThread
	{
		private LxManagedDevice m_lmd;
		public volatile MyConfigData m_config;
		public volatile int m_id;
		public volatile int m_nRecs;
		private MyLogFile m_logFile;
		/**
		 * A minute in milliseconds: the interval is in minutes, so 30 gives a sleep of 1,800,000
		 * ms.
		 */
		private final int UNIT_OF_TIME = 60*1000; //mSec

		private final LxDataLoggingService owner;

		/**
		 * Construction
		 * @param target LxDataLoggingService owning this thread
		 * @param name String containing the name of the thread
		 * @param lmd LxManagedDevice containing the data to log
		 * @param cfg MyConfigData containing the configuration data
		 * @param fileId int containing the history file id to start with
		 */
		public MyThread(LxDataLoggingService target, String name,
						LxManagedDevice lmd, MyConfigData cfg, int fileId)
		{
			super(name);
			owner = target;

			m_id = 1;
			m_nRecs = 0;
			m_lmd = lmd;
			// The thread keeps its own copy of the configuration, so later edits to the owner's
			// configuration do not affect a running thread and compare can detect them.
			m_config = owner.new MyConfigData();
			m_config.copy(cfg);
			m_id = cfg.validateHistoryId(fileId);
		}

		/**
		 * Accessor to file id.  Use is to allows a caller to retrieve the last id
		 * used in the event a problem occurs and it needs to be restarted.
		 * @return int containing the file id
		 */
		public int getFileId()
		{
			// While a file is active its counters are current; otherwise the values saved at
			// cleanup or construction are returned.
			return (null != m_logFile) ? m_logFile.m_nHistoryId : m_id;
		}

		/**
		 * Accessor to record count cycle.  Use is to allows a caller to retrieve the last
		 * record count used in the event a problem occurs and it needs to be restarted.
		 * @return int containing the record count
		 */
		public int getRecordCount()
		{
			return (null != m_logFile) ? m_logFile.m_nRecordCount : m_nRecs;
		}

		/**
		 * Thread worker method that writes data to a csv file.
		 * @throws Exception
		 */
		protected void doTask()
			throws Exception
		{
			boolean wasSuccessful;
			int waitTime = (null != m_config) ? (m_config.m_dataLogInterval * UNIT_OF_TIME) : 0;

			// An interval of zero or less would never sleep, so the thread asks to stop right
			// away.
			if ((0 == waitTime) && !isStopRequested())
			{
				requestStop();
			}

			/**
			 * Thread is repeating so long as it is not being asked to stop and the device
			 * is still connected.
			 */
			wasSuccessful = false;

			while (!isStopRequested())
			{
				try {
					if (null != m_lmd) {
						if (m_lmd.isConnected()) {
							if (null != m_logFile) {
								/**
								 * The MyLogFile class is responsible for determining
								 * to build a new file based on the parameters passed
								 * to it.  If it cannot it will return false and we
								 * will stop logging
								 */
								if (!m_logFile.writeLog()) {
									// A failed write, including a failed reopen after archiving,
									// ends logging entirely.
									requestStop();
								}
								else {
									wasSuccessful = true;
								}
							}
							else {
								// The file is created lazily on the first pass where the device is
								// connected; if init fails it is retried on the next pass.
								m_logFile = owner.new MyLogFile();
								if (m_logFile.init(m_config, m_lmd, m_id)) {
									if (false == m_logFile.open()) {
										//logfile open failed, cancel log
										requestStop();
									}
								}
								else {
									//Problem initializing logging
									m_logFile = null;
								}
							}
						}
					}

					if (!isStopRequested()) {
						// The full interval is only used after a record has been written; until
						// then the device is polled every 5 seconds.
						if (wasSuccessful) {
							sleep(waitTime);
						}
						else {
							sleep(5000);
						}
					}
				}
				catch (InterruptedException e) {
				}
			}

			/**
			 * Clean up
			 */
			if (null != m_logFile)
			{
				m_logFile.close();
				// The final counters are copied out before the file is dropped so that getFileId
				// and getRecordCount stay accurate after exit.
				m_id = m_logFile.m_nHistoryId;
				m_nRecs = m_logFile.m_nRecordCount;
			}

			m_logFile = null;
			m_lmd = null;
		}
	}

	/**
	 * MyConfigData class
	 */
	class MyConfigData {
		private String m_dataLogDir;
		private String m_dataLogFile;
		/**
		 * These defaults match DATALOG_INTERVAL, DATALOG_MAXFILESIZE and DATALOG_FILECOUNT.
		 */
		private int m_dataLogInterval = 30;
		private int m_dataLogMaxFileSize = 100;
		private int m_dataLogFileCount = 30;
		private String m_dataLogParamData;

		public MyConfigData() {
		}

		/**
		 * Single check to insure that the data can be written
		 * @return boolean true, data is valid and can be written, false otherwise
		 */
		public final boolean isDataToBeLogged() {
			boolean bRet = false;

			if (0 < m_dataLogInterval) {
				if (null != m_dataLogParamData) {
					if (0 < m_dataLogParamData.length()) {
						if (0 < m_dataLogMaxFileSize) {
							if (0 < m_dataLogFileCount) {
								if (null != m_dataLogDir) {
									if (0 < m_dataLogDir.length()) {
										if (null != m_dataLogFile) {
											if (0 < m_dataLogFile.length()) {
												bRet = true;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return bRet;
		}

		/**
		 * Copy elements into the object
		 * @param cfg MyConfigData
		 */
		public final void copy(MyConfigData cfg) {
			if (null == m_dataLogDir) {
				m_dataLogDir = cfg.m_dataLogDir;
			}
			else {
				if (!m_dataLogDir.equals(cfg.m_dataLogDir)) {
					m_dataLogDir = cfg.m_dataLogDir;
				}
			}

			if (null == m_dataLogFile) {
				m_dataLogFile = cfg.m_dataLogFile;
			}
			else {
				if (!m_dataLogFile.equals(cfg.m_dataLogFile)) {
					m_dataLogFile = cfg.m_dataLogFile;
				}
			}

			m_dataLogInterval = cfg.m_dataLogInterval;
			m_dataLogMaxFileSize = cfg.m_dataLogMaxFileSize;
			m_dataLogFileCount = cfg.m_dataLogFileCount;

			if (null == m_dataLogParamData) {
				m_dataLogParamData = cfg.m_dataLogParamData;
			}
			else {
				if (!m_dataLogParamData.equals(cfg.m_dataLogParamData)) {
					m_dataLogParamData = cfg.m_dataLogParamData;
				}
			}

			return;
		}

		/**
		 * Compare two objects
		 * @param cfg MyConfigData
		 * @return boolean true, if the same, false, otherwise
		 */
		public final boolean compare(MyConfigData cfg) {
			boolean bRet = false;

			if (null != cfg) {
				if (m_dataLogInterval == cfg.m_dataLogInterval) {
					if (m_dataLogMaxFileSize == cfg.m_dataLogMaxFileSize) {
						if (m_dataLogFileCount == cfg.m_dataLogFileCount) {
							if (null != m_dataLogDir) {
								if (m_dataLogDir.equals(cfg.m_dataLogDir)) {
									if (null != m_dataLogFile) {
										if (m_dataLogFile.equals(cfg.m_dataLogFile)) {
											if (null != m_dataLogParamData) {
												if (m_dataLogParamData.equals(
													cfg.m_dataLogParamData)) {
													bRet = true;
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return bRet;
		}

		/**
		 * Method to validate a history id
		 * @param id int containing the id to validate
		 * @return int valid history id
		 */
		public final int validateHistoryId(int id) {
			int nRet = 1;

			if (0 < id) {
				if (m_dataLogFileCount >= id) {
					nRet = id;
				}
			}

			return nRet;
		}

		/**
		 * Method to validate the file paths
		 * @return boolean true, valid, false otherwise
		 */
		public final boolean validatePath() {
			boolean bRet = false;

			if (null != m_dataLogDir) {
				if (0 < m_dataLogDir.length()) {
					if (null != m_dataLogFile) {
						if (0 < m_dataLogFile.length()) {
							bRet = true;
						}
					}
				}
			}

			return bRet;
		}
	}

	/**
	 * MyLogFile support class
	 */
	class MyLogFile {
		public int m_nHistoryId = 1;
		public int m_nRecordCount = 0;

		private File m_fileCurrent;
		private PrintWriter m_printWriterCurrent;
		private LxManagedDevice m_lmd;
		private LxDeviceDataId[] m_deviceData;
		private String m_sHeader;
		private MyConfigData m_config;

		public MyLogFile() {
		}

		/**
		 * Method to initialize this object
		 * @param cfg MyConfigData containing the current configuration
		 * @param lmd LxManagedDevice containing the system that the
		 *            data is sampled from. Contains the information to log
		 * @param nHistoryId int containing the current history file number
		 * @return boolean true, initialized correctly, false, otherwise
		 */
		public boolean init(MyConfigData cfg, LxManagedDevice lmd,
							int nHistoryId) {
			File fileCurrent;

			/**
			 * Validate the default if necessary
			 */
			m_nHistoryId = cfg.validateHistoryId(nHistoryId);

			/**
			 * Snapshot the configuration so that it cannot change in in the middle
			 * of a write
			 */
			m_config = new MyConfigData();
			// The rest of this file works from the snapshot, so changes to cfg during a write
			// cannot take effect midway.
			m_config.copy(cfg);

			if (cfg.validatePath()) {
				fileCurrent = new File(cfg.m_dataLogDir, cfg.m_dataLogFile);

				if (null != fileCurrent) {
					if (fileCurrent.exists()) {
						// An existing current file left from an earlier run is rotated into
						// history before open truncates it.
						archive();
					}
				}
			}

			m_lmd = lmd;

			// Init fails when no parameter ids are configured or the device id list is missing;
			// the ids do not have to match the device.
			return buildDeviceInfo(lmd, cfg);
		}

		/**
		 * Open the current file
		 * @return boolean true, open, false otherwise
		 */
		public boolean open() {
			FileOutputStream fileOutputStream;
			boolean bRet = false;

			/**
			 * Validate that we are configured
			 */
			if (m_config.validatePath()) {
				m_fileCurrent = new File(m_config.m_dataLogDir,
										 m_config.m_dataLogFile);

				if (null != m_fileCurrent) {
					try {
						// FileOutputStream truncates any existing file, which is why init and
						// isValid archive it first.
						fileOutputStream = new FileOutputStream(m_fileCurrent);

						if (null != fileOutputStream) {
							m_printWriterCurrent = new PrintWriter(
								fileOutputStream);

							if (null != m_printWriterCurrent) {
								bRet = true;
							}
						}
					}
					catch (IOException e) {
						LxLogMgr.logError(
							"Unable to open DataLog file: " +
							m_fileCurrent.getPath(),
							"LxDataLoggingService.MyLogFile.open", null, e);

						m_fileCurrent = null;
					}
				}
			}

			return bRet;
		}

		/**
		 * Close the file
		 */
		public void close() {
			if (null != m_printWriterCurrent) {
				m_printWriterCurrent.close();
				m_printWriterCurrent = null;
			}

			m_fileCurrent = null;
		}

		/**
		 * Test to verify that the file is open
		 * @return boolean true, open, false otherwise
		 */
		public final boolean isOpen() {
			boolean bRet = false;

			if (null != m_fileCurrent) {
				if (null != m_printWriterCurrent) {
					bRet = true;
				}
			}

			return bRet;
		}

		/**
		 * Validates that we are ready to write to the file
		 * @return boolean true, ready to be written to, false otherwise
		 */
		private boolean isValid() {
			boolean bRet = false;

			if (isOpen()) {
				if (null != m_deviceData) {
					if (null != m_sHeader) {
						/**
						 * Archive now only if we are going to write a new entry
						 */
						if (m_nRecordCount >= m_config.m_dataLogMaxFileSize) {
							close();
							m_nRecordCount = 0;
							archive();
							bRet = open();
						}
						else {
							bRet = true;
						}
					}
				}
			}

			return bRet;
		}

		/**
		 * Writes information to the log
		 * @return boolean true, if the message was successfully sent, false otherwise
		 */
		public boolean writeLog() {
			StringBuffer sb;
			LxDeviceDataId deviceDataId;
			String strData;
			int nEnd;
			boolean bRet = false;

			if (isValid()) {
				/**
				 * Add the header information
				 */
				if (0 == m_nRecordCount) {
					// A header is written at the top of every new file, because the count is zero
					// after each rotation.
					m_printWriterCurrent.println(m_sHeader);
				}

				/**
				 * Write out a new entry, using StringBuffer since this
				 * is more efficient than String concatenation
				 */
				sb = new StringBuffer(LxDateFormatter.getDateTimeLocal());

				nEnd = m_deviceData.length;
				for (int i=0; i<nEnd; ++i)
				{
					deviceDataId = m_deviceData[i];
					// Parameters the device does not support leave an empty field, so the columns
					// stay aligned with the header.
					strData = (null != deviceDataId) ? m_lmd.readCacheData(deviceDataId) : null;
					sb.append(',');
					if (null != strData)
					{
						sb.append(strData);
					}
				}

				try {
					/**
					 * A security exception while writing is caught
					 * and false is returned to close the file.
					 */
					m_printWriterCurrent.println(sb.toString());
					// Each record is flushed at once so the file stays current between the long
					// sleeps.
					m_printWriterCurrent.flush();
					m_nRecordCount++;
					bRet = true;
				}
				catch (SecurityException e) {
					//Nothing to do here -- simply eat this
				}
			}

			return bRet;
		}

		/**
		 * Internal method to create device information
		 * @param lmd LxManagedDevice containing the information to write
		 * @param cfg MyConfigData containing the configuration data
		 * @return boolean true, written, false otherwise
		 */
		private boolean buildDeviceInfo(LxManagedDevice lmd, MyConfigData cfg) {
			boolean bRet = false;

			StringBuffer sb = new StringBuffer("Time");

			/**
			 * Build the device data list
			 */
			if (null != cfg.m_dataLogParamData) {
				Vector vectorIds = LxStringUtility.toVector(cfg.
					m_dataLogParamData);

				if (null != vectorIds) {
					int nEnd;
					boolean bContinue = true;

					try {
						/**
						 * Write out the column headers.
						 */
						LxFeatureDefinition featureDefinition;
						nEnd = vectorIds.size();
						// A LxFeatureException stops the header at the failing id, so later
						// columns may be missing from the header while data is still written for
						// them.
						for (int i = 0; (i < nEnd) && bContinue; ++i) {
							featureDefinition =
								LxFeatureFactory.getFeatureDefinition(
									LxFeatureId.
									getFromId(
										Integer.decode(
											(String) vectorIds.elementAt(i))));
							sb.append(',');
							sb.append(featureDefinition.getDisplayName());
						}
					}
					catch (LxFeatureException e) {
						//Ignore
					}

					/**
					 * Write out the header line and do final initialization to deviceData array
					 */
					m_sHeader = new String(sb.toString());
					m_deviceData = setDeviceDataIdArray(lmd, vectorIds);

					if (null != m_deviceData) {
						bRet = true;
					}
				}
			}

			return bRet;
		}

		/**
		 * Method to translate the string representation of a LxFeatureId
		 * into an internal array
		 * @param vectorFeatureIds Vector containing the strings to translate
		 * @return LxFeatureId containing the array
		 */
		private LxFeatureId[] getFeatureIdStrings(Vector vectorFeatureIds) {
			LxFeatureId[] parameterIds = null;
			String sFeatureId;
			int nEnd;
			boolean bContinue = true;

			if (null != vectorFeatureIds) {
				nEnd = vectorFeatureIds.size();

				if (0 < nEnd) {
					parameterIds = new LxFeatureId[nEnd];

					try {
						for (int i = 0; (i < nEnd) && (bContinue); ++i) {
							sFeatureId = (String) vectorFeatureIds.elementAt(i);

							if (null != sFeatureId) {
								// Each position matches its place in the configured list; null or
								// unresolved entries stay null.
								parameterIds[i] = LxFeatureId.
									getFromId(
										Integer.
										decode(sFeatureId));
							}
						}
					}
					catch (LxFeatureException e) {
						//Ignore
					}
				}
			}

			return parameterIds;
		}

		/**
		 * Method to find all supports dids
		 * @param lmd LxManagedDevice containing the dids to search in
		 * @param FeatureIds LxFeatureId containing the array of feature ids
		 *                   to search for
		 * @return LxDeviceDataId containing the dids that are supported
		 */
		private LxDeviceDataId[] findSupportedDids(LxManagedDevice lmd,
			LxFeatureId[] FeatureIds) {
			LxDeviceDataId[] deviceDataIds = null;
			LxDeviceDataId deviceDataId;
			LxFeatureId featureId;
			Enumeration dids;
			boolean bFound;
			int nSourceEnd;

			if (null != lmd) {
				if (null != FeatureIds) {
					nSourceEnd = FeatureIds.length;

					if (0 < nSourceEnd) {
						// This reads the member m_lmd and not the lmd argument; init sets m_lmd
						// only after buildDeviceInfo returns.
						Hashtable hash = m_lmd.getDidList();

						if (null != hash) {
							dids = hash.keys();

							if (null != dids) {
								deviceDataIds = new LxDeviceDataId[nSourceEnd];
								while (dids.hasMoreElements()) {
									deviceDataId = (LxDeviceDataId)
										dids.nextElement();
									if (null != deviceDataId) {
										featureId = deviceDataId.getFeature();
										if (null != featureId) {
											bFound = false;
											for (int i = 0;
												(i < nSourceEnd) && !bFound;
												++i) {
												if (null != FeatureIds[i]) {
													bFound =
														featureId.equals(
														FeatureIds[i]);
													if (bFound) {
														// Each slot holds the device data id for the feature
														// at the same index, and the last match found in
														// hash order wins.
														deviceDataIds[i] =
															deviceDataId;
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			return deviceDataIds;
		}

		/**
		 * Determines the parameters that will be included in the
		 * file data
		 * @param lmd LxManagedDevice containing the devices that are being checked
		 * @param vectorIds Vector containing the currently configured ids
		 * @return LxDeviceDataId array of valid deviceDataIds
		 */
		private final LxDeviceDataId[] setDeviceDataIdArray(LxManagedDevice lmd,
			Vector vectorIds) {
			LxDeviceDataId[] deviceDataIds = null;
			LxFeatureId[] FeatureIds;

			if (null != lmd) {
				if (null != vectorIds) {
					FeatureIds = getFeatureIdStrings(vectorIds);

					if (null != FeatureIds) {
						deviceDataIds = findSupportedDids(lmd, FeatureIds);
					}
				}
			}

			return deviceDataIds;
		}

		/**
		 * Method to archive the current file
		 */
		public void archive() {
			File fileNew;
			File fileCurrent;
			LxiApplicationServices appServices;

			m_nHistoryId = m_config.validateHistoryId(m_nHistoryId);
			// The history slot is emptied first so that the rename cannot collide with an existing
			// file.
			fileNew = deleteHistoryFile(m_config.m_dataLogDir,
										m_config.m_dataLogFile, m_nHistoryId);
			fileCurrent = new File(m_config.m_dataLogDir, m_config.m_dataLogFile);

			if (null != fileCurrent) {
				if (null != fileNew) {
					fileCurrent.renameTo(fileNew);
				}
			}

			//Save out this information for everything
			appServices = LxDeviceFeatureMgr.getAppServices();
			if (null != appServices) {
				// Persisting records the new history id so that a restart continues the rotation
				// instead of overwriting files.
				appServices.persist();
			}

			// With a file count of 30, archiving slot 30 advances the id to 31, which validation
			// wraps back to 1.
			m_nHistoryId++;
			m_nHistoryId = m_config.validateHistoryId(m_nHistoryId);
		}

		/**
		 * Deletes the historical file with the given id
		 * @param sPath String containing the naming of the path
		 * @param sFile String containing the naming of the file
		 * @param nCount int containing current history file id
		 * @return File, containing the history file
		 */
		private final File deleteHistoryFile(String sPath, String sFile,
			int nCount) {
			File file;

			file = getNumberedHistoryFile(sPath, sFile, nCount);

			if (null != file) {
				if (file.exists()) {
					file.delete();
				}
			}

			return file;
		}

		/**
		 * Method to return the composite name used for
		 * history file
		 * @param sPath String containing the naming of the path
		 * @param sFile String containing the naming of the file
		 * @param nCount int containing the current history file id
		 * @return File, containing the history file
		 */
		private final File getNumberedHistoryFile(String sPath, String sFile,
			int nCount) {
			File file = null;
			StringBuffer sbSuffix;
			StringBuffer sbFilename;

			if (null != sPath) {
				if (0 < sPath.length()) {
					if (null != sFile) {
						if (0 < sFile.length()) {
							sbSuffix = new StringBuffer("_");
							// Ids below 10 are zero-padded, so 5 gives "_05" and 12 gives "_12".
							if (10 > nCount) {
								sbSuffix.append('0');
							}
							sbSuffix.append(String.valueOf(nCount));

							sbFilename = new StringBuffer(sFile);
							if (sFile.endsWith(".csv")) {
								// The suffix goes before the extension: "log.csv" with id 3
								// becomes "log_03.csv"; other names get it at the end.
								sbFilename.insert(sFile.length() - 4, sbSuffix);
							}
							else {
								sbFilename.append(sbSuffix.toString());
							}

							file = new File(sPath, sbFilename.toString());
						}
					}
				}
			}

			return file;
		}
	}
}
