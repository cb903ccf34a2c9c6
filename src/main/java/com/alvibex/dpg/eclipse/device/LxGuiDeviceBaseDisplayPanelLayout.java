/*
 * Abstract device display panel that fills up to three feature tables (graph, info, nominals) from
 * feature ID lists and keeps them current. initSubscriber loads the tables, and each load passes
 * every supported feature to addFeature along with one shared subscription vector.
 * startSubscriptions and stopSubscriptions then act on that whole vector, and shutdownSubscriber
 * empties it. Incoming features reach dispatchFeature, which forwards each one to every table
 * model present. A change of the supported features reruns shutdown, init and, if the panel is
 * visible, start on a subscription work queue, so the tables and subscriptions are rebuilt
 * together.
 */
package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.eclipse.LxEclipseUtility;
import com.alvibex.dpg.eclipse.LxFeatureBaseTableModel;
import com.alvibex.dpg.eclipse.LxFeatureGraphTableModel;
import com.alvibex.dpg.eclipse.LxFeatureTableModel;
import com.alvibex.dpg.eclipse.LxiGuiSubscriber;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.fnd.LxWorkQueue;
import com.alvibex.dpg.publish.LxSubscriptionUtility;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class LxGuiDeviceBaseDisplayPanelLayout
	extends LxGuiDeviceBaseDisplayPanel
	
{
	private LxFeatureGraphTableModel m_graphTableModel;
	private LxFeatureTableModel m_infoTableModel;
	private LxFeatureTableModel m_nominalsTableModel;
	
	/**
	 * Passed to addFeature for each feature loaded, then to the start and stop helpers; only
	 * shutdownSubscriber empties it.
	 */
	private Vector m_subInfoVec = new Vector();
	private boolean m_bSubscriptionsStarted;
	
	protected void initialize()
	{
		super.initialize();
		setNameLabel( LxEclipseUtility.createDisplayNameBanner( getBean() ) );
		createTopPanel();
	}
	
	protected JPanel createTopPanel()
	{
		//== subclasses may choose to provide a panel somewhere near the top
		//== of the GUI; return it here for proper initialization.
		return null;
	}
	
	/**
	 * Called from initSubscriber; the info table is filled before the nominals table, each from
	 * the ID list the subclass supplies, and the graph table is not loaded here.
	 */
	protected void loadFeatureTables()
	{
		loadInfoFeatureTable( getInfoTableFeatures() );
		loadNominalsFeatureTable( getNominalsTableFeatures() );
	}
	
	protected abstract LxFeatureId[] getInfoTableFeatures();
	protected abstract LxFeatureId[] getNominalsTableFeatures();
	
	/**
	 * Each public loader does nothing while its model is null, so a subclass without that table
	 * can call it with no effect.
	 */
	protected void loadGraphFeatureTable( LxFeatureId[] featureIds )
	{
		if ( null == m_graphTableModel )
		{
			return;
		}
		loadFeatureTable( m_graphTableModel, featureIds );
	}
	
	protected void loadInfoFeatureTable( LxFeatureId[] featureIds )
	{
		if ( null == m_infoTableModel )
		{
			return;
		}
		loadFeatureTable( m_infoTableModel, featureIds );
	}
	
	protected void loadNominalsFeatureTable( LxFeatureId[] featureIds )
	{
		if ( null == m_nominalsTableModel )
		{
			return;
		}
		loadFeatureTable( m_nominalsTableModel, featureIds );
	}
	
	/**
	 * Rebuilds one model from scratch: it clears the model, then for each ID the device supports
	 * it calls addFeature and adds the ID to the model only if that call returns non-null.
	 * Example: IDs {A, B, C}, with B unsupported and addFeature returning null for C, leave a
	 * table holding only A.
	 */
	private void loadFeatureTable
		(
		LxFeatureBaseTableModel model,
		LxFeatureId[] featureIds
		)
	{
		if ( null == model )
		{
			return;
		}
		
		LxGuiDevice device = getBean();
		model.removeAllFeatures( false );
		
		if ( null != featureIds )
		{
			LxFeature feature = null;
			for ( int i = 0; i < featureIds.length; i++ )
			{
				if ( !( device.isFeatureSupported( featureIds[ i ] ) ) )
				{
					continue;
				}
				
				if ( null != addFeature( featureIds[ i ], m_subInfoVec ) )
				{
					model.addFeature( featureIds[ i ], false );
				}
			}
		}
		
		// One change event is fired after the whole rebuild, even when featureIds is null and the
		// table is left empty.
		model.fireTableDataChanged();
	}
	
	/**
	 * Always returns true, whatever the superclass returns; each non-null table model is given the
	 * feature to update.
	 */
	protected boolean dispatchFeature( LxFeature feature )
	{
		super.dispatchFeature( feature );
		
		if ( null != m_graphTableModel )
		{
			m_graphTableModel.updateFeature( feature );
		}
		if ( null != m_infoTableModel )
		{
			m_infoTableModel.updateFeature( feature );
		}
		if ( null != m_nominalsTableModel )
		{
			m_nominalsTableModel.updateFeature( feature );
		}
		
		return true;
	}
	
	//== LxiGuiSubscriber implementation ===================================
	
	public void initSubscriber()
	{
		// Tables are loaded after the superclass init, so their subscription records are in the
		// vector before startSubscriptions runs.
		super.initSubscriber();
		loadFeatureTables();
	}
	
	public void startSubscriptions()
	{
		super.startSubscriptions();
		LxSubscriptionUtility.startSubscriptions( m_subInfoVec );
		m_bSubscriptionsStarted = true;
	}
	
	public void stopSubscriptions()
	{
		super.stopSubscriptions();
		LxSubscriptionUtility.stopSubscriptions( m_subInfoVec );
		m_bSubscriptionsStarted = false;
	}
	
	public void shutdownSubscriber()
	{
		super.shutdownSubscriber();
		// Empties the shared vector so the next table load starts from nothing.
		m_subInfoVec.removeAllElements();
	}
	
	// == java.beans.PropertyChangeListener ================================
	
	/**
	 * When the supported features change, the subscriptions are rebuilt on
	 * the subscription work queue, and restarted only if this panel is
	 * visible.
	 */
	protected void propertyChangeImpl
		(
		PropertyChangeEvent propChangeEvent
		)
	{
		// A null event is dropped before the superclass sees it.
		if ( null == propChangeEvent )
		{
			return;
		}
		
		super.propertyChangeImpl( propChangeEvent );
		
		String propName = propChangeEvent.getPropertyName();
		
		try
		{
			// A null property name throws here, and the empty catch below absorbs that, along with
			// any failure while getting or using the queue.
			if ( propName.equals( "supportedFeatures" ) )
			{
				final LxiGuiSubscriber owner = this;
				// Uses the owner's subscription queue when there is an owner, otherwise the shared
				// one from LxEclipseUtility.
				LxWorkQueue workQueue = ( null != getOwner() )
					? getOwner().getSubscriptionWorkQueue()
					: LxEclipseUtility.getSubscriptionWorkQueue();
				workQueue.invokeLater
					(
					new Runnable()
					{
						public void run()
						{
							// Shutdown must come first so the old vector is emptied; init then
							// reloads the tables for the new feature set, and visibility is
							// checked when the task runs, not when the event arrived.
							owner.shutdownSubscriber();
							owner.initSubscriber();
							if ( isVisible() )
							{
								owner.startSubscriptions();
							}
						}
					}
					);
			}
		}
		catch ( Exception ex )
		{
		}
	}
}
