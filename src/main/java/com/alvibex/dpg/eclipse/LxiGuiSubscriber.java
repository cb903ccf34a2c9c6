package com.alvibex.dpg.eclipse;

public interface LxiGuiSubscriber
{
	/* Called after the GUI has been constructed. */
	public void initSubscriber();

	/* Called after the publisher has been bound. */
	public void startSubscriptions();

	/**
	 * Counterpart of startSubscriptions.
	 */
	public void stopSubscriptions();

	/* Called if the publisher is unbound. */
	public void shutdownSubscriber();
}
