/*
 * A UPS device on the GUI side. It subscribes to the UPS-specific properties publication and to a
 * separate status object, groups the device's flat feature list into group features, builds the
 * Swing panels that show those groups, and sends edited properties back through a
 * check-out/check-in on the mutable publication work queue. initSubscriber must run before
 * startSubscriptions or stopSubscriptions, because it creates the subscription list and the status
 * object that both methods use. Incoming properties arrive through dispatchFeature into
 * m_upsProps, which getUpsProps reads. The status text is a volatile field written under a lock by
 * setStatusString, which fires a "status" property change.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.beans.LxBaseValidatingCustomizer;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.eclipse.LxGuiFeaturesDisplayPanel;
import com.alvibex.dpg.eclipse.LxiGuiFeature;
import com.alvibex.dpg.eclipse.device.LxGuiDevice;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceControlAction;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceControlPanel;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceOverviewTopPanel;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxMutableCheckOutResponse;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriptionMgr;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * Adds UPS behaviour to LxGuiDevice: properties and status subscriptions, protocol-dependent
 * feature grouping and panels, a cached context-menu item, and a status string with change events.
 * The fields holding subscriptions start null and are filled only by initSubscriber.
 * m_statusString starts as resource text 100, so it is never null until a caller stores null.
 */
public class LxBasicUps extends LxGuiDevice {

	/** 
	 * This action is used in the context menu of this device.
	 */
	private LxGuiDeviceControlAction m_showUpsControlAction = null;
	/** 
	 * This menu item goes in the context menu of this device.
	 */
	private JMenuItem m_showUpsControlMenuItem = null;
    /** The properties published by the UPS */
    private LxBasicUpsProps    m_upsProps;
    /** The UPS subscription info list vector */
    private Vector        m_subInfoVec;
    /** The UPS's publication implementations */
    private LxBasicUpsStatus m_upsStatusObj;
    /** The text displayed in the status value field. */
    private volatile String m_statusString =
    	LxDeviceResources.rb.getString(100);
    
    
    /**
     * The no-argument form creates no subscription state. m_upsProps stays null until a
     * D_PROP_SPECIFIC feature is dispatched, and the subscription fields stay null until
     * initSubscriber runs.
     */
    public LxBasicUps() {
        super();
    }

    /**
     * @param name
     * @param type
     * @param id
     * @param location
     * @param hostInfo
     */
    public LxBasicUps(String name, String type, String id, 
    		          String location, LxHostDef hostInfo) {
        // Only passes identity and host data to the superclass. As with the no-argument
        // constructor, initSubscriber must still be called before subscriptions can be started or
        // stopped.
        super(name, type, id, location, hostInfo);
    }
    
    
	/**
	 * This method creates an LxGuiDeviceControlPanel object for this UPS.
	 * 
	 * @return an LxGuiDeviceControlPanel object.
	 */
	public LxGuiDeviceControlPanel getControlPanelGui() {
		// Builds a fresh control panel on every call and does not cache it, so two calls give two
		// independent panels bound to this device.
		return new LxBasicUpsControlPanel(this);
	}
	
    /**
     * This is the one method used to get our custom properties.
     * @return The UPS properties object.
     */
    public LxBasicUpsProps getUpsProps() {
        // The field is assigned only in dispatchFeature. It is null until the first
        // D_PROP_SPECIFIC feature is handled. A call to setUpsProps does not change it directly;
        // the new value appears here only if it comes back through dispatchFeature.
        return( m_upsProps );
    }

    /**
     * This method determines if the on-battery state is required, which
     * is the case for devices using protocol 3.
     * 
     * @return true if the device protocol is 3 and false if not.
     */
    protected boolean isOnBatRequired() {
        // The protocol is read with a default of 5, so a device without a deviceProtocol property
        // gives false. For example, protocol 3 gives true, while 120 gives false here even though
        // createFeatureHierarchy and createDisplayPanel treat 3 and 120 alike.
        boolean retVal;

    	if(getProperties().getInt("deviceProtocol", 5) == 3)
        	retVal = true;
        else
        	retVal = false;
        
        return retVal;
    }
    
    /**
     * Sets the new UPS properties.  This method knows
     * enough to publish/checkin the properties.
     * @param newUpsProps The new ups properties
     */
    void setUpsProps( LxBasicUpsProps newUpsProps ) {
        // A null argument is ignored: nothing is looked up and nothing is queued.
        if (newUpsProps == null) {
            return;
        }
        LxPublicationId[] upsPropsPubId;
        
        final LxPublicationId[] upsPropsPubIdFinal;

        // The publication id is looked up on the calling thread, using the same
        // prefix-plus-D_PROP_SPECIFIC name that initSubscriber subscribes to. Only element [0] is
        // used later. If the lookup gives a null or empty array, the indexing fails inside run(),
        // where the catch block logs it.
        upsPropsPubId = LxBroker.getSubscriptionMgr().findPublicationId(
                getPublicationPrefix() + LxFeatureId.D_PROP_SPECIFIC.getName(), 
                getHostName());
        // Copied into a final local because the anonymous Runnable below can only capture final
        // local variables.
        upsPropsPubIdFinal = upsPropsPubId;
        
        // Post the check-out/check-in to the mutable publication work queue
        getMutablePublicationWorkQueue().invokeLater(new Runnable() {
            public void run() {
                // The subscription manager and publication name are fetched again inside run().
                // The name is used only in the log messages.
                LxiSubscriptionMgr localSubMgr = LxBroker.getSubscriptionMgr();
                String publicationName = getPublicationPrefix()
                                   + LxFeatureId.D_PROP_SPECIFIC.getName();
                // Check the publication out from the broker
                try {
                    // The check-out waits at most 120000 ms (2 minutes) and the check-in waits at
                    // most 150000 ms (150 seconds). One queued update can therefore hold the queue
                    // thread for up to 270 seconds, and later queued work waits behind it.
                    LxMutableCheckOutResponse response;
                    // The following line may take up to 2 minutes to return
                    response = localSubMgr.checkOutMutablePublicationWait(
                            upsPropsPubIdFinal[0],
                            120000L);
                    // Do the check in if the check out worked
                    if( response.getResult().wasSuccessful() ) {
                        // Package the new feature for checkin
                        // The following line may take up to 150 seconds to return
                        if( !localSubMgr.checkInMutablePublicationWait (
                                    response.getPublication().getSubscriptionId(),
                                    new LxFeature(LxFeatureId.D_PROP_SPECIFIC, newUpsProps),
                                    150000L ).getResult().wasSuccessful() ) {
                            // The check-in failed...attempt to cleanup the publication
                            LxLogMgr.logError("ERROR: CheckIn failed for: " + publicationName,
                                  "LxBasicUps.setUpsProps");
                            // Fix the publication by unregistering and re-registering the subscription
                            stopSubscriptions();
                            // The stop must come before the start so the old registrations are
                            // dropped before new ones are made. Both calls also stop and restart
                            // the superclass and status-object subscriptions, not only the
                            // properties one.
                            startSubscriptions();
                        }
                    } else {
                        // The check-out failed...attempt to cleanup the publication
                        LxLogMgr.logError("ERROR: CheckOut failed for: " + publicationName,
                              "LxBasicUps.setUpsProps");
                        // Fix the publication by unregistering and re-registering the subscription
                        stopSubscriptions();
                        // The same resubscribe as after a failed check-in. Here nothing was
                        // checked out, so no check-in is attempted.
                        startSubscriptions();
                    }
                }
                catch (Exception e) {
                    // Any exception from the lookup result, the check-out or the check-in ends
                    // here. It is logged with the exception, and unlike the failed-result paths,
                    // no resubscribe is done.
                    LxLogMgr.logError("Mutable publication '" + publicationName + "' failed.",
                            "LxBasicUps.setUpsProps", null, e);
                }
            }
        });
    }

    /**
     * This method initializes all the subscribers/publication consumers
     * needed to get published data.  This method instantiates new
     * objects for every subscription/consumer and stores them as 
     * member variables so they can be registered and have their 
     * publications stopped.
     */
	public void initSubscriber() {
	    // First do the initialization from the model
        super.initSubscriber();

        // Each call replaces the list and, further down, m_upsStatusObj. Subscriptions started
        // from the earlier objects are not stopped by this method, so stopSubscriptions belongs
        // before a second initSubscriber.
        m_subInfoVec = new Vector();
        LxSubscriptionInfo localSubInfo = null;

        // D_PROP_SPECIFIC subscription
        localSubInfo = new LxSubscriptionInfo(
                getHostName(),
                getPublicationPrefix() + LxFeatureId.D_PROP_SPECIFIC.getName(), 
                LxBroker.getSubscriptionMgr(),
                this); 
        // The list holds exactly one entry: the D_PROP_SPECIFIC publication under this device's
        // prefix on its host, created with this device as the last argument.
        m_subInfoVec.addElement(localSubInfo);
        

        // Create the UPS status publication subscription
        m_upsStatusObj = new LxBasicUpsStatus(this);
        // The status subscriptions are owned by the status object. startSubscriptions and
        // stopSubscriptions reach them only through this field, so it must be set before either is
        // called.
        m_upsStatusObj.initSubscriber();
        
	}
	
    /**
     * Start the subscriptions for this UPS. This method must cause both
     * the properties and features subscriptions to be started and registered.
     */
	public void startSubscriptions() {
	    // Order is superclass, then the properties list, then the status object. m_upsStatusObj is
	    // null until initSubscriber has run, so calling this method first throws a
	    // NullPointerException at the status step.
	    LxLogMgr.log("Starting subscriptions for \"" + getDisplayName()
	            + "\"", "LxBasicUps.startSubscriptions");
	    super.startSubscriptions();
	    // Start the properties subscription
	    LxSubscriptionUtility.startSubscriptions( m_subInfoVec );
	    
	    // Start the features subscriptions
	    m_upsStatusObj.startSubscriptions();

	}

    /**
     * Stop the subscriptions for this UPS. This method must cause both
     * the properties and device subscriptions to be stopped and unregistered.
     */
	public void stopSubscriptions() {
	    // Mirrors startSubscriptions in the same order. It has the same precondition that
	    // initSubscriber has run, so that m_upsStatusObj is not null.
	    LxLogMgr.log("Stopping subscriptions for \"" + getDisplayName()
	            + "\"", "LxBasicUps.stopSubscriptions");
	    super.stopSubscriptions();
	    // Stop the properties subscription
	    LxSubscriptionUtility.stopSubscriptions( m_subInfoVec );
	    
	    // Stop the features subscriptions
	    m_upsStatusObj.stopSubscriptions();
	}
	
    /**
     * This method allows derived classes to create additional groups
     * based on the contents of the given features.
     * Child classes can/should override this method as long as
     * they return a call to super.createFeatureHierarchy() passing
     * the modified features.
     * 
     * @param features The features to be grouped.
     * 
     * @return The grouped features, or the given features unchanged
     * when there are no properties or the protocol is 3 or 120.
     */
	protected LxFeature[] createFeatureHierarchy(LxFeature[] features) {
		// The input array is the result unless the default protocol branch runs. Missing
		// properties, and protocols 3 and 120, return the same array that was passed in.
		LxFeature[] retVal = features;
		LxDeviceProps props = getProperties();
		
		if(null != props){
			// The default of 5 means a device without a deviceProtocol property is grouped through
			// the default branch. Only 3 and 120 keep the flat list.
			switch(props.getInt("deviceProtocol", 5)){
					
			case 3:
			case 120:
				// These protocols keep the feature set as it is
				retVal = features;
				break;
			default:{
				// Create the containers for the sub-features
				Vector groups = new Vector();
				Vector oneGroup;
	
				// Battery
				oneGroup = LxBasicUpsBatteryGroup.getFeatureGroup(features);
				// A null group from a helper means that group is left out. The same rule holds for
				// output, input, inverter and alarm below.
				if(null != oneGroup){
					groups.addElement(new LxFeature(
							LxFeatureId.D_BAT_GROUP, 
							oneGroup));
				}
	
				// Output
				oneGroup = LxBasicUpsOutputGroup.getFeatureGroup(features);
				if(null != oneGroup){
					groups.addElement(new LxFeature(
							LxFeatureId.D_OUT_GROUP, 
							oneGroup));
				}
				// The bypass group depends on isSupported rather than a null check. Its contents
				// come from getAlertGroup and are added without checking for null.
				if( LxBasicUpsBypassGroup.isSupported(features) ){
					// We add all of the bypass features
					oneGroup = LxBasicUpsBypassGroup.getAlertGroup(features);
					groups.addElement(new LxFeature(
							LxFeatureId.D_BY_GROUP, 
							oneGroup));
				}
				
				// Input
				oneGroup = LxBasicUpsInputGroup.getFeatureGroup(features);
				if(null != oneGroup){
					groups.addElement(new LxFeature(
							LxFeatureId.D_INP_GROUP, 
							oneGroup));
				}
				
				// Inverter
				oneGroup = LxBasicUpsInverterGroup.getFeatureGroup(features);
				if(null != oneGroup){
					groups.addElement(new LxFeature(
							LxFeatureId.D_INV_GROUP, 
							oneGroup));
				}

				// Internal
				oneGroup = LxBasicUpsInternalGroup.getFeatureGroup(features);
				// The internal group is added without a null check, so every array built by this
				// branch contains D_INT_GROUP. The result is therefore never empty, even when
				// every other helper returns null.
				groups.addElement(new LxFeature(
					LxFeatureId.D_INT_GROUP, 
					oneGroup));
	
				// alarm group
				oneGroup = LxBasicUpsAlarmGroup.getFeatureGroup( features );
				if( oneGroup != null ){
					groups.addElement( new LxFeature(
						LxFeatureId.D_ALARM_GROUP, oneGroup ) );
				}
	
				// Only the group features form the top level of the result. An input feature that
				// no helper puts into a group does not appear in it. For example, if only the
				// internal helper yields a group and bypass is unsupported, the result has one
				// element.
				retVal = (LxFeature[])LxCollectionUtility.toArray(LxFeature.class, groups);
				break;
				}
			}
		}
		
		return(retVal);
	}
    
	/**
	 * Handles the UPS specific properties feature after the superclass
	 * had its chance.
	 * 
	 * @return true if the feature was handled.
	 */
	protected boolean dispatchFeature (LxFeature feature) {
		// The superclass gets the first chance at each feature. This class looks at the id only
		// when the superclass returns false.
		boolean retVal = false;
		
		retVal = super.dispatchFeature(feature);
		if(!retVal){
			LxFeatureId fId = feature.getFeatureId();
			String logPrefix = "INFO:'" + getDisplayName() + "' received ";

			// Only D_PROP_SPECIFIC is handled here. Any other id not handled by the superclass
			// returns false.
			if(fId == LxFeatureId.D_PROP_SPECIFIC){
				LxLogMgr.log(logPrefix + fId.getName(), "LxBasicUps.dispatchFeature");
				// The cast requires the value to be an LxBasicUpsProps; any other type throws a
				// ClassCastException here. Each delivery replaces the previous properties object.
				m_upsProps = (LxBasicUpsProps)feature.getFeatureValue();
				retVal = true;
			}
		}
		
		return(retVal);
	}	
    
    /**
     * A helper method to be used by the derived class createDisplayPanel.
     * This derived class uses this method to handle feature groups.
     * 
     * @param whichFeature The specific feature feature being opened.
     * 
     * @return A GUI component that can be used to display the given feature,
     * or null for an unknown group.
     */
    protected JComponent createFeatureDisplayPanel(
    		LxiGuiFeature whichFeature, String title) {
        JComponent retVal;

        // A null feature gives a null component without building a panel.
        if(null == whichFeature){
        	retVal = null;
        } 
        else {
        	LxFeatureId fId = whichFeature.
				getFeatureDefinition().getFeatureId();

        	// A new panel is built for each call, and it takes this device's owner. Each group
        	// branch below fills up to four tables: graph, parameter, state and info.
        	LxGuiFeaturesDisplayPanel panel =
				new LxGuiFeaturesDisplayPanel();
        	panel.setOwner(getOwner());

            // Some ids appear in more than one group, such as D_INP_CUR_UNBAL here and in the
            // alarm group. Each group's panel is built on its own, so the same feature can be
            // shown in several panels.
            if( LxFeatureId.D_INP_GROUP == fId ){
                panel.addGraphTableFeature(LxFeatureId.D_INP_CURRENT_PH_A);
                panel.addGraphTableFeature(LxFeatureId.D_INP_CURRENT_PH_B);
                panel.addGraphTableFeature(LxFeatureId.D_INP_CURRENT_PH_C);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_A);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_B);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_C);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_AB);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_BC);
                panel.addGraphTableFeature(LxFeatureId.D_INP_VOLT_PH_CA);

                panel.addParamTableFeature(LxFeatureId.D_INP_FREQ);

                panel.addStateTableFeature(LxFeatureId.D_INP_CUR_UNBAL);
                panel.addStateTableFeature(LxFeatureId.D_INP_FREQ_RANGE_OUT);
                panel.addStateTableFeature(LxFeatureId.D_INP_VOLT_HIGH);
                panel.addStateTableFeature(LxFeatureId.D_PFC_ON);

                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MAX_PH_A);
                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MAX_PH_B);
                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MAX_PH_C);
                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MIN_PH_A);
                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MIN_PH_B);
                panel.addInfoTableFeature(LxFeatureId.D_INP_VOLT_MIN_PH_C);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_INP_CURRENT);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_INP_FREQ);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_INP_VOLT);

            }
            else if( LxFeatureId.D_OUT_GROUP == fId ){
                panel.addGraphTableFeature(LxFeatureId.D_OUT_CURRENT_PH_A);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_CURRENT_PH_B);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_CURRENT_PH_C);
                panel.addGraphTableFeature(LxFeatureId.D_LOAD_PERCENT);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_A);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_B);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_C);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_A);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_B);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_C);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_AB);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_BC);
                panel.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_CA);

                panel.addStateTableFeature(LxFeatureId.D_OUT_BAT);
                panel.addStateTableFeature(LxFeatureId.D_OUT_BOOST);
                panel.addStateTableFeature(LxFeatureId.D_OUT_BUCK);
                panel.addStateTableFeature(LxFeatureId.D_OUT_BY);
                panel.addStateTableFeature(LxFeatureId.D_OUT_FREQ_RANGE_OUT);
                panel.addStateTableFeature(LxFeatureId.D_OUT_LOAD_HIGH);
                panel.addStateTableFeature(LxFeatureId.D_OUT_RETURN_FROM_BY);
                panel.addStateTableFeature(LxFeatureId.D_OUT_VOLT_HIGH);
                panel.addStateTableFeature(LxFeatureId.D_OUT_VOLT_LOW);

                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_A);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_B);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_CREST_FACTOR_PH_C);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_A);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_B);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_K_FACTOR_PH_C);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_A);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_B);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_CURRENT_TOTAL_HARM_PH_C);
                panel.addParamTableFeature(LxFeatureId.D_OUT_FREQ);
                panel.addParamTableFeature(LxFeatureId.D_OUT_VA_PH_A);
                panel.addParamTableFeature(LxFeatureId.D_OUT_VA_PH_B);
                panel.addParamTableFeature(LxFeatureId.D_OUT_VA_PH_C);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_A);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_B);
                panel.addParamTableFeature(
                        LxFeatureId.D_OUT_VOLT_TOTAL_HARM_PH_C);
                panel.addParamTableFeature(LxFeatureId.D_OUT_WATT_PH_A);
                panel.addParamTableFeature(LxFeatureId.D_OUT_WATT_PH_B);
                panel.addParamTableFeature(LxFeatureId.D_OUT_WATT_PH_C);
                panel.addParamTableFeature(LxFeatureId.D_OUT_WAVE_FAULT);

                panel.addInfoTableFeature(LxFeatureId.D_NOM_OUT_FREQ);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_OUT_VOLT);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_HIGH_FAIL);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_HIGH_WARN);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_LOW_FAIL);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_LOW_WARN);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MAX_PH_A);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MAX_PH_B);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MAX_PH_C);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MIN_PH_A);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MIN_PH_B);
                panel.addInfoTableFeature(LxFeatureId.D_OUT_VOLT_MIN_PH_C);
                
            }
			else if( LxFeatureId.D_ALARM_GROUP == fId ){
				// The alarm group fills only the state table, which shows the flags for battery,
				// bypass, DC, module, option card, output, redundancy, temperature and test
				// conditions.
				panel.addStateTableFeature(LxFeatureId.D_AMBIENT_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_BAT_CHARGER_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_BAT_NOT_FULL_CHARGE);
				panel.addStateTableFeature(LxFeatureId.D_BAT_LOW);
				panel.addStateTableFeature(LxFeatureId.D_BAT_MOD_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_BAT_POWERING_LOAD);
				panel.addStateTableFeature(LxFeatureId.D_BAT_SW_OPEND);
				panel.addStateTableFeature(LxFeatureId.D_BAT_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_BAT_WEAK);
				panel.addStateTableFeature(LxFeatureId.D_BROWNOUT);
				panel.addStateTableFeature(LxFeatureId.D_BY_PERM);
				panel.addStateTableFeature(LxFeatureId.D_BY_PH_MISS);
				panel.addStateTableFeature(LxFeatureId.D_BY_POWER_OUT_TOL);
				panel.addStateTableFeature(LxFeatureId.D_BY_TFER_INHIBITED);
				panel.addStateTableFeature(LxFeatureId.D_BY_UNAVAILABLE);
				panel.addStateTableFeature(LxFeatureId.D_CHECK_AIR_FILTER);
				panel.addStateTableFeature(LxFeatureId.D_COMPONENT_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_CONNECTED);
				panel.addStateTableFeature(LxFeatureId.D_CONTROL_POWER_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_COOL_FAN_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_1);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_2);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_3);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_4);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_5);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_6);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_7);
				panel.addStateTableFeature(LxFeatureId.D_CUST_ALARM_8);
				panel.addStateTableFeature(LxFeatureId.D_DCDC_CONVERTER_ON);
				panel.addStateTableFeature(LxFeatureId.D_DC_1_VOLT_HIGH_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_DC_1_VOLT_HIGH_WARN);
				panel.addStateTableFeature(LxFeatureId.D_DC_1_VOLT_LOW_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_DC_1_VOLT_LOW_WARN);
				panel.addStateTableFeature(LxFeatureId.D_DC_2_VOLT_HIGH_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_DC_2_VOLT_HIGH_WARN);
				panel.addStateTableFeature(LxFeatureId.D_DC_2_VOLT_LOW_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_DC_2_VOLT_LOW_WARN);
				panel.addStateTableFeature(LxFeatureId.D_DC_CAP_FUSE_BLOWN);
				panel.addStateTableFeature(LxFeatureId.D_DC_GND_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_DISCONNECTED);
				panel.addStateTableFeature(LxFeatureId.D_EMERG_POWER_OFF);
				panel.addStateTableFeature(LxFeatureId.D_EMERG_TFER_TO_BY);
				panel.addStateTableFeature(LxFeatureId.D_FAN_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_INP_CUR_UNBAL);
				panel.addStateTableFeature(LxFeatureId.D_INP_FREQ_RANGE_OUT);
				panel.addStateTableFeature(LxFeatureId.D_INP_VOLT_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_INT_COMMS_LOST);
				panel.addStateTableFeature(LxFeatureId.D_INV_FUSE_BLOWN);
				panel.addStateTableFeature(LxFeatureId.D_INV_SYNC_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_IN_RUSH_LIMIT_ON);
				panel.addStateTableFeature(LxFeatureId.D_MAINT_BY);
				panel.addStateTableFeature(LxFeatureId.D_MAIN_CONTROL_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_MMU_1_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_2_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_3_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_4_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_5_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_6_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_7_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_MMU_8_FAULT);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_1_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_2_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_3_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_4_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_5_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_6_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_7_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OPT_CARD_8_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_OUT_BAT);
				panel.addStateTableFeature(LxFeatureId.D_OUT_BOOST);
				panel.addStateTableFeature(LxFeatureId.D_OUT_BUCK);
				panel.addStateTableFeature(LxFeatureId.D_OUT_BY);
				panel.addStateTableFeature(LxFeatureId.D_OUT_FREQ_RANGE_OUT);
				panel.addStateTableFeature(LxFeatureId.D_OUT_LOAD_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_OUT_RETURN_FROM_BAT);
				panel.addStateTableFeature(LxFeatureId.D_OUT_VOLT_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_OUT_VOLT_LOW);
				panel.addStateTableFeature(LxFeatureId.D_OVER_TEMP_WARN);
				panel.addStateTableFeature(LxFeatureId.D_PH_ROT);
				panel.addStateTableFeature(LxFeatureId.D_POWER_MOD_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_RECT_CURRENT_LIMIT);
				panel.addStateTableFeature(LxFeatureId.D_RECT_FUSE_BLOWN);
				panel.addStateTableFeature(LxFeatureId.D_RECT_OUT_VOLT_LOW);
				panel.addStateTableFeature(LxFeatureId.D_RECT_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_REDUN_BAT_LEAVE);
				panel.addStateTableFeature(LxFeatureId.D_REDUN_CTRL_MOD_FAIL);
				panel.addStateTableFeature(LxFeatureId.D_REDUN_POWER_LEAVE);
				panel.addStateTableFeature(LxFeatureId.D_REDUN_STANDBY);
				panel.addStateTableFeature(LxFeatureId.D_REPLACE_BAT_NOTICE);
				panel.addStateTableFeature(LxFeatureId.D_REVERSE_POWER);
				panel.addStateTableFeature(LxFeatureId.D_SHUTDOWN_PENDING);
				panel.addStateTableFeature(LxFeatureId.D_OUT_OFF_PENDING);
				panel.addStateTableFeature(LxFeatureId.D_OUT_OFF);
				panel.addStateTableFeature(LxFeatureId.D_STAT_SW_DISBLE);
				panel.addStateTableFeature(LxFeatureId.D_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_TEST_ACCESS_DENIED);
				panel.addStateTableFeature(LxFeatureId.D_TEST_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_TEST_STARTED);
				panel.addStateTableFeature(LxFeatureId.D_TFER_MULTI_LOCKOUT);
				panel.addStateTableFeature(LxFeatureId.D_TRANSFORMER_TEMP_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_UPS_OVERLOAD);
				panel.addStateTableFeature(LxFeatureId.D_USER_INTERFACE_FAILED);
				panel.addStateTableFeature(LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH);
				panel.addStateTableFeature(LxFeatureId.D_UTILITY_FAILED);
				panel.addStateTableFeature( LxFeatureId.D_SYS_ALARM );
			}
			else if( LxFeatureId.D_BAT_GROUP == fId ){
                // The battery group's panel puts capacity, remaining time and voltage in the graph
                // table. Current and temperature go to the parameter table, and the remaining
                // battery settings go to the info table.
                panel.addGraphTableFeature(LxFeatureId.D_BAT_CAPACITY);
                panel.addGraphTableFeature(LxFeatureId.D_BAT_TIME_REMAIN);
                panel.addGraphTableFeature(LxFeatureId.D_BAT_VOLT);

                panel.addParamTableFeature(LxFeatureId.D_BAT_CURRENT);
                panel.addParamTableFeature(LxFeatureId.D_BAT_TEMP);

                panel.addStateTableFeature(LxFeatureId.D_BAT_TEST_ACCESS_DENIED);
                panel.addStateTableFeature(LxFeatureId.D_BAT_TEST_FAILED);
                panel.addStateTableFeature(LxFeatureId.D_BAT_TEST_IN_PROGRESS);
                panel.addStateTableFeature(LxFeatureId.D_BAT_TEST_PASSED);
                panel.addStateTableFeature(LxFeatureId.D_BAT_CHARGER_FAILED);
                panel.addStateTableFeature(LxFeatureId.D_BAT_FULL_CHARGE);
                panel.addStateTableFeature(LxFeatureId.D_BAT_LIFE_ENHANCE);
                panel.addStateTableFeature(LxFeatureId.D_BAT_LOW);
                panel.addStateTableFeature(LxFeatureId.D_BAT_MOD_FAILED);
                panel.addStateTableFeature(LxFeatureId.D_BAT_POWERING_LOAD);
                panel.addStateTableFeature(LxFeatureId.D_BAT_SW_OPEND);
                panel.addStateTableFeature(LxFeatureId.D_BAT_TEMP_HIGH);
                panel.addStateTableFeature(LxFeatureId.D_BAT_VOLT_HIGH);
                panel.addStateTableFeature(LxFeatureId.D_BAT_VOLT_LOW);
                panel.addStateTableFeature(LxFeatureId.D_BAT_CHARGER_ON);
                panel.addStateTableFeature(LxFeatureId.D_BAT_CHARGING);

                panel.addInfoTableFeature(LxFeatureId.D_BAT_AUTO_TEST_ENABLED);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_AUTO_TEST_INTERVAL);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_AUTO_TEST_START);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_CYCLE_DUR);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_DISCHARGE_CNT);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_DISCHARGE_TIME);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_LOW_CUTOFF_TIME);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_TEMP_WARN);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_TEST_STATUS);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_VOLT_EOD);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_VOLT_FLOAT);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_VOLT_HIGH_FAIL);
                panel.addInfoTableFeature(LxFeatureId.D_BAT_VOLT_HIGH_WARN);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_BAT_CAPACITY);
                panel.addInfoTableFeature(LxFeatureId.D_NOM_BAT_VOLT);
                panel.addInfoTableFeature(LxFeatureId.D_REDUN_BAT_MOD);
                panel.addInfoTableFeature(LxFeatureId.D_REDUN_MIN_BAT_MOD);
            }
			else if( LxFeatureId.D_BY_GROUP == fId ){
				// The bypass group's panel mirrors the input group's layout for bypass currents,
				// phase and line voltages and frequency, plus its state flags and limits.
				panel.addGraphTableFeature( LxFeatureId.D_BY_CURRENT_PH_A );
				panel.addGraphTableFeature( LxFeatureId.D_BY_CURRENT_PH_B );
				panel.addGraphTableFeature( LxFeatureId.D_BY_CURRENT_PH_C );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_A );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_B );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_C );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_AB );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_BC );
				panel.addGraphTableFeature( LxFeatureId.D_BY_VOLTS_PH_CA );

				panel.addParamTableFeature( LxFeatureId.D_BY_FREQ );

				panel.addStateTableFeature( LxFeatureId.D_BY_PERM );
				panel.addStateTableFeature( LxFeatureId.D_BY_PH_MISS );
				panel.addStateTableFeature( LxFeatureId.D_BY_POWER_OUT_TOL );
				panel.addStateTableFeature( LxFeatureId.D_BY_TFER_INHIBITED );
				panel.addStateTableFeature( LxFeatureId.D_BY_UNAVAILABLE );

				panel.addInfoTableFeature( LxFeatureId.D_BY_FREQ_RNG );
				panel.addInfoTableFeature( LxFeatureId.D_BY_VOLT_HIGH_FAIL );
				panel.addInfoTableFeature( LxFeatureId.D_BY_VOLT_HIGH_WARN );
				panel.addInfoTableFeature( LxFeatureId.D_BY_VOLT_LOW_FAIL );
				panel.addInfoTableFeature( LxFeatureId.D_BY_VOLT_LOW_WARN );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BY_FREQ );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BY_VOLT );
			}
			else if( LxFeatureId.D_INT_GROUP == fId ){
				// The internal group has no graph features. It shows set points and temperatures
				// as parameters, configuration and nominal values as info, and the five redundancy
				// flags as states.
				panel.addParamTableFeature( LxFeatureId.D_BAT_LOW_CUTOFF_TIME );
				panel.addParamTableFeature( LxFeatureId.D_DC_1_VOLT_HIGH_FAIL_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_1_VOLT_HIGH_WARN_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_1_VOLT_LOW_FAIL_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_1_VOLT_LOW_WARN_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_2_VOLT_HIGH_FAIL_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_2_VOLT_HIGH_WARN_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_2_VOLT_LOW_FAIL_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_DC_2_VOLT_LOW_WARN_SETPT );
				panel.addParamTableFeature( LxFeatureId.D_AMBIENT_TEMP_WARN);
				panel.addParamTableFeature( LxFeatureId.D_BAT_TEMP_WARN);
				panel.addParamTableFeature( LxFeatureId.D_LOAD_MAX);
				panel.addParamTableFeature( LxFeatureId.D_OVER_TEMP_WARN);
				panel.addParamTableFeature( LxFeatureId.D_PFC_TEMP);
				panel.addParamTableFeature( LxFeatureId.D_TEMP_1);
				panel.addParamTableFeature( LxFeatureId.D_TEMP_2);
				panel.addParamTableFeature( LxFeatureId.D_TRANSFORMER_TEMP);

				panel.addInfoTableFeature( LxFeatureId.D_AUDIBLE_ALARM_STATE );
				panel.addInfoTableFeature( LxFeatureId.D_AUTO_RESTART );
				panel.addInfoTableFeature( LxFeatureId.D_AUTO_RESTART_PERCENT );
				panel.addInfoTableFeature( LxFeatureId.D_BAT_COUNT );
				panel.addInfoTableFeature( LxFeatureId.D_BAT_MOD_COUNT );
				panel.addInfoTableFeature( LxFeatureId.D_BY_NUM_LINES );
				panel.addInfoTableFeature( LxFeatureId.D_DELAY_AUTO_RESTART );
				panel.addInfoTableFeature( LxFeatureId.D_DUAL_INPUT );
				panel.addInfoTableFeature( LxFeatureId.D_FIRMWARE_VERSION );
				panel.addInfoTableFeature( LxFeatureId.D_FREQ_CONVERT );
				panel.addInfoTableFeature( LxFeatureId.D_MODULE_COUNT );
				panel.addInfoTableFeature( LxFeatureId.D_OFFLINE );
				panel.addInfoTableFeature( LxFeatureId.D_OUT_NUM_LINES );
				panel.addInfoTableFeature( LxFeatureId.D_INP_NUM_LINES );
				panel.addInfoTableFeature( LxFeatureId.D_INTERACTIVE );
				panel.addInfoTableFeature( LxFeatureId.D_INV_TEMP_WARN );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BAT_CAPACITY );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BAT_VOLT );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BY_FREQ );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_BY_VOLT );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_DC_VOLT_1 );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_DC_VOLT_2 );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_INP_CURRENT );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_INP_FREQ );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_INP_VOLT );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_LOAD );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_OUT_FREQ );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_OUT_VOLT );
				panel.addInfoTableFeature( LxFeatureId.D_NOM_POWER_FACTOR );
				panel.addInfoTableFeature( LxFeatureId.D_PLL_CAPACITY );
				panel.addInfoTableFeature( LxFeatureId.D_PLL_IN_PH );
				panel.addInfoTableFeature( LxFeatureId.D_PLL_LOCK_BY );
				panel.addInfoTableFeature( LxFeatureId.D_PLL_LOCK_INV );
				panel.addInfoTableFeature( LxFeatureId.D_PLL_SLEW );
				panel.addInfoTableFeature( LxFeatureId.D_REDUN_MIN_BAT_MOD );
				panel.addInfoTableFeature( LxFeatureId.D_REDUN_MIN_POWER_MOD );
				panel.addInfoTableFeature( LxFeatureId.D_SERIAL_NUMBER );
				panel.addInfoTableFeature( LxFeatureId.D_VOLT_CONVERT );

				panel.addStateTableFeature( LxFeatureId.D_REDUN_STANDBY );
				panel.addStateTableFeature( LxFeatureId.D_REDUN_CONTROL );
				panel.addStateTableFeature( LxFeatureId.D_REDUN_CTRL_MOD_FAIL );
				panel.addStateTableFeature( LxFeatureId.D_REDUN_POWER_LEAVE );
				panel.addStateTableFeature( LxFeatureId.D_REDUN_BAT_LEAVE );

			}
			else if( LxFeatureId.D_LOAD_GROUP == fId ){
				// The load group's panel holds the single info feature D_LOAD_MAX.
				panel.addInfoTableFeature( LxFeatureId.D_LOAD_MAX );
			}
			else if( LxFeatureId.D_INV_GROUP == fId ){
				// The inverter group's panel shows the inverter temperature as a parameter and its
				// warning level as info.
				panel.addParamTableFeature( LxFeatureId.D_INV_TEMP );

				panel.addInfoTableFeature( LxFeatureId.D_INV_TEMP_WARN );
			}
			else if( LxFeatureId.D_RECT_GROUP != fId ){
				// Unknown groups get no panel; the rectifier group gets an empty one
				panel = null;
			}

        	// panel is either a filled panel, an empty panel for D_RECT_GROUP, or null for an
        	// unknown group.
        	retVal = (JComponent)panel;
        }
        
        return( retVal );
    }

	/**
	 * This method creates a panel which will display state features as LEDs
	 * and other features in a JTable.
	 * 
	 * @return A GUI component that can be used to display status information
	 * about this device.
	 */
	protected JComponent createDisplayPanel(String title) {
		// The overview panel always gets a top panel with the same owner, whatever the protocol.
		LxGuiFeaturesDisplayPanel query = 
			new LxGuiFeaturesDisplayPanel();
		query.setOwner(getOwner());
		
		{
			LxGuiDeviceOverviewTopPanel upsTopPanel =
				new LxGuiDeviceOverviewTopPanel();
	        upsTopPanel.setOwner(getOwner());
	        
	        query.setTopPanel(upsTopPanel);
		}

		// Protocols 3 and 120 only get a reduced set of features
		{		
			// When properties are missing, or the protocol is anything other than 3 or 120, the
			// switch matches nothing and the full feature list below is built.
			LxDeviceProps props = getProperties();
	
			if(null != props){
				switch(props.getInt("deviceProtocol", 5)){
						
				case 3:
				case 120:
					// The reduced set for protocols 3 and 120 is just the two state features
					// D_BAT_LOW and D_OUT_BAT. The early return skips everything below.
					query.addStateTableFeature(LxFeatureId.D_BAT_LOW);
					query.addStateTableFeature(LxFeatureId.D_OUT_BAT);
					return (JComponent)query;
				}
			}
		}
		
		// This is the full overview for all other protocols, including the default of 5. Battery,
		// load and output-voltage values go to the graph table, flags to the state table,
		// measurements to the parameter table, and fixed or rated values to the info table.
		query.addGraphTableFeature(LxFeatureId.D_BAT_CAPACITY);
		query.addGraphTableFeature(LxFeatureId.D_BAT_TIME_REMAIN);
		
		query.addGraphTableFeature(LxFeatureId.D_LOAD_PERCENT);
		query.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_A);
		query.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_B);
		query.addGraphTableFeature(LxFeatureId.D_OUT_PERCENT_LOAD_PH_C);
		query.addGraphTableFeature(LxFeatureId.D_LOAD_WATT);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_A);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_B);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_C);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_AB);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_BC);
		query.addGraphTableFeature(LxFeatureId.D_OUT_VOLT_PH_CA);

		// State features are shown as LEDs according to the method's contract. Here that covers
		// bypass, the five redundancy flags, low battery and on-battery output.
		query.addStateTableFeature(LxFeatureId.D_OUT_BY);
		
 		query.addStateTableFeature(LxFeatureId.D_REDUN_STANDBY);
 		query.addStateTableFeature(LxFeatureId.D_REDUN_CONTROL);
 		query.addStateTableFeature(LxFeatureId.D_REDUN_CTRL_MOD_FAIL);
 		query.addStateTableFeature(LxFeatureId.D_REDUN_POWER_LEAVE);
 		query.addStateTableFeature(LxFeatureId.D_REDUN_BAT_LEAVE);

 		query.addStateTableFeature(LxFeatureId.D_BAT_LOW);
 		query.addStateTableFeature(LxFeatureId.D_OUT_BAT);

		// Parameter features, shown in the table, are ambient temperature, outage and transient
		// counters, bypass and output frequency, the three input phase voltages, inverter
		// temperature and warning, and load VA.
		query.addParamTableFeature(LxFeatureId.D_AMBIENT_TEMP);
		query.addParamTableFeature(LxFeatureId.D_BLACK_OUT_CNT);
		query.addParamTableFeature(LxFeatureId.D_BROWN_OUT_CNT);
		query.addParamTableFeature(LxFeatureId.D_BY_FREQ);
		query.addParamTableFeature(LxFeatureId.D_INP_VOLT_PH_A);
		query.addParamTableFeature(LxFeatureId.D_INP_VOLT_PH_B);
		query.addParamTableFeature(LxFeatureId.D_INP_VOLT_PH_C);
		query.addParamTableFeature(LxFeatureId.D_INV_TEMP);
		query.addParamTableFeature(LxFeatureId.D_INV_TEMP_WARN);
		query.addParamTableFeature(LxFeatureId.D_LOAD_VA);
		query.addParamTableFeature(LxFeatureId.D_OUT_FREQ);
		query.addParamTableFeature(LxFeatureId.D_TRANSIENT_CNT);
		
		// Info features are ambient temperature warning, load limits, manufacture data, model
		// name, nominal output values, overall status, module counts, temperature failure, system
		// capacity and time.
		query.addInfoTableFeature(LxFeatureId.D_AMBIENT_TEMP_WARN);
		query.addInfoTableFeature(LxFeatureId.D_LOAD_MAX);
		query.addInfoTableFeature(LxFeatureId.D_MANUFACTURE_DATE);
		query.addInfoTableFeature(LxFeatureId.D_MODEL_NAME);
		query.addInfoTableFeature(LxFeatureId.D_NOM_LOAD);
		query.addInfoTableFeature(LxFeatureId.D_NOM_OUT_FREQ);
		query.addInfoTableFeature(LxFeatureId.D_NOM_OUT_VOLT);
		query.addInfoTableFeature(LxFeatureId.D_OVERALL_STATUS);
		query.addInfoTableFeature(LxFeatureId.D_POWER_MOD_COUNT);
   		query.addInfoTableFeature(LxFeatureId.D_REDUN_BAT_MOD);
   		query.addInfoTableFeature(LxFeatureId.D_TEMP_FAIL);
   		query.addInfoTableFeature(LxFeatureId.D_SYS_CAPACITY);
   		query.addInfoTableFeature(LxFeatureId.D_TIME);
		
		
		return( (JComponent)query );
	}
	
	/**
	 * This method returns the context menu items of the superclass
	 * followed by the "Show UPS Control" menu item of this UPS.
	 * 
	 * @return an array of components that will appear in the
	 * context menu, or null if there are none
	 */
	public JComponent[] getContextMenuItems() {
		// The action and the menu item are created once and kept in fields. Repeated calls return
		// the same item, and the action listener is added only on the first creation, so one click
		// does not fire the action several times.
		JComponent[] retVal;
		// First get the superclass info.
		JComponent[] superComponents = super.getContextMenuItems();
		Vector vector = new Vector();
		
		// Declare and initialize the "Show UPS Control" control action (if it has
		// not already been done).
		if(null == m_showUpsControlAction){
			m_showUpsControlAction = new LxGuiDeviceControlAction(this);
			if(null == m_showUpsControlAction){
				LxLogMgr.logError("Unable to create the \"Show UPS Control\" action.",
						"LxBasicUps.getContextMenuItems");
			}
		}
		// Declare and initialize the "Show UPS Control" menu item (if it has
		// not already been done).		
		if(null != m_showUpsControlAction && null == m_showUpsControlMenuItem){
			// The menu text comes from resource entry 26. It is read only when the item is first
			// created, so a later change of resource bundle does not relabel the cached item.
			String menuTitleText = LxDeviceResources.rb.getString(26);
			
			// Create the menu item.
			m_showUpsControlMenuItem = new JMenuItem(menuTitleText);
			if(null == m_showUpsControlMenuItem){
				LxLogMgr.logError("\"" + getDisplayName() + 
					"\" is unable to create the \"Features Visible\" menu item.",
					"LxBasicUps.getContextMenuItems");
			}
			else{
				// Add the control action to the menu.
				m_showUpsControlMenuItem.addActionListener(m_showUpsControlAction);
					
					// Get the icon from the action and put it in the menu item.
					Icon menuIcon = (Icon)m_showUpsControlAction.getValue(Action.SMALL_ICON);
					// The item takes its icon from the action's SMALL_ICON value. If the action
					// has none, the item is shown without an icon.
					m_showUpsControlMenuItem.setIcon(menuIcon);
			}
		}
		// The item is appended only when it exists. Otherwise the result holds just the superclass
		// items.
		if(null != m_showUpsControlMenuItem){
			vector.addElement(m_showUpsControlMenuItem);
		}
		
		// Merge the components.
		{ 
			JComponent[] newComponents = (JComponent[])LxCollectionUtility.toArray(
				JComponent.class, vector);
			// The superclass items come first and this device's item last. For example, 3
			// superclass items give 4 entries with "Show UPS Control" at index 3, and no
			// superclass items with no item give an empty array.
			retVal = (JComponent[])LxCollectionUtility.concatenate(
				superComponents, newComponents, JComponent.class);
		}

		// Return null instead of an empty array.
		retVal = ((retVal.length > 0) ? retVal : null);
		return(retVal);
	}
	
	/**
	 * Returns a custom Customizer panel for this device.
	 * 
	 * @return The customizer panel Component.
	 */
	public JComponent getPropertiesCustomizer() {
		LxBaseValidatingCustomizer customizerComponent;
		
		// A new customizer is built on each call. setObject binds it to this device before it is
		// returned.
		customizerComponent = new LxBasicUpsCustomizer();
		if(customizerComponent != null) {
			// Initialize the customizer.
			customizerComponent.setObject(this);

			return(customizerComponent);
		} else {
			return(null);
		}
	}
	
	/**
	 * This method gets the text shown immediately in front of the UPS status.
	 * 
	 * @return The text.
	 */
	public String getStatusLabelText() {
		
		// Resource entry 101 is returned on each call, and no device state is involved.
		return( LxDeviceResources.rb.getString(101));
	}
	
	/**
	 * This method gets the text shown immediately following the UPS status label.
	 * 
	 * @return The text.
	 */
	public String getStatusValueText() {
		// The read takes no lock. Because the field is volatile, it sees the latest value stored
		// by setStatusString on any thread.
		return( m_statusString );
	}

	/**
	 * This method sets the UPS status text and fires a "status" property
	 * change when the text changed.
	 * @param statusString The text.
	 */
	synchronized void setStatusString(String statusString) {
		// The method is synchronized, so two setters cannot interleave between reading the old
		// value and firing the event. statusString must not be null: a stored null would make the
		// next call throw at equals, because oldStatus would then be null.
		String oldStatus = m_statusString;
		
		m_statusString = statusString; 
		
        // An event is fired only when the text really changes. Setting "A" then "B" fires one
        // change from "A" to "B", and setting "B" again fires nothing. The comparison is by
        // equals, so a new String object with equal text counts as no change.
        if( !oldStatus.equals(m_statusString)) {
			firePropertyChange("status",
        			oldStatus,
        			m_statusString);				
        }
	}	
    
}
