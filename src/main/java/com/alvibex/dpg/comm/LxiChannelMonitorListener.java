package com.alvibex.dpg.comm;

/**
 * Channel state listener interface. Objects receive channel state changes through this interface.
 */
public interface LxiChannelMonitorListener {
	/**
	 * Notifies the receiving object that a channel is ready.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in its state. This is the calling channel.
	 * 
	 */
	void channelReadyCb(LxMessageChannel channel);

	/**
	 * Notifies the receiving object of a channel close event.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in it's state. This is the calling channel.
	 * 
	 */
	void channelClosedCb(LxMessageChannel channel);

	/**
	 * Notifies the receiving object of a failure in connecting with a server.
	 * 
	 * @param client
	 *            LX client connecting to the server. This is the calling object.
	 * @param error
	 *            Exception caught during the connection attempt.
	 * 
	 */
	void channelConnectFailedCb(LxBaseChannelMonitor client, Throwable error);

	/**
	 * Notifies the receiving object that authentication for access to a channel has failed.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in it's state. This is the calling channel.
	 * 
	 */
	void channelAuthenticationFailedCb(LxMessageChannel channel);

	/**
	 * Notifies the receiving object that access to a channel has been denied while it was attempting to configure itself
	 * during the channel open handshake.
	 * 
	 * @param channel
	 *            Channel that is notifying the user of it's denied access state.
	 */
	void channelAccessDeniedCb(LxMessageChannel channel);

	/**
	 * Notifies the receiving object that this channel has been created.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in it's state. This is the calling channel.
	 * 
	 */
	void channelCreatedCb(LxMessageChannel channel);

	/**
	 * Notifies the receiving object that outgoing communication for this channel has failed. The channel is of a client
	 * socket type and has terminated with an error.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in it's state. This is the calling channel.
	 * @param error
	 *            Exception caught during the management of this channel. The reciever should call
	 *            <code>getMessage</code> or similar function to get information to help isolate the problem.
	 * 
	 */
	void channelBrokenCb(LxMessageChannel channel, Throwable error);

	/**
	 * Notifies the receiving object that an error has occurred with this channel. This will occur when a call by the
	 * object on a channel throws an exception.
	 * 
	 * @param channel
	 *            Channel notifying this object of a change in it's state. This is the calling channel.
	 * @param error
	 *            Exception caught during the management of this channel. The reciever should call
	 *            <code>getMessage</code> or similar function to get information to help isolate the problem.
	 * 
	 */
	void channelMiscErrorCb(LxMessageChannel channel, Throwable error);
}
