package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.feature.LxBitSetFeatureValue;
import com.alvibex.dpg.feature.LxConditionFeatureDefinition;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;
import com.alvibex.dpg.publish.LxiSubscriber;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.Vector;

/**
 * This class contains the status of a BasicUPS device.
 * The status is maintained through subscriptions to features.
 * The status is in the proper form to display to the user.
 */

public class LxBasicUpsStatus implements LxiGuiSubscriber, LxiSubscriber
{
    //*********************************************************
    //* Constants.
    //*********************************************************

    /**
     * Maximum voltage to be considered Off.
     */
    public static final float OUT_OFF_MAX_VOLTS = 15.0f;


    //*********************************************************
    //* Data Members.
    //*********************************************************

    // Communications state. TRUE when the comms are lost.
    private boolean m_commsLoss = false;

    // The UPS is on bypass or Alternate Mode when TRUE.
    private boolean m_isOnByp = false;
    
    // The UPS has it's Battery CB open when TRUE.
    private boolean m_isBatCbOpen = false;

    // The UPS is on backup batteries when TRUE.
    private boolean m_isOnBat = false;

    // The UPS batteries are low when TRUE.
    private boolean m_isLowBat = false;

    // The UPS Output is Off if TRUE.
    private boolean m_isOutOff = false;

    // We should check status bits that we don't explicitly look at.
    private boolean m_checkUps;

    // TRUE when the device supports the Remaining Battery Time feature.
    private boolean m_isBatTimeRemainSupported;

    // TRUE when the device supports the Output Off condition feature.
    private boolean m_isOutOffSupported;

    // TRUE when the device supports the Output Bypass condition feature.
    private boolean m_isOutBypassSupported;

    // TRUE when the device supports the Battery Open condition feature.
    private boolean m_isBatCbOpenSupported;

    // Remaining Battery Time when available.
    private Integer m_batTimeRem;

    // The vector of subscriptions for the UPS menu.
    private Vector m_subInfoVec;

    // Subscription info for battery remaining time.
    private final LxSubscriptionInfo m_batTimeRemSubInfo;

    private LxBasicUps m_basicUps;

    // Mask of status bits to check; cleared bits are ignored.
    private BitSet m_ignoreBitSet;

    //*********************************************************
    //* Public Methods.
    //*********************************************************

    /**
     * Get the UPS Status String. Must only be called after
     * all of the data members have been set using the <i>update</i>
     * methods.
     *
     * @return the user presentable UPS Status String.
     */
    public String getUpsStatusString() {
        String ret;
        // The order sets precedence. Comms loss hides everything else, then bypass, output off,
        // battery CB open and on battery. Normal or check-UPS is shown only when none of these
        // apply.
        if( m_commsLoss ) {
            ret = LxDeviceResources.rb.getString( 92 );
        }
        else if( m_isOnByp ) {
            ret = LxDeviceResources.rb.getString( 98 );
        }
        else if( m_isOutOff ) {
            ret = LxDeviceResources.rb.getString( 99 );
        }
        else if( m_isBatCbOpen ) {
            ret = LxDeviceResources.rb.getString( 168 );
        }
        else if( m_isOnBat ) {
            // When remaining time is supported, the time or the generic on-battery text replaces
            // the low-battery text.
            if( m_isBatTimeRemainSupported ) {
                // m_batTimeRem is null until an Integer arrives, and it becomes null again when
                // that feature goes stale.
                if( null != m_batTimeRem ) {
                    ret = MessageFormat.format( LxDeviceResources.rb.getString( 96 ), m_batTimeRem );
                }
                else {
                    ret = LxDeviceResources.rb.getString( 95 );
                }
            } else {
                // Battery Time Remaining is not supported, so need to special case Low Battery.
                if( m_isLowBat ) {
                    ret = LxDeviceResources.rb.getString( 97 );
                }
                else {
                    ret = LxDeviceResources.rb.getString( 95 );
                }
            }
        }
        else {
            if (m_checkUps) {
                ret = LxDeviceResources.rb.getString(94);
            } else {
                ret = LxDeviceResources.rb.getString(93);
            }
        }
        return ret;
    }

    /**
     * Process the passed Feature.
     *
     * @param f the Feature to process.
     *
     * @return TRUE if the feature was null or has been processed.
     */
    protected boolean dispatchFeature( LxFeature f ) {

        if( null == f ) {
            return true;
        }

        LxFeatureId id = f.getFeatureId();
        Serializable obj;
        boolean dirty = false;

        // Process the Feature based on what it is.
        if( id == LxFeatureId.D_STATUS_BITS ) {

            // Use the Status Bits to determine the UPS status.
            if( f.isStale() ) {
                m_basicUps.setStatusString( LxDeviceResources.rb.getString( 100 ));
            }
            else {
                dirty = true;
                updateStatus( f );
            }
        }
        else if( id == LxFeatureId.D_BAT_TIME_REMAIN ) {

            // Process the reaming Battery Time.
            if( f.isStale() ) {
                // A stale remaining time clears the value but does not set dirty, so the status
                // string is not rebuilt here. The next dirty update shows it.
                m_batTimeRem = null;
            }
            else {
                obj = f.getFeatureValue();
                if( obj instanceof Integer) {
                    dirty = true;
                    m_batTimeRem = new Integer(((Integer)obj).intValue());
                }
                else {
                    LxLogMgr.logError( "D_BAT_TIME_REMAIN received with value other than Integer.",
                                     "LxBasicUpsStatus.dispatchFeature"  );
                }
            }
        }
        else if( id == LxFeatureId.D_COMMS_STATE ) {

            // Process the commincation State.
            if( !f.isStale() ) {
                obj = f.getFeatureValue();

                // Process the Feature value.
                if( obj instanceof Boolean ) {

                    dirty = true;

                    // commsState is TRUE to indicate that communication has been
                    // established. Need to flip to m_commsLoss.
                    if(((Boolean)obj).booleanValue()) {
                        m_commsLoss = false;
                    }
                    else {
                        m_commsLoss = true;
                    }
                }
                else {
                    LxLogMgr.logError( "D_COMMS_STATE received with value other than Boolean.",
                                     "LxBasicUpsStatus.dispatchFeature"  );
                }
            }
        }
        else if( id == LxFeatureId.D_FEATURE_SUPPORT ) {

            // Process supported Features.
            if( !f.isStale() ) {
                obj = f.getFeatureValue();
                // A null value is silently ignored, while a non-Vector value is logged.
                if( null != obj ) {
                    if( obj instanceof Vector ) {
                        dirty = true;
                        updateFeatureSupport( (Vector)obj );
                    }
                    else {
                        LxLogMgr.logError( "D_FEATURE_SUPPORT received with value other than Vector.",
                                        "LxBasicUpsStatus.dispatchFeature"  );
                    }
                }
            }
        }
        else {

            // we should never get here.
            if( !f.isStale() ) {
                LxLogMgr.logError( "Why was I called?",
                                   "LxBasicUpsStatus.dispatchFeature" );
            }
        }

        // Set the UPS Status string. This is the only place that we need to set it.
        if( dirty ) {
            if( !f.isStale() ) {
                m_basicUps.setStatusString( getUpsStatusString() );
            }
            return true;
        }
        return false;
    }

    /**
     * Update internal state based on the contents of the DevicesFeatures.
     *
     * @param vec the Vector containing the Features.
     */
    protected void updateFeatureSupport( Vector vec ) {

        // All support flags are cleared first, so a feature missing from the new vector is treated
        // as unsupported. An empty vector turns every optional condition off.
        m_isBatTimeRemainSupported = false;
        m_isOutOffSupported = false;
        m_isOutBypassSupported = false;
        m_isBatCbOpenSupported = false;
        int size = vec.size();
        Object obj;

        for( int i=0; i < size; i++ ) {
            obj = vec.elementAt(i);
            try {
                // A non-LxFeature element is logged and skipped, and the rest of the vector is
                // still processed.
                LxFeature f = (LxFeature)obj;
                if( f.getFeatureId().equals( LxFeatureId.D_BAT_TIME_REMAIN ) ) {
                    m_isBatTimeRemainSupported = true;
                }
                else if( f.getFeatureId().equals( LxFeatureId.D_OUT_OFF ) ) {
                    m_isOutOffSupported = true;
                }
                else if( f.getFeatureId().equals( LxFeatureId.D_OUT_BY ) ) {
                    m_isOutBypassSupported = true;
                }
                else if( f.getFeatureId().equals( LxFeatureId.D_BAT_SW_OPEND ) ) {
                    m_isBatCbOpenSupported = true;
                }
            }
            catch( ClassCastException e ) {
                LxLogMgr.logError( "Expected LxFeature, got " + obj.getClass() + ". Vector element " + i + ".",
                                   "LxBasicUpsStatus.updateFeatureSupport" );
            }
        }
        // The subscription list is only changed while subscriptions are stopped. Stopping first
        // also resets the status flags and shows the string from resource 100 until new
        // publications arrive. The stop and restart only happen when membership actually changes,
        // which avoids churn on repeated D_FEATURE_SUPPORT updates.
        if( m_isBatTimeRemainSupported ) {
            if( !m_subInfoVec.contains( m_batTimeRemSubInfo )) {
                stopSubscriptions();
                m_subInfoVec.addElement( m_batTimeRemSubInfo );
                startSubscriptions();
            }
        }
        else if( m_subInfoVec.contains( m_batTimeRemSubInfo )) {
            stopSubscriptions();
            m_subInfoVec.removeElement( m_batTimeRemSubInfo );
            startSubscriptions();
        }
    }

    /**
     * Update the status based on the Status Bit Feature.
     *
     * @param f the Feature to update from.
     */
    protected void updateStatus( LxFeature f ) {
        Serializable fv = f.getFeatureValue();
        // The type check comes before the stale check, so a wrong value type is logged even when
        // stale.
        if( !( fv instanceof LxBitSetFeatureValue )) {
            LxLogMgr.logError( "StatusBits Feature contains invalid FeatureValue.  ",
                                    "LxGuiActiveObjectProxy.updateStatus" );
            return;
        }
        if( f.isStale() ) {
            return;
        }
        BitSet bitSet = ( (LxBitSetFeatureValue) fv ).getBitSet();

        // Set the condition flags from the status bits.
        try {
            // An unsupported condition is forced to FALSE rather than read from the bitset, so a
            // stale TRUE cannot outlive a change in feature support.
            if( m_isOutBypassSupported ) {
                LxConditionFeatureDefinition d= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_OUT_BY );
                m_isOnByp = bitSet.get( d.getConditionId() );
            } else {
                m_isOnByp = false;
            }

            if( m_isOutOffSupported ) {
                LxConditionFeatureDefinition d= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_OUT_OFF );
                m_isOutOff = bitSet.get( d.getConditionId() );
            } else {
                m_isOutOff = false;
            }
                
            if( m_isBatCbOpenSupported ) {
                LxConditionFeatureDefinition d= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_BAT_SW_OPEND );
                m_isBatCbOpen = bitSet.get( d.getConditionId() );
            } else {
                m_isBatCbOpen = false;
            }

            LxConditionFeatureDefinition d= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_OUT_BAT );
            boolean onBat = bitSet.get( d.getConditionId() );
            d = (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition(LxFeatureId.D_UTILITY_FAILED);
            // On battery needs both the Output On Battery and Utility Failed bits. Either bit
            // alone leaves m_isOnBat FALSE.
            m_isOnBat = onBat & bitSet.get( d.getConditionId() );

            d = (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_BAT_LOW );
            m_isLowBat = bitSet.get( d.getConditionId() );

        }
        catch(LxFeatureException e) {
            LxLogMgr.logError( "Error getting Feature definition.", "LxBasicUpsStatus.subscriptionCb",
                             null, e );
        }

        // If we are on Bypass, on battery, or the Battery CB is open we may have other bits set so ignore them.
        // Bits cleared in the mask, like Charger On, PFC On, etc., are never checked.
        if( !(m_isOnByp || m_isOnBat || m_isBatCbOpen) ) {
            // The mask is applied to a clone so the feature's own BitSet is not changed. Checking
            // only runs when the UPS is not on bypass, on battery or with its battery CB open. In
            // those states m_checkUps keeps its last value.
            BitSet b = (BitSet)bitSet.clone();
            b.and( m_ignoreBitSet );
            m_checkUps = false;
            // b.size() is the allocated bit capacity, not the highest set bit. So every bit,
            // including unused high ones, is OR-ed in. Any status bit set outside the cleared bits
            // makes m_checkUps TRUE.
            for( int i=0; i < b.size(); i++ ) {
                m_checkUps |= b.get(i);
            }
        }
    }     // End of method updateStatus.

    //*********************************************************
    //* Base Class LxiGuiSubscriber Interface Methods.
    //*********************************************************

    /**
     * Initialize the Subscriber.
     */
    public void initSubscriber() {
        m_subInfoVec = new Vector(4);
        String hostName = m_basicUps.getHostName();
        String pp = m_basicUps.getPublicationPrefix();
        LxSubscriptionInfo subInfo;

        subInfo = new LxSubscriptionInfo(
                                hostName, pp +
                                LxFeatureId.D_FEATURE_SUPPORT.getName(),
                                LxBroker.getSubscriptionMgr(), this );
        m_subInfoVec.addElement( subInfo );

        subInfo = new LxSubscriptionInfo(
                                hostName, pp +
                                LxFeatureId.D_COMMS_STATE.getName(),
                                LxBroker.getSubscriptionMgr(), this );
        m_subInfoVec.addElement( subInfo );

        subInfo = new LxSubscriptionInfo( hostName, pp +
                                LxFeatureId.D_STATUS_BITS.getName(),
                                LxBroker.getSubscriptionMgr(), this );
        m_subInfoVec.addElement( subInfo );

        // Battery Time Remaining is removed later if D_FEATURE_SUPPORT shows it is not supported.
        m_subInfoVec.addElement( m_batTimeRemSubInfo );
    }

    /**
     * Shutdown the Subscriber.
     */
    public void shutdownSubscriber() {
        // Subscriptions are not stopped here. Call stopSubscriptions first, because later starts
        // or stops would pass a null vector.
        m_subInfoVec = null;
    }

    /**
     * Start subscriptions.
     */
    public void startSubscriptions() {
        LxSubscriptionUtility.startSubscriptions( m_subInfoVec );
    }

    /**
     * Stop subscriptions and reset the status.
     */
    public void stopSubscriptions() {
        // m_isBatCbOpen and m_checkUps are not reset here, so they keep their values until the
        // next status-bit update.
        LxSubscriptionUtility.stopSubscriptions( m_subInfoVec );
        m_commsLoss = false;
        m_isOnByp = false;
        m_isOnBat = false;
        m_isLowBat = false;
        m_isOutOff = false;
        m_basicUps.setStatusString( LxDeviceResources.rb.getString( 100 ));
    }


    //*********************************************************
    //* Base Class LxiSubscriber Interface Methods.
    //*********************************************************

    /**
     * The callback method called when a publication is received.
     * The publication is queued for processing on the subscription work queue.
     *
     * @param publication the received publication.
     */
    public void subscriptionCb( final LxPublication publication ) {
        // The assertion flags a null publication during debugging. The check after it keeps a null
        // publication from being queued when assertions are off.
        LxDebug.ASSERT( null != publication );
        if( null == publication ) {
            return;
        }

        // Process the publication on the subscription work queue.
        m_basicUps.getSubscriptionWorkQueue().invokeLater( new Runnable() {
            public void run() {
                Serializable d = publication.getPublicationData();
                if( null == d ) {
                    LxLogMgr.logError( "Publication contains null Feature.",
                                 "LxBasicUpsStatus.subscriptionCb" );
                    return;
                }
                if( !( d instanceof LxFeature )) {
                    LxLogMgr.logError( "Publication contains non-LxFeature.",
                                     "LxBasicUpsStatus.subscriptionCb" );
                    return;
                }
                LxFeature f = (LxFeature)d;
                // Staleness of the publication is copied onto the feature, so dispatchFeature only
                // has to check the feature.
                if(publication.isStale() && !f.isStale()) {
                    f.setStale(true);
                }

                dispatchFeature( f );
            }
        });
    }

    /**
     * The callback method called when an error occurs processing
     * a Subscription.
     * @param id the SubscriptionId that failed.
     */
    public void subscriptionErrorCb( LxSubscriptionId id ) {
        LxLogMgr.log( "Error processing subscription ID "+id+"!",
                      "LxBasicUpsStatus.subscriptionErrorCb" );
    }

    //*********************************************************
    //* Package Methods.
    //*********************************************************

    /**
     * This method constructs a LxBasicUpsStatus object.
     * @param d the LxBasicUps this object represents.
     */
    LxBasicUpsStatus( LxBasicUps d ) {
        LxDebug.ASSERT( d != null );
        m_basicUps = d;

        // Create a BitSet of status bits to check.
        m_ignoreBitSet = new BitSet(145);
        for (int i = 0; i < m_ignoreBitSet.size(); i++) {
            m_ignoreBitSet.set(i);
        }

        // If a definition lookup throws, the remaining bits in this block stay set and are
        // checked. m_batTimeRemSubInfo is still created after the catch.
        try {
            // The following status bits are never checked.
            LxConditionFeatureDefinition conditionDef= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_BAT_FULL_CHARGE );
            m_ignoreBitSet.clear(conditionDef.getConditionId());

            conditionDef= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_PFC_ON );
            m_ignoreBitSet.clear(conditionDef.getConditionId());
            
            conditionDef= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_BAT_CHARGER_ON );
            m_ignoreBitSet.clear(conditionDef.getConditionId());
            conditionDef= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_BAT_CHARGING );
            m_ignoreBitSet.clear(conditionDef.getConditionId());
            
            conditionDef= (LxConditionFeatureDefinition)LxFeatureFactory.getFeatureDefinition( LxFeatureId.D_REDUN_CONTROL );
            m_ignoreBitSet.clear(conditionDef.getConditionId());
        }
        catch(LxFeatureException e) {
            LxLogMgr.logError( "Error getting Feature definition.", "LxBasicUpsStatus.<constructor>",
                             null, e );
        }
        // This is built once, so the same instance can be added to and removed from m_subInfoVec
        // by identity when feature support changes.
        m_batTimeRemSubInfo = new LxSubscriptionInfo(
                                m_basicUps.getHostName(), m_basicUps.getPublicationPrefix() +
                                LxFeatureId.D_BAT_TIME_REMAIN.getName(),
                                LxBroker.getSubscriptionMgr(), this );
    }


  }
