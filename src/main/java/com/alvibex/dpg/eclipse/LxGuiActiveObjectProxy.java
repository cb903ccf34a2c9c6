package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.feature.LxBitSetFeatureValue;
import com.alvibex.dpg.feature.LxConditionFeatureDefinition;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.net.LxInetAddress;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.publish.LxMutableCheckInResult;
import com.alvibex.dpg.publish.LxMutableCheckOutResult;
import com.alvibex.dpg.publish.LxPublication;
import com.alvibex.dpg.publish.LxSubscriptionId;
import com.alvibex.dpg.publish.LxiMutator;
import com.alvibex.dpg.publish.LxiSubscriber;
import com.alvibex.dpg.storedInfo.LxExternalizableUtility;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.swing.tree.LxiGuiTreeItem;
import com.alvibex.dpg.utility.LxChildSupport;
import com.alvibex.dpg.utility.LxClassUtility;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxHashtable;
import com.alvibex.dpg.utility.LxiParent;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;

/**
 * Abstract GUI representation of an object whose interface is defined by an
 * arbitrary set of LxFeatures.  This class maintains a hashed display panel
 * cache, and also implements generic behavior for handling subscriptions
 * and feature subtree creation.  Subclasses should override createFeatureDisplayPanel()
 * to supply feature panels.
 * It has a set of properties associated with it to help to define the subscription and mutable publications
 * in that tree.
 * The following properties are associated with objects of this class:
 * - hostDef :  type= LxHostDef.   This is the LxHostDef object that describes the host of this service.
 */
public abstract class LxGuiActiveObjectProxy extends LxBaseGuiParent
                                             implements LxiGuiActiveObjectProxy,
                                                        LxiExternalizable,
                                                        LxiGuiFeatureOwner,
                                                        LxiSubscriber,
                                                        LxiMutator {

    /*
     * Startup Parameters
     */

    // Persisted info format version
    private int m_persistedFormatVersion = 1;

    // Child Support object
    private LxChildSupport m_childSupportHelper = new LxChildSupport();
    private static final String CHILD_HELPER_KEY = "childHelper";

    // Supported Features
    private LxFeature[] m_supportedFeatures = new LxFeature[0];
    private LxHashtable m_featureDisplayCache = new LxHashtable();

    /*
     *  Runtime State
     */

    // Subscriber Items
    private boolean m_bSubscriptionsStarted;
    private LxWorkQueue m_mutablePublicationWorkQueue;

    private LxHostDef m_hostDef;                            // the LxHostDef         

    // Connection state
    public static final String CONN_STATUS_PROPNAME = "connectionStatus";
    private boolean m_bConnState;

    // Hostname
    private String m_hostName = "";
    private static final String HOST_NAME_KEY = "hostName";

    // Actions
    private transient LxAlarmFeaturesVisibleAction m_alarmsVisibleAction;
    private transient JCheckBoxMenuItem m_alarmsVisibleMenuItem;
    private static final String ALARM_FEATURES_VISIBLE_ACTION_NAME = "alarmFeaturesVisibleAction";

    //
    // Owner of this Gui Tree
    private transient LxGuiActiveObjectProxy m_owner;

    // Lazily resolved class objects
    static Class lxFeatureClass;
    static Class lxiGuiFeatureClass;
    static Class objectClass;
    static Class lxiGuiAlarmFeatureClass;
    static Class jComponentClass;

/**
 * LxGuiActiveObjectProxy constructor
 */
public LxGuiActiveObjectProxy() {
    super();

    // I need to hear about changes to con support
    if (null != m_childSupportHelper) {
        m_childSupportHelper.addPropertyChangeListener(this);
    }
}

/**
 * LxGuiActiveObjectProxy constructor
 */
protected LxGuiActiveObjectProxy(final String name, final String displayName, final String hostName) {
    super(name, displayName);

    // I need to hear about changes to con support
    if (null != m_childSupportHelper) {
        m_childSupportHelper.addPropertyChangeListener(this);
    }

    m_hostName = hostName;
}

public LxGuiActiveObjectProxy(LxHostDef hostDef)
{
   super(hostDef.getHostName(), hostDef.getHostDisplayName());
    // I need to hear about changes to con support
    if (null != m_childSupportHelper) {
        m_childSupportHelper.addPropertyChangeListener(this);
    }

    m_hostDef = hostDef;   
    
}
public LxGuiActiveObjectProxy(String name, String hostName, LxHostDef hostDef)
{
    super(name, hostName);
    // I need to hear about changes to con support
    if (null != m_childSupportHelper) {
        m_childSupportHelper.addPropertyChangeListener(this);
    }
    m_hostDef = hostDef;
    
}


/**
 * @return WorkQueue to use for handling mutable publication callbacks;
 */
public final LxWorkQueue getMutablePublicationWorkQueue() {
    // The queue is created and started on first use. This check is not synchronized, so two
    // threads calling at the same moment could each create a queue.
    if (null == m_mutablePublicationWorkQueue) {
        // Create and set name
        String name = getName();
        // A null name still gives a usable queue label.
        if (null == name) {
            name = "";
        }
        m_mutablePublicationWorkQueue = new LxWorkQueue("Mutable Publication Work Queue for " + name);
        m_mutablePublicationWorkQueue.start();
    }

    return m_mutablePublicationWorkQueue;
}

/**
 * Shutdown and discard the mutable publication work queue
 */
public final void stopMutablePublicationWorkQueue() {
    if (null != m_mutablePublicationWorkQueue) {
        // The queue is flushed first and then shut down with the 3000 and 500 arguments. Clearing
        // the field afterwards means a later get creates and starts a fresh queue.
        m_mutablePublicationWorkQueue.flush();
        m_mutablePublicationWorkQueue.finishAndKillQueue(3000, 500);
        m_mutablePublicationWorkQueue = null;
    }
}

/**
 * Get the subscription work queue for this GUI Active Object Proxy.
 * If there is an owner other than this object, the owner's subscription work
 * queue is returned; otherwise the default subscription work queue.
 */
public LxWorkQueue getSubscriptionWorkQueue () {
    // Look at my owner, if any
    if (null != m_owner && this != m_owner) {
        return m_owner.getSubscriptionWorkQueue();
    }

    // Return the default subscription work queue
    return LxEclipseUtility.getSubscriptionWorkQueue();
}

/**
 * @return The Owner of this GUI tree or null if there is no defined Owner.
 */
public final LxGuiActiveObjectProxy getOwner () {
    return m_owner;
}

/**
 * Set the Owner of this GUI tree.
 */
public final void setOwner (LxGuiActiveObjectProxy newOwner) {
    m_owner = newOwner;
}

/**
 * Overridden here to NOTIFY AN OWNER THAT I'M FINISHED BUILDING MY GUI COMPONENT.
 */
public void setGuiBuilt(boolean guiBuilt) {
    super.setGuiBuilt(guiBuilt);

    // I need to notify my owner
    LxGuiActiveObjectProxy owner = getOwner();
    // Skipping a self-owner prevents infinite recursion. The flag is passed up the owner chain,
    // one owner at a time.
    if (null != owner && owner != this) {
        owner.setGuiBuilt(guiBuilt);
    }
}

/**
 * @return true if the device is connected.
 */
public final boolean getConnectionStatus () {
    return m_bConnState;
}

/**
 * Set the connection status.
 */
protected final void setConnectionStatus (final boolean bNewStatus) {

    // Only a real change updates the field and queues a notification, so setting the same status
    // twice in a row fires nothing.
    if (m_bConnState != bNewStatus) {
        m_bConnState = bNewStatus;

        // Run on Subscription Work Queue
        getSubscriptionWorkQueue().invokeLater(new Runnable() {
            public void run() {
                // The old value is rebuilt as the negation of the current field, which is read
                // when the runnable runs rather than when it was queued. If the status flips twice
                // before the queue gets to the first runnable, both events report the latest
                // state.
                firePropertyChange(CONN_STATUS_PROPNAME, !m_bConnState, m_bConnState);
            }
        });
    }
}

/**
 * Get the feature display panel from the cache.  Use client specified
 * keys to allow multiple panels for the same feature.  Note that you must
 * create and cache your feature display panel prior to calling this
 * method.  This method does not create anything.
 * Returns the panel for the given feature, or null if no panel is cached
 * or if the feature is null or the key is null or empty.
 */
protected final JComponent getCachedFeatureDisplayPanel(final LxiGuiFeature guiFeature, final String key) {

    // Arg checking
    if (null == guiFeature) {
        return null;
    }
    // An empty key is treated like null, so it can never address a cache slot.
    // addCachedFeatureDisplayPanel rejects the same keys.
    if (null == key || key.length() < 1) {
        return null;
    }

    // The cache has two levels: the outer table maps a client key to an inner table, and the inner
    // table maps a feature id to its panel. One feature can therefore have a separate panel for
    // each key.
    final LxHashtable keyedFeatures = (LxHashtable) m_featureDisplayCache.get(key);
    if (null == keyedFeatures) {
        return null;
    }

    final LxFeatureId featureId = guiFeature.getFeatureDefinition().getFeatureId();
    if (keyedFeatures.containsKey(featureId)) {
        // There is a display panel which has already been instantiated
        // and initialized which can be re-used for this purpose
        return (JComponent) keyedFeatures.get(featureId);
    }

    return null;
}

/**
 * Add the feature display panel passed in to a page based cache associated with
 * the passed in feature. Use client specified keys to allow multiple
 * panels for the same feature. Note that the feature display panel
 * passed in (JComponent) is internally stored in a cache for later re-use.
 * This method has no return value.
 * Nothing is cached if any of the following parameters is null (or the key is empty):
 *    guiFeature
 *    key
 *    displayPanel
 */
protected final void addCachedFeatureDisplayPanel(final LxiGuiFeature guiFeature, final String key, final JComponent displayPanel) {

    // Arg checking
    if (null == guiFeature) {
        return;
    }
    if (null == key || key.length() < 1) {
        return;
    }
    if (null == displayPanel) {
        return;
    }

    LxHashtable keyedFeatures = (LxHashtable) m_featureDisplayCache.get(key);

    if (null == keyedFeatures) {
        keyedFeatures = new LxHashtable();
        // The inner table for a key is created on the first panel stored under that key.
        m_featureDisplayCache.put(key, keyedFeatures);

    }

    // A second panel stored for the same key and feature id replaces the first one without
    // shutting it down.
    keyedFeatures.put(guiFeature.getFeatureDefinition().getFeatureId(), displayPanel);
}

/**
 * Empty the contents of the feature display panel cache.
 */
protected final void emptyFeatureDisplayPanelCache() {

    final Enumeration panelKeys = m_featureDisplayCache.keys();
    while (panelKeys.hasMoreElements()) {
        // Each key's panels have their subscribers shut down before the outer table is cleared, so
        // no cached panel is dropped while still subscribed.
        emptyFeatureDisplayPanelCache((String) panelKeys.nextElement());
    }

    m_featureDisplayCache.clear();
}

/**
 * Empty the contents of the feature display panel cache for the key specified.
 * This method shuts down any subscribers associated with these panels.
 */
private final void emptyFeatureDisplayPanelCache(final String key) {

    final LxHashtable keyedFeatures = (LxHashtable) m_featureDisplayCache.get(key);
    if (null == keyedFeatures) {
        // I have nothing to do.
        return;
    }

    Enumeration featureDisplayComponents = keyedFeatures.elements();
    while (featureDisplayComponents.hasMoreElements()) {
        Object element = featureDisplayComponents.nextElement();
        // Only panels that are GUI subscribers need shutting down. Other components are just
        // released.
        if (element instanceof LxiGuiSubscriber) {
            ((LxiGuiSubscriber) element).shutdownSubscriber();
        }
    }

    keyedFeatures.clear();
}

/**
 * Empty the contents of the GUI Display cache --- which includes the Feature
 * Display cache.  Subclasses overriding this method should call the super
 * class implementation, and then empty any other additional GUI display
 * cache they wish.
 */
public void emptyDisplayCache() {
    super.emptyDisplayCache();

    emptyFeatureDisplayPanelCache();
}

/**
 * @return The default JComponent which is to be used to display this feature if one does not exist
 * in the display panel cache.
 */
protected JComponent createFeatureDisplayPanel ( final LxiGuiFeature guiFeature, final String key) {

    if (guiFeature.getFeatureDefinition().isOrganizational()) {
        return null;
    }

    // Default is to show nothing
    return null;
}

/**
 * @return m_childSupportHelper.
 */
protected final LxChildSupport getChildSupportHelper() {
    return m_childSupportHelper;
}

/**
 * Set the child support helper to chSuppHelper.
 */
protected final void setChildSupportHelper (final LxChildSupport chSuppHelper) {
    m_childSupportHelper = chSuppHelper;
}

/**
 * Set the hostname of this object to the specified hostname.
 */
public void setHostName (final String name) {
    m_hostName = name;
}

// overridden here to return a display panel for this object
protected JComponent createDisplayPanel (String key) {
    return null;    // base class does not create anything
}


/**
 * @return a copy of the features supported by this device, or null if none are set.
 */
public synchronized LxFeature[] getSupportedFeatures () {

    if (null == m_supportedFeatures) {
        return null;
    } else {
        // Returns a fresh array built from the supported features, so callers cannot reorder or
        // replace entries in the internal array through the result. The features themselves are
        // the same objects.
        return (LxFeature[]) LxCollectionUtility.toArray(lxFeatureClass == null ? (lxFeatureClass = classForName("com.alvibex.dpg.feature.LxFeature")) : lxFeatureClass, m_supportedFeatures);
    }
}

/**
 * Set the features supported by this device and build the feature tree.
 * @param features the supported features.
 * @param subFeatures LxFeature[] of subscribable features.  This may
 *                    be null if so, the array passed in will be use as
 *                    the subscribable feature set.
 */
protected synchronized void setSupportedFeatures (final LxFeature[] features, final LxFeature[] subFeatures) {

    final LxFeature[] oldFeatures = m_supportedFeatures;
    // The new array is stored as given, not copied, so later changes the caller makes to it are
    // seen here.
    m_supportedFeatures = features;

    if (null != subFeatures) {
        // The tree is built from the subscribable features when they are given, otherwise from the
        // full set. Either way the full set is what gets stored and reported in the property
        // change.
        setFeatureTree(subFeatures);
    } else {
        setFeatureTree(features);
    }

    firePropertyChange("supportedFeatures", oldFeatures, features);
}

/**
 * Set the feature tree to match the specified LxFeature array.
 */
protected final void setFeatureTree (final LxFeature[] features) {

    // toss all previous features
    eliminateChildByClass((lxiGuiFeatureClass == null ? (lxiGuiFeatureClass = classForName("com.alvibex.dpg.eclipse.LxiGuiFeature")) : lxiGuiFeatureClass), true);

    if (null != features) {
        addChildFeatures(features, this, this);
    }

    // The tree nodes are rebuilt even when features is null, which leaves an empty feature
    // subtree.
    getTreeNodeHelper().rebuildChildNodes();
}

/**
 * Add features to parentItem as children.
 * @param fs are the features to add
 * @param parentItem is used to register a child owner.
 * @param owner is used when attached to a GUI Tree
 */
private final void addChildFeatures(final LxFeature[] fs, final LxiParent parentItem, final LxiGuiFeatureOwner owner) {

    // Recursion ends here: an organizational feature with a null value passes null sub-features,
    // and this guard turns that into a no-op.
    if (null == fs || null == parentItem || null == owner) {
        return;
    }

    final Vector addVec = new Vector();

    for (int i=0 ; i < fs.length; i++) {

        LxFeature feature = null;
        LxFeatureDefinition featDef = null;

        try {
            feature = fs[i];
            featDef = LxFeatureFactory.getFeatureDefinition(feature.getFeatureId());
        } catch (java.lang.ClassCastException e) {
            // A null entry in the array, or a failed cast, drops only that entry. The remaining
            // features are still processed.
            continue;                               // skip this thing
        } catch (java.lang.NullPointerException e) {
            continue;                               // skip this thing
        } catch (LxFeatureException e) {
            // An undefined feature was encountered.
            LxLogMgr.logError("Undefined Feature encountered.  ", LxClassUtility.getPartialClassName(getClass(), 0) + ".addChildFeatures", null, e);
            continue;
        }

        LxBaseBean newGuiFeature = null;

        // Condition features become alarm features, and organizational ones become groups. Any
        // other definition leaves newGuiFeature null, so that feature is silently left out of the
        // tree.
        if (featDef.isCondition()) {

            newGuiFeature = new LxGuiAlarmFeature((LxConditionFeatureDefinition)featDef, owner);

        } else if (featDef.isOrganizational()) {

            // Case for organizational feature, which contains a
            // vector of other features as Value.

            newGuiFeature = new LxGuiFeatureGroup(featDef, owner);

            // Check for group of sub features.

            LxFeature[] subFeatures = null;
            Serializable sub = null;

            sub = feature.getFeatureValue();
            if (sub instanceof Vector) {
                try {
                    // The Vector value must hold only LxFeature objects. If the conversion fails,
                    // the whole group is skipped, not just the offending element.
                    subFeatures = (LxFeature[]) LxCollectionUtility.toArray(lxFeatureClass == null ? (lxFeatureClass = classForName("com.alvibex.dpg.feature.LxFeature")) : lxFeatureClass, (Vector)sub);
                } catch (Exception e) {
                    // cast exception -> no sub features allowed!
                    LxLogMgr.logError("Organizational Feature \"" + featDef.getDisplayName() + "\" contains non-LxFeature objects.",
                                      LxClassUtility.getPartialClassName(getClass(), 0) + ".addChildFeatures");
                    continue;
                }
            } else if (null != sub) {
                // Unknown Value.
                LxLogMgr.logError("Organizational Feature \"" + featDef.getDisplayName() + "\" supplies an unsupported container type.",
                                  LxClassUtility.getPartialClassName(getClass(), 0) + ".addChildFeatures");
                // A non-null value of any type other than Vector skips the group entirely.
                continue;
            }

            // Add any sub-features to our new group as children.
            addChildFeatures(subFeatures, (LxiParent)newGuiFeature, owner);
        }

        // Add new Gui Feature object as a child.
        if (null != newGuiFeature) {
            addVec.addElement(newGuiFeature);
        }
    }

    if (addVec.size() > 0) {
        // All siblings are added in one addChildren call once the loop ends, instead of one call
        // per feature. Nothing is called when every entry was skipped.
        parentItem.addChildren(LxCollectionUtility.toArray((objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass), addVec));
    }

    return;
}

/**
 * This method is called with features from a Subscription callback.
 * @return true if the feature is null, false otherwise in this base implementation.
 */
protected boolean dispatchFeature ( final LxFeature feature) {


    if (null == feature) {
        return true;
    }

    return false;
}

/**
 * Update the supplied LxFeature status information.
 */
protected void updateStatus(LxFeature statusBits) {

    Serializable value = statusBits.getFeatureValue();

    // Verify that the feature provided is a status bits feature
    if (!(value instanceof LxBitSetFeatureValue)) {
        LxLogMgr.logError("StatusBits Feature contains invalid FeatureValue.  ", "LxGuiActiveObjectProxy.updateStatus");
        return;
    }

    // Walk the GUI Feature Tree and update all the alarm features
    updateAllFeatureChildrenStates ( this, (LxBitSetFeatureValue)value);
}

/**
 * Private method that loops through all the children of the provided parent item and updates the state
 * of any alarm features among its descendents.
 */
private final void updateAllFeatureChildrenStates (final LxiParent parentItem, final LxBitSetFeatureValue value) {

    int numChanges = 0;
    Object[] children = parentItem.getChildren();
    for (int i=0; i<children.length; i++) {

        if (children[i] instanceof LxiGuiAlarmFeature) {
            LxiGuiAlarmFeature guiFeature = (LxiGuiAlarmFeature)children[i];
            // setState returns the state as it was before the call. Comparing that with the
            // current state counts only the alarms that actually changed.
            boolean oldState = guiFeature.setState(value);
            if (guiFeature.getState() != oldState) {
                numChanges++;
            }
        }

        // look into children with children of their own
        if (children[i] instanceof LxiParent) {
            // Descends into every parent child, whether or not it is an alarm, so alarms nested at
            // any depth are updated.
            updateAllFeatureChildrenStates((LxiParent)children[i], value);
        }
    }

    // Have parent Tree object display appropriate Children
    if (numChanges > 0 && parentItem instanceof LxiGuiTreeItem) {
        ((LxiGuiTreeItem)parentItem).displayVisibleChildren(lxiGuiAlarmFeatureClass == null ? (lxiGuiAlarmFeatureClass = classForName("com.alvibex.dpg.eclipse.LxiGuiAlarmFeature")) : lxiGuiAlarmFeatureClass);
    }
}

/**
 * Sets all alarm features among the descendents of this object to the provided
 * visible flag and rebuilds the child tree nodes.
 */
private final void setAlarmFeaturesVisible(boolean visibleState) {

    // The whole subtree is updated first, then the tree nodes are rebuilt once for all the
    // changes.
    setAlarmFeaturesVisible(this, visibleState);

    getTreeNodeHelper().rebuildChildNodes();

    return;
}

private final void setAlarmFeaturesVisible (final LxiParent parentItem, final boolean visibleState) {

    Object[] children = parentItem.getChildren();

    // Loop through my children and set the alarm features to the new visible flag state
    for (int i=0; i<children.length; i++) {

        if (children[i] instanceof LxiGuiAlarmFeature) {
            // set the visible for the alarm feature child
            ((LxiGuiAlarmFeature)children[i]).setForceVisible(visibleState);
        }

        // look into children with children of their own
        if (children[i] instanceof LxiParent) {
            setAlarmFeaturesVisible((LxiParent)children[i], visibleState);
        }
    }
}

/**
 * @return persistedFormatVersion.
 */
public int getPFVersion() {
    return m_persistedFormatVersion;
}

/**
 * @param newVar is the new value for Persisted Format Version.
 */
public void setPFVersion(int newVar) throws PropertyVetoException {
    m_persistedFormatVersion = newVar;
}

/**
 * Write configuration information for this object and Child Support Helper.
 */
public void writeConfiguration(LxiStoredInfoWriter writer) throws IOException {
    super.writeConfiguration(writer);

    final LxChildSupport childSupp = getChildSupportHelper();
    if (null == childSupp) {
        // Returning early here skips writing the host name and leaves the modified flag untouched,
        // so a null helper suppresses the whole tail of the write.
        return;
    }

    // If the child support helper is LxiExternalizable, write it's
    // configuration information here.
    if (childSupp instanceof LxiExternalizable) {
        writer.setValue(CHILD_HELPER_KEY, (LxiExternalizable)childSupp);
    }

    // Set the hostname
    writer.setValue(HOST_NAME_KEY, m_hostName);

    // I am no longer modified.
    setModified(false);
}

/**
 * Read the configuration of this object.
 */
public void readConfiguration(LxiStoredInfoReader reader) throws PropertyVetoException, ObjectStreamException {
    super.readConfiguration(reader);

    final LxChildSupport childSupp = getChildSupportHelper();
    if (null == childSupp) {
        // As in writeConfiguration, a null helper returns before the host name is read or
        // defaulted.
        return;
    }

    // If the child support helper is LxiExternalizable, read its
    // configuration information here.
    if (childSupp instanceof LxiExternalizable) {

        // Get a list of the Child Support Helpers before the update
        final Object[] oldChildren = childSupp.getChildArray();
        // Stop listening
        childSupp.removePropertyChangeListener(this);

        // Read the new child support helper and start listening for changes
        final LxChildSupport newChildSuppHelper = (LxChildSupport)reader.getValue(CHILD_HELPER_KEY);
        // Get a list of the Child Support Helpers after the update
        Object[] newChildren = null;
        if (null != newChildSuppHelper) {
            newChildren = newChildSuppHelper.getChildArray();
            newChildSuppHelper.addPropertyChangeListener(this);
        }

        // Check if there are any CHild List changes
        setChildSupportHelper(newChildSuppHelper);              // set and fire any required property change events
        // The event is built by hand from the child arrays captured before and after the swap, so
        // listeners see the child list change even though the helper object itself was replaced.
        // Either array may be null here, for example when the reader returned no helper.
        propertyChange(new PropertyChangeEvent(newChildSuppHelper, "childList", oldChildren, newChildren));
    }

    // Read the hostname
    String hostNm = null;
    try {
        hostNm = reader.getStringValue(HOST_NAME_KEY);
    } catch (Exception e) {}

    // Set the hostname
    if (null != hostNm && hostNm.length() >= 1) {
        // A stored host name that is present and non-empty loads as unmodified. A missing, empty
        // or unreadable one falls back to "localhost" and marks the object modified, so that the
        // default gets written back on the next save.
        setModified(false);
    } else {
        hostNm = "localhost";
        setModified(true);
    }
    setHostName(hostNm);
}

/**
 * Write the configuration information using the standard external format.
 */
public final void writeExternal(ObjectOutput stream) throws IOException {
    LxExternalizableUtility.writeExternal(this, stream);
}

/**
 * Read the configuration information from the standard external format.
 */
public final void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
    LxExternalizableUtility.readExternal(this, stream);
}

// return an icon appropriate for this object when it displayed as a leaf
public Icon getLeafIcon () {
    return getDisplayIcon(2);
}

// return an icon appropriate for this object when it displayed as an open parent
public Icon getOpenIcon () {
    return getDisplayIcon(2);
}

// return an icon appropriate for this object when it displayed as a closed parent
public Icon getClosedIcon () {
    return getDisplayIcon(2);
}

// overridden so that menu items can be added for this class
public JComponent[] getContextMenuItems () {

   JComponent[] menuItems = super.getContextMenuItems();

   // Create item vector
    Vector itemVec = new Vector();

   // Concatenate the arrays
   menuItems = (JComponent[]) LxCollectionUtility.concatenate(menuItems, (JComponent[]) LxCollectionUtility.toArray((jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass), itemVec), (jComponentClass == null ? (jComponentClass = classForName("javax.swing.JComponent")) : jComponentClass));

   return (menuItems.length > 0 ? menuItems : null);
}

/**
 * Create and initialize the user interface component for this feature
 * and return it.
 */
public final JComponent getFeatureDisplayPanel (final LxiGuiFeature guiFeature, final String key) {

    if (null == guiFeature) {
        return null;
    }
    // An empty key passes this check, but nothing is then cached for it, so every call with an
    // empty key creates a new panel.
    if (null == key) {
        return null;
    }

    // Check to see if there is currently a display panel which is cached
    // and ready to display values.  Otherwise, create a unique display panel
    final JComponent existingPanel = getCachedFeatureDisplayPanel(guiFeature, key);
    if (null != existingPanel) {
        // A panel is already created and cached for this feature, just return
        // it for re-use
        return existingPanel;
    }

    // The feature name is used only in panelName, which is not used further, so a failure to
    // obtain it is ignored.
    String featureName = "(error obtaining feature name)";
    try {
        featureName = guiFeature.getFeatureDefinition().getFeatureId().getName();
    } catch (Exception e) {}
    // Descriptive name of the panel (not used further)
    final String panelName = "\"" + key + "\" Feature Display Panel for " + getDisplayName() + " " + featureName;

    JComponent featureDisplay = null;

    // Creation and initialization are synchronized on this object, but the cache lookup above and
    // the caching below are not. Two concurrent calls for the same feature and key may each build
    // a panel, and the one cached last wins.
    synchronized (this) {

        // Create display panel based on the implementing object and the requested
        // Gui Feature
        featureDisplay = createFeatureDisplayPanel(guiFeature, key);

        // Make sure the created display panel knows who the owner is if it's initialized automatically
        if (featureDisplay instanceof LxGuiActiveObjectProxyBaseDisplayPanel) {
            ((LxGuiActiveObjectProxyBaseDisplayPanel)featureDisplay).setOwner(getOwner());
        }

        // Initialize the created display panel
        if (null != featureDisplay) {

            try {
                initializeDisplayPanel(featureDisplay, guiFeature);
            } catch (Exception e) {
                // A panel that fails to initialize is neither returned nor cached, so the next
                // call tries to create it again.
                return null;
            }
        }
    }

    // Cache the new panel
    addCachedFeatureDisplayPanel(guiFeature, key, featureDisplay);

    return featureDisplay;
}

/**
 * @return true if featureId is contained in this device's feature list.
 */
public synchronized boolean isFeatureSupported (LxFeatureId featureId) {

    boolean bFound = false;
    if (null != m_supportedFeatures) {
        for (int i=0; !bFound && i<m_supportedFeatures.length; i++) {
            // Compares feature ids with equals(), so an equal but distinct id object also
            // matches the one stored in the supported feature array.
            if (m_supportedFeatures[i].getFeatureId() == featureId
                    || (null != featureId && featureId.equals(m_supportedFeatures[i].getFeatureId()))) {
                bFound = true;
            }
        }
    }

    return bFound;
}

/**
 * This callback receives Publications for this object.  Published data
 * is passed to dispatchFeature() for further handling.
 * @param publication official Publication.
 */
public void subscriptionCb (final LxPublication publication) {

    LxDebug.ASSERT(null != publication);
    if (null == publication) {
        return;
    }

    // Run the remainder of this operation on the subscription work queue
    getSubscriptionWorkQueue().invokeLater(new Runnable() {
        public void run() {

            // Make sure there is a feature in this publication
            final Serializable feature = publication.getPublicationData();
            if (null == feature) {
                LxLogMgr.logError("Publication contains null Feature.", "LxGuiActiveObjectProxy.subscriptionCb");
                return;
            }

            if ( !(feature instanceof LxFeature)) {
                LxLogMgr.logError("Publication contains non-LxFeature.", "LxGuiActiveObjectProxy.subscriptionCb");
                return;
            }

            final LxFeature lxFeature = (LxFeature) feature;
            // Set the StaleData flag appropriately
            lxFeature.setStale(publication.isStale());

            dispatchFeature(lxFeature);
        }
    });
}

/**
 * This callback receives subscription error notification.
 * @param criteria the subscription which had an error.
 */
public void subscriptionErrorCb (final LxSubscriptionId criteria) {
    return;
}

/**
 * This callback receives mutable publication check-out results.
 * @param checkOutResult
 * @param pub the publication the mutable Publication result is for
 */
public void mutablePublicationCheckOutCb (final LxMutableCheckOutResult checkOutResult, final LxPublication pub) {
   return;
}

/**
 * This callback receives mutable publication check-in results.
 * @param crit the subscription the check-in result is for
 * @param checkInResult
 */
public void mutablePublicationCheckInCb (final LxSubscriptionId crit, final LxMutableCheckInResult checkInResult) {
   return;
}

/**
 * Initialize the publication subscriber for use.  This should
 * be called before it is attempted for use.
 */
public void initSubscriber () {
}

/**
 * Start all subscriptions for this device.
 */
public void startSubscriptions () {
   m_bSubscriptionsStarted = true;
}

/**
 * Stop all subscriptions for this device if any have previously been started.
 */
public void stopSubscriptions () {
   m_bSubscriptionsStarted = false;
}

/**
 * Stop the subscription and shutdown the subscriber.
 */
public void shutdownSubscriber () {

    // Subscriptions are stopped before the queue and the caches are torn down, so the panels being
    // shut down are no longer in use by active subscriptions.
    stopSubscriptions();
    stopMutablePublicationWorkQueue();
    emptyFeatureDisplayPanelCache();
    emptyDisplayPanelCache();
}

/**
 * Return the host name of this object.
 *
 * @return the host name from the LxHostDef if present, otherwise the stored host name.
 */
public final String getHostName () {

    // If the hostDef has been loaded, always prefer it over the hostname
    if ( null != m_hostDef) {
        return m_hostDef.getHostName();
    } else {
        return m_hostName;
    }
}

// get the LxHostDef which is associated with this GUI thing    
public LxHostDef getHostDef() {
    return m_hostDef;
}

// Get the publication prefix for this subscriber 
public String getPublicationPrefix() {
    return null;
}

// Return true if this ActiveObject proxy represents an object located on the local host
public boolean isLocalHost() {
    if ( null != m_hostDef) {
        return m_hostDef.isLocalHost();
    } else if (LxInetAddress.getLocalHostName().equals(m_hostName)) {
        return true;
    } else {
        return false;
    }
}

static Class classForName(String className) {
    // Resolves a class by name for the lazily filled static fields, turning a missing class into
    // an Error so that callers need no checked exception handling.
    try {
        return Class.forName(className);
    } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
    }
}

//
//
// -------------------------------------------------------- Nested Classes -----------------------------------------------------
//
//

/**
 * Action for toggling the visibility of the Alarm Features of this Parent's children.
 */
protected static class LxAlarmFeaturesVisibleAction extends LxBaseAppAction
{


   public LxAlarmFeaturesVisibleAction(LxGuiActiveObjectProxy lxGuiActiveObjectProxy)
   {
      super(ALARM_FEATURES_VISIBLE_ACTION_NAME);   
      this.lxGuiActiveObjectProxy = lxGuiActiveObjectProxy;
      putValue("Name", LxEclipseResources.rb.getString(2));
   }

   public void actionPerformed(ActionEvent aE) {   
      final JCheckBoxMenuItem cB = (JCheckBoxMenuItem)aE.getSource();
      // The event source must be a JCheckBoxMenuItem; its new check state becomes the forced
      // visibility for every alarm feature in the tree.
      lxGuiActiveObjectProxy.setAlarmFeaturesVisible(cB.getState());
   }
   
   private final LxGuiActiveObjectProxy lxGuiActiveObjectProxy;
}

} // end class LxGuiActiveObjectProxy
