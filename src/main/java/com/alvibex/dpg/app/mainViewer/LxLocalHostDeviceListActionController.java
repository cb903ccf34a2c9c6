package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;

import javax.swing.Action;

/**
 * Manages the editDeviceList {@link Action} by subscribing to the device
 * list of the local host.
 */
class LxLocalHostDeviceListActionController extends LxSubscribingActionController {
	
	/**
	 * Defines an {@link Action} to return the editDeviceList action.
	 * @return the editDeviceList action
	 */
	@Override
	protected Action defineAction() {
		return LxMainViewerApp.getMainViewerApp().getAppAction("editDeviceList");
	}

    /**
     * Creates a {@link LxSubscriptionInfo} object for a device list from
     * the local host.
     * This method returns null if the local host definition isn't set yet.
     * @return a new {@link LxSubscriptionInfo} object for the host's device list
     */
	@Override
	protected LxSubscriptionInfo createSubscriptionInfo() {
	    // The subscription manager is fetched before the null check so the returned info can carry
	    // it; the broker supplies the local host.
	    LxiSubscriptionMgr subMgr = LxBroker.getSubscriptionMgr();
	    LxBroker broker = LxBroker.getBroker();
	    LxHostDef localHostDef = broker.getLocalHostDef();

	    // if the local host definition is empty, there's nothing to do - abort!
	    if (null == localHostDef) return null;
	    
	    String hostName = localHostDef.getHostName();
	    // Topic name is "device." followed by the device-list feature name, subscribed on the
	    // local host by name.
	    return new LxSubscriptionInfo(hostName,
	                                  "device." + LxFeatureId.D_DEVICE_LIST.getName(),
	                                  subMgr, null);
	}
}
