package com.alvibex.dpg.utility;

import com.alvibex.dpg.app.LxExecutor;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxMessageResources;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.swing.LxJOptionPane;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class warns the user when a large number of threads are in use.
 * The warning threshold comes from the executor's configuration and
 * defaults to THREAD_COUNT_WARNING_COUNT when none is configured.
 */
public final class LxThreadUtility
{
	private static LxThreadUtility s_threadUtility = null;
	private static LxWorkQueue s_notifyQueue = null;
	
	/**
	 * Counts every live thread in the top-level group and compares it with the executor's
	 * threshold, where -1 means use THREAD_COUNT_WARNING_COUNT. Returns true and logs whenever the
	 * count is at or above the threshold. Only when notifyTheUser is set does it also tell the
	 * user.
	 */
	public static boolean checkThreadWarningCountExceeded(final boolean notifyTheUser)
	{
		int numThreads = getTotalThreadCount();
		int numThreadWarningCount = LxExecutor.getExecutor().getThreadWarningCount();
		if (-1 == numThreadWarningCount)
		{
			numThreadWarningCount = THREAD_COUNT_WARNING_COUNT;
		}
		if (numThreads < numThreadWarningCount)
		{
			return false;
		}
		
		/*
		 * Log a warning regardless.
		 */
		LxLogMgr.log("WARN: Thread warning count has been exceeded!  There are currently "
				+ numThreads
				+ " active threads."
				+ "  Contact support to discuss your configuration.",
				"LxThreadUtility.checkThreadWarningCountExceeded()");
		
		if (notifyTheUser)
		{
			// The queue is created on first use without locking, so two threads racing here can
			// each create and start a queue.
			if (null == s_notifyQueue)
			{
				s_notifyQueue = new LxWorkQueue("ThreadUtility:ThreadCountNotifyQ");
				s_notifyQueue.start();
			}
			// Any pending work on the queue means a notice is still outstanding, so no second one
			// is queued on top of it.
			if (s_notifyQueue.size() > 0)
			{
				/*
				 * Just log it.  We don't want to pile warning messages
				 * on top of one-another.
				 */
				return true;
			}

			final Object[] args =
			{
				LxProductResources.rb.getString(2),
				LxProductResources.rb.getString(4),
				LxProductResources.rb.getString(19),
				LxProductResources.rb.getString(18)
			};
			
			final String msg = MessageFormat.format(LxMessageResources.rb.getString(1), args);
			// A viewer process blocks the caller until the dialog is closed. Other processes post
			// the message asynchronously through the queue, which is what makes the size() check
			// above work.
			if (LxExecutor.getExecutor().getIsViewerProcess())
			{
				/*
				 * Show a modal dialog.
				 */
				try
				{
					// invokeAndWait throws an Error if called on the event dispatch thread itself,
					// so callers on that thread must pass notifyTheUser false.
					SwingUtilities.invokeAndWait(new Runnable()
					{
						public void run()
						{
							LxJOptionPane.showMessageDialogMLL(LxSwingUtility.getRootJFrame(),
									msg,
									LxBasicGuiResources.rb.getString(28),
									JOptionPane.INFORMATION_MESSAGE);
						}
					});
				}
				catch (InterruptedException ex)
				{
					/*
					 * Non-actionable
					 */
				}
				catch (InvocationTargetException ex)
				{
					/*
					 * Non-actionable
					 */
				}
			}
			else
			{
				s_notifyQueue.invokeLater(new Runnable()
				{
					public void run()
					{
						LxExecutor.postMessage(msg, "LxThreadUtility.checkThreadWarningCountExceeded");
					}
				});
			}
		}
		return true;
	}

	/*
	 * True if the system is running very low on threads.
	 * False means thread use is okay.
	 */
	public static boolean threadWarningCountExceeded()
	{
		return !checkThreadCount();
	}
	
	/*
	 * True while the total thread count stays below
	 * THREAD_COUNT_WARNING_COUNT.
	 */
	public static boolean checkThreadCount()
	{
		int numThreads = getTotalThreadCount();
		if (numThreads >= THREAD_COUNT_WARNING_COUNT)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Climbs to the root thread group so the count covers all groups. A null argument returns
	 * null.
	 */
	public static ThreadGroup getTopThreadGroup(final ThreadGroup threadGroup)
	{
		ThreadGroup tg = threadGroup;
		while (null != tg && null != tg.getParent())
		{
			tg = tg.getParent();
		}
		return tg;
	}
	
	public static int getTotalThreadCount()
	{
		// activeCount() is an estimate that includes subgroups, so the result can drift while
		// threads start and stop.
		return getTopThreadGroup(Thread.currentThread().getThreadGroup()).activeCount();
	}
	
	protected static LxThreadUtility getThreadUtility()
	{
		if (null == s_threadUtility)
		{
			s_threadUtility = new LxThreadUtility();
		}
		return s_threadUtility;
	}
	
	private LxThreadUtility()
	{
		super();
	}

	/**
	 * Fallback threshold used when the executor reports -1.
	 */
	public static final int THREAD_COUNT_WARNING_COUNT = 128;
}
