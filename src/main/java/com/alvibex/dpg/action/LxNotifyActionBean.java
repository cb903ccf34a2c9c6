/*
 * Holds the notification settings of an action (popup, console, broadcast to all users, broadcast
 * to a listed set of users) as bound bean properties, and saves them to and loads them from
 * LxProperties. Each flag getter is gated by a matching support check on the service info, so a
 * stored true reads as false on a service that cannot honor it. resetToDefaults,
 * readConfigProperties and the customizer's dialog all change values through the setters, so every
 * change fires a property change event. writeConfigProperties stores only values that differ from
 * a default and removes keys that match it.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxConfigPropertiesException;
import com.alvibex.dpg.utility.LxProperties;

import java.beans.BeanDescriptor;
import java.beans.PropertyVetoException;

public class LxNotifyActionBean extends LxBaseActionBean
{
  static private LxPopupActionDialog s_popupDialog = null;

  private boolean m_popupEnabled = true;
  private boolean m_consoleEnabled = false;
  private boolean m_broadcastAllEnabled = false;
  private boolean m_broadcastUsersEnabled = false;
  /**
   * Starts as an empty array rather than null, so the length read in writeConfigProperties works
   * before any list has been set.
   */
  private String[] m_broadcastUserList = new String[]{};

  public final String getClassDisplayName()
  {
    return LxEventReactMgrResources.rb.getString(37);
  }

  public final String getClassDisplayDescription()
  {
    return LxEventReactMgrResources.rb.getString(38);
  }

  public BeanDescriptor getBeanDescriptor()
  {
    // Pairs this bean class with LxNotifyActionCustomizer as its editor.
    return new BeanDescriptor(LxNotifyActionBean.class, LxNotifyActionCustomizer.class);
  }

  public final boolean isPopupEnabled()
  {
    // The stored flag is kept but masked: on an unsupported service this returns false even when
    // m_popupEnabled is true, and the other three flag getters follow the same pattern.
    if (!isPopupSupported())
      return false;
    return m_popupEnabled;
  }

  public final void setPopupEnabled(boolean enabled)
  {
    Boolean oldValue = new Boolean(m_popupEnabled);
    m_popupEnabled = enabled;
    // The property name passed here is the same string used as the config sub-key in
    // writeConfigProperties and readConfigProperties.
    firePropertyChange("popupEnabled", oldValue, new Boolean(m_popupEnabled));
  }

  public final boolean isConsoleEnabled()
  {
    if (!isConsoleSupported())
      return false;
    return m_consoleEnabled;
  }

  public final void setConsoleEnabled(boolean enabled)
  {
    Boolean oldValue = new Boolean(m_consoleEnabled);
    m_consoleEnabled = enabled;
    firePropertyChange("consoleEnabled", oldValue, new Boolean(m_consoleEnabled));
  }

  public final boolean isBroadcastAllEnabled()
  {
    if (!isBroadcastAllSupported())
      return false;
    return m_broadcastAllEnabled;
  }

  public final void setBroadcastAllEnabled(boolean enabled)
  {
    Boolean oldValue = new Boolean(m_broadcastAllEnabled);
    m_broadcastAllEnabled = enabled;
    firePropertyChange("broadcastAllEnabled", oldValue, new Boolean(m_broadcastAllEnabled));
  }

  public final boolean isBroadcastUsersEnabled()
  {
    if (!isBroadcastUsersSupported())
      return false;
    return m_broadcastUsersEnabled;
  }

  public final void setBroadcastUsersEnabled(boolean enabled)
  {
    Boolean oldValue = new Boolean(m_broadcastUsersEnabled);
    m_broadcastUsersEnabled = enabled;
    firePropertyChange("broadcastUsersEnabled", oldValue, new Boolean(m_broadcastUsersEnabled));
  }

  public final void setBroadcastUserList(String[] userList)
  {
    Object oldValue = LxCollectionUtility.toArray(String.class, m_broadcastUserList);
    // The caller's array is stored directly, with no copy, so later changes the caller makes to it
    // show through getBroadcastUserList.
    m_broadcastUserList = userList;
    firePropertyChange("broadcastUserList", oldValue, m_broadcastUserList);
  }

  public final String[] getBroadcastUserList()
  {
    // Returns the stored array itself, so callers that modify it change the bean without firing an
    // event.
    return m_broadcastUserList;
  }

  protected boolean getDefaultAdviceEnabled()
  {
    return true;
  }

  public void resetToDefaults(int defaultsType)
  {
    // delay & repeat initialization
    getActionGroup().setEnabled(true);
    getActionGroup().setDelay(0);
    getActionGroup().setRepeatCount(0);
    getActionGroup().setRepeatDelay(0);

    // Advice and argument reset go through their setters before the notify flags are reset.
    setAdviceEnabled(getDefaultAdviceEnabled());
    setArgument(getDefaultArgumentText());

    // Popup and console default to on only where the service supports them, and both broadcast
    // modes default to off; the base class reset runs last, after these values are set.
    setPopupEnabled(isPopupSupported());
    setConsoleEnabled(isConsoleSupported());
    setBroadcastAllEnabled(false);
    setBroadcastUsersEnabled(false);

    super.resetToDefaults(defaultsType);
  }

  final boolean isPopupSupported()
  {
    return getServiceInfo().isServiceGuiEnabled();
  }

  final boolean isConsoleSupported()
  {
    boolean supported = false;
    LxServiceInfo serviceInfo = getServiceInfo();
    // Console support is granted either by the platform group or by one platform value.
    if (serviceInfo.getServicePlatformGroup() == -3)
      supported = true;
    else if (serviceInfo.getServicePlatform() == 6)
      supported = true;
    return supported;
  }

  final boolean isBroadcastAllSupported()
  {
    boolean supported = true;
    if (getServiceInfo().getServicePlatform() == 2)
      supported = false;
    return supported;
  }

  final boolean isBroadcastUsersSupported()
  {
    boolean supported = true;
    LxServiceInfo serviceInfo = getServiceInfo();
    // Broadcast to listed users is refused on three platform values, one of which is the value
    // that also refuses broadcast to all.
    if (serviceInfo.getServicePlatform() == 2
        || serviceInfo.getServicePlatform() == 14
        || serviceInfo.getServicePlatform() == 16)
      supported = false;
    return supported;
  }

  public void writeConfigProperties(LxProperties configProperties, LxProperties defaultConfigProperties) throws LxConfigPropertiesException
  {
    super.writeConfigProperties(configProperties, defaultConfigProperties);

    String propName = "";

    // Properties to store: popupEnabled, consoleEnabled, broadcastAllEnabled,
    // broadcastUsersEnabled, broadcastUserCount, broadcastUser

    propName = getNameSubKey("popupEnabled");
    boolean oldValue = defaultConfigProperties.getBoolean(propName, LxNotifyAction.DEFAULT_POPUP_ENABLED.toString());
    // The popup flag is written only when it differs from the default held in
    // defaultConfigProperties, falling back to LxNotifyAction.DEFAULT_POPUP_ENABLED; a matching
    // value has its key removed, so the file carries only overrides.
    if (isPopupEnabled() != oldValue)
      configProperties.putBoolean(propName, isPopupEnabled());
    else
      configProperties.remove(propName);

    propName = getNameSubKey("consoleEnabled");
    // The console flag compares against isConsoleSupported() and the broadcast flags against false
    // here, not against defaultConfigProperties.
    oldValue = isConsoleSupported();
    if (isConsoleEnabled() != oldValue)
      configProperties.putBoolean(propName, isConsoleEnabled());
    else
      configProperties.remove(propName);

    propName = getNameSubKey("broadcastAllEnabled");
    // Both broadcast flags use false as their baseline, so they are written only when true.
    oldValue = false;
    if (isBroadcastAllEnabled() != oldValue)
      configProperties.putBoolean(propName, isBroadcastAllEnabled());
    else
      configProperties.remove(propName);

    propName = getNameSubKey("broadcastUsersEnabled");
    oldValue = false;
    if (isBroadcastUsersEnabled() != oldValue)
      configProperties.putBoolean(propName, isBroadcastUsersEnabled());
    else
      configProperties.remove(propName);

    String[] broadcastUserList = getBroadcastUserList();
    int broadcastUserCount = broadcastUserList.length;

    int oldBroadcastUserCount = 0;
    String propKey = getNameSubKey("broadcastUserCount");
    // The old count is read from the target properties themselves, so stale numbered entries from
    // an earlier save can be cleared.
    oldBroadcastUserCount = configProperties.getInt(propKey, 0);
    String userPropKey = getNameSubKey("broadcastUser") + '.';
    // Keys are numbered from 1. For example, with a stored count of 3 and a new list of one name,
    // broadcastUser.1 to .3 are removed, then the count 1 and broadcastUser.1 are written; with an
    // empty new list the count key is removed as well.
    if (oldBroadcastUserCount > 0)
    {
      for (int i = 0; i < oldBroadcastUserCount; i++)
        configProperties.remove(userPropKey + (i + 1));
      if (broadcastUserCount <= 0)
        configProperties.remove(propKey);
    }
    if (broadcastUserCount > 0)
    {
      configProperties.putInteger(propKey, broadcastUserCount);
      for (int i = 0; i < broadcastUserCount; i++)
        configProperties.put(userPropKey + (i + 1), broadcastUserList[i]);
    }
  }

  public void readConfigProperties(LxProperties configProperties) throws LxConfigPropertiesException, PropertyVetoException
  {
    super.readConfigProperties(configProperties);

    // Default values for popup and console enabled depend on whether the
    // service supports each respectively.

    setPopupEnabled(configProperties.getBoolean(getNameSubKey("popupEnabled"), new Boolean(isPopupSupported() && getServiceInfo().getServicePlatform() != 6).toString()));

    // Unlike the popup default just above, which is also false when the platform value is 6, the
    // console default is simply whether the console is supported, the same baseline that
    // writeConfigProperties compares against.
    setConsoleEnabled(configProperties.getBoolean(getNameSubKey("consoleEnabled"), new Boolean(isConsoleSupported()).toString()));

    setBroadcastAllEnabled(configProperties.getBoolean(getNameSubKey("broadcastAllEnabled"), LxNotifyAction.DEFAULT_BROADCAST_ALL_ENABLED.toString()));

    setBroadcastUsersEnabled(configProperties.getBoolean(getNameSubKey("broadcastUsersEnabled"), LxNotifyAction.DEFAULT_BROADCAST_USERS_ENABLED.toString()));

    int broadcastUserCount = 0;
    String[] broadcastUserList = null;
    // A missing count yields an empty list, and a missing numbered entry becomes "". For example,
    // a count of 2 reads broadcastUser.1 and broadcastUser.2.
    broadcastUserCount = configProperties.getInt(getNameSubKey("broadcastUserCount"), 0);
    broadcastUserList = new String[broadcastUserCount];
    for (int i = 0; i < broadcastUserCount; i++)
      broadcastUserList[i] = configProperties.getProperty(getNameSubKey("broadcastUser") + '.' + (i + 1), "");
    // Set through the setter so listeners see the loaded list.
    setBroadcastUserList(broadcastUserList);
  }
}
