/*
 * Tree group node whose permitted children are devices and other device groups; both constructors
 * set this. When the group is linked to a workstation that is not the local host, its context menu
 * gets a reconnect item. That item asks the broker to restart the publisher for the workstation's
 * host, and the same workstation supplies the group's icons. Child status comes from the
 * superclass, with any good status reported as the normal status of a shared status definition.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.eclipse.LxGuiGroup;
import com.alvibex.dpg.eclipse.node.LxGuiWorkstation;
import com.alvibex.dpg.gui.LxGuiStatusDef4Pack;
import com.alvibex.dpg.gui.LxiGuiStatusDef;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxHostDef;
import com.alvibex.dpg.swing.LxBaseAppAction;
import com.alvibex.dpg.utility.LxCollectionUtility;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An LxGuiDeviceGroup is used to group one or more LxGuiDevice beans.
 *
 */
public class LxGuiDeviceGroup
	extends LxGuiGroup
	
{
	/**
	 * Transient, so these are null after deserialization; getContextMenuItems recreates the action
	 * and menu item on demand and reuses one instance of each on later calls.
	 */
	private transient MyReconnectAction m_reconnectAction = null;
	private transient JMenuItem         m_reconnectMenuItem = null;
	/**
	 * Null means no reconnect item and the superclass icons.
	 */
	private transient LxGuiWorkstation m_workstation = null;
	
	private static final String RECONNECT_ACTION_NAME = "reconnectAction";
	/**
	 * Built at class initialization through loadClass. The cached Class fields declared further
	 * down have no initializer, so the values stored here are not reset later during
	 * initialization.
	 */
	private static Class s_permittedChildren[] = new Class[]
	{
		( null != LxGuiDeviceGroup.s_deviceClass )
			? LxGuiDeviceGroup.s_deviceClass
			: ( LxGuiDeviceGroup.s_deviceClass = loadClass( "com.alvibex.dpg.eclipse.device.LxGuiDevice" ) ),
		( null != LxGuiDeviceGroup.s_deviceGroupClass )
			? LxGuiDeviceGroup.s_deviceGroupClass
			: ( LxGuiDeviceGroup.s_deviceGroupClass = loadClass( "com.alvibex.dpg.eclipse.device.LxGuiDeviceGroup" ) ),
	};
	
	private static LxiGuiStatusDef s_statusDef = null;
	
	static
	{
		s_statusDef = new LxGuiStatusDef4Pack();
	}
	
	public LxGuiDeviceGroup()
	{
		super();
		getChildSupportHelper().setPermittedChildClass( s_permittedChildren );
	}
	
	public LxGuiDeviceGroup
		(
		String   groupName,
		String   groupDesc
		)
	{
		super( groupName, groupDesc );
		getChildSupportHelper().setPermittedChildClass( s_permittedChildren );
	}
	
	public void setWorkstation( LxGuiWorkstation workstation )
	{
		m_workstation = workstation;
	}
	
	public LxGuiWorkstation getWorkstation()
	{
		return m_workstation;
	}
	
	public JComponent[] getContextMenuItems()
	{
		JComponent[] superCmis = super.getContextMenuItems();
		JComponent[] cmis = null;
		// Only a remote workstation adds the reconnect entry; with none, or with the local host,
		// the superclass items pass through unchanged.
		if ( ( null != m_workstation ) && !m_workstation.isLocalHost() )
		{
			Vector vec = new Vector();
			// The separator goes only between existing items and the reconnect entry. Example:
			// three superclass items give five: those three, a separator, then reconnect.
			if ( ( null != superCmis ) && ( superCmis.length > 0 ) )
			{
				vec.addElement( new JPopupMenu.Separator() );
			}
			if ( null == m_reconnectAction )
			{
				m_reconnectAction = new MyReconnectAction( this );
			}
			if ( ( null != m_reconnectAction ) && ( null == m_reconnectMenuItem ) )
			{
				m_reconnectMenuItem = new JMenuItem( m_reconnectAction );
			}
			if ( null != m_reconnectMenuItem )
			{
				vec.addElement( m_reconnectMenuItem );
			}
			JComponent[] customCmis =
				(JComponent[])LxCollectionUtility.toArray
				(
				( null != s_componentClass )
					? s_componentClass
					: ( s_componentClass = loadClass( "javax.swing.JComponent" ) ),
				vec
				);
			JComponent[] bothCmis =
				(JComponent[])LxCollectionUtility.concatenate
				(
				superCmis,
				customCmis,
				( null != s_componentClass )
					? s_componentClass
					: ( s_componentClass = loadClass( "javax.swing.JComponent" ) )
				);
			// An empty combined array is returned as null.
			cmis = ( bothCmis.length > 0 ) ? bothCmis : null;
		}
		else
		{
			cmis = superCmis;
		}
		return cmis;
	}
	
	protected final LxiGuiStatusDef getGuiStatusDef()
	{
		return s_statusDef;
	}
	
	/**
	 * If the worst child status counts as good under the status definition, it is replaced by that
	 * definition's normal status; any other status is returned as is.
	 */
	protected int findWorstChildStatus()
	{
		int status = super.findWorstChildStatus();
		LxiGuiStatusDef statusDef = getGuiStatusDef();
		if ( null != statusDef )
		{
			if ( statusDef.isStatusGood( status ) )
			{
				status = statusDef.getNormalStatus();
			}
		}
		return status;
	}
	
	public Icon getDisplayIcon( int contentType )
	{
		if ( m_workstation != null )
		{
			return m_workstation.getDisplayIcon( contentType );
		}
		else
		{
			return super.getDisplayIcon( contentType );
		}
	}
	
	public Icon getLeafIcon()
	{
		// The leaf icon uses the workstation icon for content type 2, the same type the open and
		// closed icons request.
		if ( m_workstation != null )
		{
			return m_workstation.getDisplayIcon( 2 );
		}
		else
		{
			return super.getLeafIcon();
		}
	}
	
	public Icon getOpenIcon()
	{
		return getDisplayIcon( 2 );
	}
	
	public Icon getClosedIcon()
	{
		return getDisplayIcon( 2 );
	}
	
	//== cached class references, loaded on first use
	
	static Class s_deviceClass;
	static Class s_deviceGroupClass;
	static Class s_componentClass;
	
	/**
	 * Wraps ClassNotFoundException in an unchecked NoClassDefFoundError so it can be called inside
	 * static field initializers.
	 */
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException ex )
		{
			throw new NoClassDefFoundError( ex.getMessage() );
		}
	}
	
	//== protected static classes ==========================================
	
	protected static class MyReconnectAction
		extends LxBaseAppAction
	{
		private final LxGuiDeviceGroup m_group;
		
		public MyReconnectAction
			(
			final LxGuiDeviceGroup group
			)
		{
			super( RECONNECT_ACTION_NAME );
			m_group = group;
			putValue( Action.NAME, LxEclipseResources.rb.getString( 19 ) );
		}
		
		public void actionPerformed
			(
			ActionEvent e
			)
		{
			// Reads the group's workstation when triggered, so a later setWorkstation takes
			// effect; with no workstation or no host definition, nothing happens.
			LxGuiWorkstation workstation = m_group.m_workstation;
			if ( null != workstation )
			{
				LxHostDef hostDef = workstation.getHostDef();
				if ( null != hostDef )
				{
					LxBroker.getBroker().restartPublisher( hostDef );
				}
			}
		}
	}
}
