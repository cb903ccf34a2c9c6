package com.alvibex.dpg.app.mainViewer;

import java.io.Serializable;

/**
 * LxiPublicationEditor is a callback interface used by the
 * <code>LxPublicationFrame</code> to communicate with the 
 * <code>LxPagePropertiesDialog</code>, the 
 * <code>LxOutputPropertiesDialog</code>, and the 
 * <code>LxOutputDndTable</code>. When one of these three widgets changes
 * an <code>LxPublication</code> object it will inform the 
 * <code>LxPublicationFrame</code> by calling the checkoutCallback method.
 * <P>
 * These four widgets share a single instance of <code>LxPublication</code> which
 * is initially checked out from the Milestone server. The <code>checkout</code> and
 * <code>checkin</code> commands are executed by the <code>LxPublicationEditor</code>
 * which is responsible for maintaining the state of the object which is being 
 * worked on.
 * @see com.alvibex.dpg.app.mainViewer.LxPublicationFrame
 * @see com.alvibex.dpg.app.mainViewer.LxPagePropertiesDialog
 * @see com.alvibex.dpg.app.mainViewer.LxOutputPropertiesDialog
 * @see com.alvibex.dpg.app.mainViewer.LxOutputDndTable
 * @see com.alvibex.dpg.publication.LxPublication
 * @see com.alvibex.dpg.app.mainViewer.LxPageConfigDialog
 */
public interface LxiPublicationEditor
{

  // Invoked by an Editor for us to checkout the data structure.
  void checkoutCallback(Serializable pubOrOutput);

}
