package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.beans.LxBaseCustomizer;
import com.alvibex.dpg.eclipse.device.LxGuiDeviceOverviewTopPanel;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxSubscriptionInfo;
import com.alvibex.dpg.publish.LxSubscriptionUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *  Display panel which shows the features of a bean in up to four
 *  group tables (graph, parameter, information and state).
 *   
 *  <p>
 *  Layout: <br>
 *  The name banner and an optional status panel are placed at the top.
 *  Below, inside a scroll pane, an optional top panel and the group
 *  panels are added above each other using a GridBagLayout.<br>
 *  Each group panel consists of a table with its header shown at the top
 *  without reordering of columns and one line for each feature in the list.
 */

public abstract class LxGuiFeaturesDisplayPanelLayout extends LxGuiActiveObjectProxyBaseDisplayPanel
{
///////////////////////////////////////////////////////////////////////////////
/////////// Instance data /////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Reference to the table model for the graph group panel.
	 */
	private LxFeatureGraphTableModel	m_graphTableModel;

	/**
	 * Reference to the panel which displays the graphical feature table.
	 */
	private JPanel						m_graphGroupPanel;

	/**
	 * Reference to the table model for the parameters.
	 */
	private LxFeatureTableModel	m_paramTableModel;

	/**
	 * Reference to the panel which displays the parameter table.
	 */
	private JPanel						m_paramGroupPanel;

	/**
	 * Reference to the table model for the other information.
	 */
	private LxFeatureTableModel	m_infoTableModel;

	/**
	 * Reference to the panel which displays the other information.
	 */
	private JPanel						m_infoGroupPanel;

	/**
	 * Reference to the table model for the status information.
	 */
	private LxStateFeatureTableModel	m_stateTableModel;

	/**
	 * Reference to the panel which displays the status information.
	 */
	private JPanel						m_stateGroupPanel;

	/**
	 * True when the subscriptions for the DPG features are active.
	 */
	private boolean 			   	m_bSubscriptionsStarted;

	/**
	 * Vector with the subscription info instances for the supported
	 * features of this panel.
	 */
	private Vector	m_subInfoVec = 
			new Vector();

	/**
	 * The panel which should be inserted at the top of the display.
	 * May be null. When it is a LxBaseCustomizer, the bean is
	 * forwarded to it.
	 */
	private JPanel						m_topPanel;
	
	/**
	 * Status panel of a LxGuiDeviceOverviewTopPanel, set only in setTopPanel. It stays null for
	 * any other top panel, and initialize then adds no status panel.
	 */
	private JPanel						m_statusPanel;  

	/**
	 * When true, setTopPanel has no effect.
	 */
	private boolean 						m_bInitialized;

	
	/**
	 * Reference to the top panel when it implements the 
	 * LxiGuiSubscriber interface.
	 */
	private LxiGuiSubscriber 				m_topPanelSubscriber;

	/**
	 * Reference to a default table cell renderer for formatting the 
	 * values of the table panel
	 */
	private static DefaultTableCellRenderer   s_valueRenderer;

	/**
	 * Cached class of LxFeatureBarGauge, looked up by name.
	 */
	static Class featureBarGaugeClass;
	
	/**
	 * Cached class of LxiRightPaneDisplayMgr, looked up by name.
	 */
	static Class rightPaneDisplayMgrClass;


///////////////////////////////////////////////////////////////////////////////
/////////// Public interface //////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Sets the specified bean and forwards it to the top panel
	 * when that is a LxBaseCustomizer bean.
	 * 
	 * @param	bean	The bean which is shown with this panel. May be null.
	 */

	public void setObject(
							Object	bean
	)
	{
		// The top panel gets the bean before the base class sees it.
		if(	m_topPanel instanceof LxBaseCustomizer)
		{
			((LxBaseCustomizer)m_topPanel).setObject( bean);
		}
		
		super.setObject( bean);
	}

	/**
	 * Sets the specifed panel to be inserted on top of the panel.
	 * Has to be called before initialize.
	 * When this is a LxiGuiSubscriber, it is treated as such and
	 * all subscriber creation and destruction is forwarded as well.
	 * 
	 * @param	panel	The panel which should be inserted on top of this panel.
	 *			May be null.
	 */

	public void setTopPanel(
								JPanel	panel
	)
	{
		// Once initialize has run, the top panel is already laid out, so a later panel would never
		// be shown.
		if( m_bInitialized)
		{
			return;
		}

		m_topPanel = panel;

		if( null != m_topPanel)
		{
			// The subscriber reference is taken here so that the lifecycle calls reach the top
			// panel too.
			m_topPanelSubscriber = m_topPanel instanceof LxiGuiSubscriber 
				? (LxiGuiSubscriber)m_topPanel
				: null;
				
			// The status panel of a device overview top panel is placed next to the name banner,
			// outside the scroll pane, so it stays visible while scrolling.
			if(m_topPanel instanceof LxGuiDeviceOverviewTopPanel){
				// A null result is allowed, because initialize adds the status panel only when it
				// is non-null.
				m_statusPanel = ((LxGuiDeviceOverviewTopPanel)m_topPanel).getStatusPanel();
			}
		}
	}


///////////////////////////////////////////////////////////////////////////////
/////////// Internal methods //////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Extracts the bean for this panel from the generic bean.
	 * this implementation simply casts to the LxBaseBean class.
	 */

	protected LxBaseBean getBean() { return (LxBaseBean)getObject(); }

	/**
	 * Builds the name banner, the optional top panel and the
	 * feature group panels.
	 */

	protected void initialize()
	{
		super.initialize();

		// getBean casts, so an object that is not an LxBaseBean throws a ClassCastException here.
		// A null object passes through as null.
		LxBaseBean			bean	= getBean();
		LxiGuiItem			guiItem = null;

		// For any other bean, including null, the banner is built with a null gui item.
		if( bean instanceof LxiGuiItem)
		{
			guiItem = (LxiGuiItem)bean;
		}

		JLabel				nameLabel =
				LxEclipseUtility.createDisplayNameBanner( guiItem);

		setNameLabel( nameLabel);

		// Each group panel is created only when its has method returns true. A null panel and its
		// null model then skip every later step for that group.
		m_graphGroupPanel	= hasGraphTable()? createGraphGroupPanel(): null;
		
		m_paramGroupPanel	= hasParamTable()? createParamGroupPanel(): null;

		m_infoGroupPanel	= hasInfoTable()? createInfoGroupPanel(): null;
		
		m_stateGroupPanel	= hasStateTable()? createStateGroupPanel(): null;
		

		// The name banner and the optional status panel go at the top.
		// The top panel and the feature group panels go inside a
		// scroll pane below.

		setLayout( new BorderLayout());

		// Despite its name, this panel goes at NORTH outside the scroll pane, so the banner and
		// the status panel stay in place while the groups scroll.
		JPanel				scrollableTopPanel = new JPanel(new BorderLayout());
		scrollableTopPanel.add( nameLabel, BorderLayout.NORTH);
		// The status panel is set only through setTopPanel, so it is null when no device overview
		// top panel was given.
		if(null != m_statusPanel)
			scrollableTopPanel.add( m_statusPanel, BorderLayout.SOUTH);
		add( scrollableTopPanel, BorderLayout.NORTH);

		// Now I create the main panel which goes into the scroll pane together
		// with all the group panels. GridBagLayout is used so the vertical
		// glue at the end can take any remaining space

		JPanel				mainPanel = new JPanel();
		// The border is 10 pixels at the top, 5 on the left, 5 at the bottom and 10 on the right,
		// in EmptyBorder's top, left, bottom, right order.
		mainPanel.setBorder( new EmptyBorder( 10, 5, 5, 10));
		mainPanel.setLayout( new GridBagLayout());

		GridBagConstraints	gbc = new GridBagConstraints();

		gbc.anchor			= GridBagConstraints.NORTHWEST;
		// VERTICAL fill with a NORTHWEST anchor keeps the top panel at its preferred width on the
		// left. The group panels below fill BOTH and stretch to the full width.
		gbc.fill			= GridBagConstraints.VERTICAL;
		// REMAINDER ends the row after every add. The top panel, each group panel and the glue
		// therefore each get a row of their own and stack vertically in the order they are added.
		gbc.gridwidth		= GridBagConstraints.REMAINDER;
		gbc.insets			= new Insets( 2, 2, 2, 2);
		// Weights are relative between rows. The top panel gets 0.05, the group panels 0, and the
		// glue 0.95, so almost all spare height goes to the glue and the content stays packed at
		// the top.
		gbc.weightx			= 0.25;
		gbc.weighty			= 0.05;

		if( null != m_topPanel)
		{
			mainPanel.add( m_topPanel, gbc);
		}

		gbc.anchor			= GridBagConstraints.NORTH;
		gbc.fill			= GridBagConstraints.BOTH;
		gbc.weightx			= 0.5;
		gbc.weighty			= 0.0;		// Group panels will have no
												// size change (beyond minimum)
		if( null != m_graphGroupPanel)
		{
			// Rows follow the order of these adds: graph, parameter, information, state. The load
			// order in loadFeatureTables differs and has no effect on the layout. GridBagLayout
			// skips invisible components, so a hidden group takes no row space.
			mainPanel.add( m_graphGroupPanel, gbc);
		}

		if( null != m_paramGroupPanel)
		{
			mainPanel.add( m_paramGroupPanel, gbc);
		}

		if( null != m_infoGroupPanel)
		{
			mainPanel.add( m_infoGroupPanel, gbc);
		}
		
		if( null != m_stateGroupPanel)
		{
			mainPanel.add( m_stateGroupPanel, gbc);
		}
		
		// Without the glue row, the spare height would be spread over the top panel and the
		// groups.
		gbc.weighty			= 0.95;	// Don't leave out the
												// remainder box !!

		mainPanel.add( Box.createVerticalGlue(), gbc);

		// No horizontal scroll bar, so the content is sized to the viewport width and only scrolls
		// vertically.
		JScrollPane			mainScrollPane = new JScrollPane(	mainPanel,
							ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// A step of 20 pixels per scroll unit.
		mainScrollPane.getVerticalScrollBar().setUnitIncrement( 20);
		add( mainScrollPane, BorderLayout.CENTER);
	}

	/**
	 * Creates a table for the specified model with the default settings
	 * which I use in this view.
	 * Created the table without a scroll pane but with TableHeader
	 * which is shown without reordering.
	 * 
	 * @param	groupModel			Reference to the table model of the table.
	 *			Has to be non-null.
	 * 
	 * @return	A reference to the newly created and initialized table instance.
	 */

	protected JTable createGroupTable(
								AbstractTableModel groupModel
	)
	{
		JTable				groupTable			= new JTable( groupModel);
		groupTable.getTableHeader().setReorderingAllowed( false);
		// The columns come from the model. The column loops below read them back by index from the
		// column model.
		groupTable.setAutoCreateColumnsFromModel( true);
		// When a column is resized by hand, the width is taken from or given to the columns to its
		// right, so the total table width stays the same.
		groupTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		return groupTable;
	}

	/**
	 * Creates a JPanel which contains the group table for one of my logical
	 * feature groups. The group title is shown in a titled border around
	 * the table and its header.
	 *
	 * @param	groupTitle		The group title which is shown on the panel
	 *			frame of this group.
	 * @param	groupTable		Reference to the JTable instance which holds
	 *			the data of this group. Must be non null.
	 */
	protected JPanel createGroupBox(
								String			groupTitle,
								JTable			groupTable
	)
	{
		JPanel				groupBox = new JPanel();
		// BELOW_TOP puts the title just under the top line of the etched border, left aligned.
		groupBox.setBorder( BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),
						groupTitle,
						TitledBorder.LEFT,
						TitledBorder.BELOW_TOP));
		groupBox.setLayout( new BorderLayout());
		// The header is added to the panel directly because the table is not inside a scroll pane,
		// which would otherwise show it.
		groupBox.add( groupTable.getTableHeader(), BorderLayout.NORTH);
		groupBox.add( groupTable, BorderLayout.CENTER);
		// loadFeatureTables shows the panel only when at least one supported feature was loaded.
		groupBox.setVisible( false);  // will be shown when the
										// the table contains data

		return groupBox;
	}

	/**
	 * Returns a shared instance of a DefaultTableCellRenderer which 
	 * right-aligns the cell contents.
	 */

	protected DefaultTableCellRenderer getValueRenderer()
	{
		// This is created lazily and shared by all instances and all value columns, so any change
		// to it affects every table.
		if( null == s_valueRenderer)
		{
			// Created on the first call and never replaced afterwards.
			s_valueRenderer = new DefaultTableCellRenderer();
			s_valueRenderer.setHorizontalAlignment(
						DefaultTableCellRenderer.RIGHT);
		}

		return s_valueRenderer;
	}

	/**
	 * Sets the default characteristics of a name column.
	 */

	protected void initNameColumn(
								TableColumn			newColumn
	)
	{
		// The name column starts at ten times its minimum width
		// and stays resizable.

		newColumn.setPreferredWidth( 10 * newColumn.getMinWidth());
		// For example, a minimum width of 15 gives a preferred width of 150.
		newColumn.setResizable(true);
	}

	/**
	 * Sets the default characteristics of a value column.
	 */

	protected void initValueColumn(
								TableColumn			newColumn
	)
	{
		// The value column is right aligned, starts at its minimum
		// width and stays resizable.

		newColumn.setCellRenderer( getValueRenderer());
		// The value column starts narrow, and AUTO_RESIZE_SUBSEQUENT_COLUMNS spreads the width
		// among the columns.
		newColumn.setPreferredWidth( newColumn.getMinWidth());
		newColumn.setResizable(true);
	}

	/**
	 * Sets the default characteristics of a unit column.
	 */

	protected void initUnitColumn(
								TableColumn			newColumn
	)
	{
		// The unit column is kept at its minimum width and is NOT resizable.
		newColumn.setPreferredWidth( newColumn.getMinWidth());
		// A unit column cannot be resized by the user.
		newColumn.setResizable(false);
	}
	
	/**
	 * Creates the group panel with the table of graphical features,
	 * whose values are drawn as bar gauges.
	 *
	 * @return	The newly created, initially hidden group panel.
	 */

	protected JPanel createGraphGroupPanel()
	{
		// The model is created here, so the load and dispatch methods see it only after initialize
		// has built this panel.
		m_graphTableModel =
				new LxFeatureGraphTableModel();

		// JTable picks a default renderer by the column class the model reports. The bar gauge
		// renderer set below is used only for columns whose class is LxFeatureBarGauge.
		JTable				groupTable = createGroupTable( m_graphTableModel);
		
		// Fixed row height for the bar gauges.
		groupTable.setRowHeight( 22);

		// The personalized rendered for displaying the progress bars.

		groupTable.setDefaultRenderer(
				featureBarGaugeClass == null
							? (featureBarGaugeClass = classForName("com.alvibex.dpg.eclipse.LxFeatureBarGauge"))
							:featureBarGaugeClass,
				new LxFeatureBarGaugeRenderer());
		
		// Two pixels of spacing between cells, horizontally and vertically.
		groupTable.setIntercellSpacing( new Dimension(2, 2));		

		TableColumn			newColumn;
		TableColumnModel	groupColumnModel	=
										groupTable.getColumnModel();
		// Columns are created from the model, so the column model holds one column per model
		// column. getColumn(i) therefore stays in range for every i below nColumnCount, here and
		// in the other three group loops.
		int					nColumnCount		=
										m_graphTableModel.getColumnCount();

		for(	int i = 0; i < nColumnCount; i++
		) 
		{
			// The index is the model's column order, which can be used because the header does not
			// allow columns to be reordered.
			newColumn = groupColumnModel.getColumn( i);

			// Model columns 0 and 1 both get name settings, column 2 is the value column and
			// column 3 the unit column. Any further columns keep the JTable defaults.
			switch( i)
			{
			case 0:
				initNameColumn( newColumn);
				break;

			case 1:
				initNameColumn( newColumn);
				// This overrides the width set just before it. For example, a minimum width of 15
				// gives 195 instead of 150.
				newColumn.setPreferredWidth( 13 * newColumn.getMinWidth());
				break;

			case 2:
				initValueColumn( newColumn);

				// The value column is made at least as wide as its header
				// and as the text of resource 15.

				TableCellRenderer	headerRenderer =
										newColumn.getHeaderRenderer();

				if( headerRenderer == null)
				{
					// A column with no renderer of its own is measured with the table header's
					// default renderer.
					headerRenderer	= 
										groupTable.getTableHeader().getDefaultRenderer();
				}

				// The arguments are row 0 and column 0, not selected and without focus. The
				// component is only asked for its preferred size and is never painted.
				Component			component =
										headerRenderer.getTableCellRendererComponent(
											groupTable,
											newColumn.getHeaderValue(),
											false, false, 0, 0);

				int					nHeaderWidth =
											component.getPreferredSize().width;
	
				// The returned component is not kept. The next line reads the width from the same
				// component measured above, which only works because the default header renderer
				// hands back one shared component that each call reconfigures.
				headerRenderer.getTableCellRendererComponent(
										groupTable,
										LxEclipseResources.rb.getString(15),
										false, false, 0, 0);

				// The preferred width is the larger of the header text width and the resource 15
				// text width, both measured with the header renderer. For example, a header of 48
				// pixels and a resource text of 70 pixels give 70.
				newColumn.setPreferredWidth( Math.max(
										nHeaderWidth,
										component.getPreferredSize().width));
				break;
	
				case 3:
					initUnitColumn( newColumn);
				break;

			default:
				break;
			}
		}

		// Resource indices 14, 10, 8 and 12 give the group titles.
		return createGroupBox( LxEclipseResources.rb.getString(14), groupTable);
	}

	/**
	 * Creates the group panel with the table of parameter features.
	 *
	 * @return	The newly created, initially hidden group panel.
	 */

	protected JPanel createParamGroupPanel()
	{
		// As with the graph model, this model exists only when hasParamTable returned true during
		// initialize. Otherwise loadParamFeatureTable returns 0 and dispatchFeature skips it.
		m_paramTableModel =
				new LxFeatureTableModel();

		JTable				groupTable = createGroupTable( m_paramTableModel);

		TableColumn			newColumn;
		TableColumnModel	groupColumnModel	=
										groupTable.getColumnModel();
		int					nColumnCount		=
										m_paramTableModel.getColumnCount();

		for(	int i = 0; i < nColumnCount; i++
		) 
		{
			newColumn = groupColumnModel.getColumn( i);

			// A plain feature table has name, value and unit columns at indices 0, 1 and 2. Any
			// further columns keep the defaults.
			switch( i)
			{
			case 0:
				initNameColumn( newColumn);
				break;

			case 1:
				initValueColumn( newColumn);
				break;

			case 2:
				initUnitColumn( newColumn);
				break;

			default:
				break;
			}
		}

		return createGroupBox( LxEclipseResources.rb.getString(10), groupTable);
	}

	/**
	 * Creates the group panel with the table of other information features.
	 *
	 * @return	The newly created, initially hidden group panel.
	 */

	protected JPanel createInfoGroupPanel()
	{
		// This model exists only when hasInfoTable returned true during initialize. Otherwise the
		// load and dispatch steps skip it.
		m_infoTableModel =
				new LxFeatureTableModel();

		JTable				groupTable = createGroupTable( m_infoTableModel);

		TableColumn			newColumn;
		TableColumnModel	groupColumnModel	=
										groupTable.getColumnModel();
		int					nColumnCount		=
										m_infoTableModel.getColumnCount();

		for(	int i = 0; i < nColumnCount; i++
		) 
		{
			newColumn = groupColumnModel.getColumn( i);

			switch( i)
			{
			case 0:
				initNameColumn( newColumn);
				break;

			case 1:
				initValueColumn( newColumn);
				break;

			case 2:
				initUnitColumn( newColumn);
				break;

			default:
				break;
			}
		}

		return createGroupBox( LxEclipseResources.rb.getString(8), groupTable);
	}
	

	/**
	 * Creates the group panel with the table of status information features.
	 *
	 * @return	The newly created, initially hidden group panel.
	 */

	protected JPanel createStateGroupPanel()
	{
		// This model exists only when hasStateTable returned true during initialize. Otherwise the
		// load and dispatch steps skip it.
		m_stateTableModel =
				new LxStateFeatureTableModel();

		JTable				groupTable = createGroupTable( m_stateTableModel);

		TableColumn			newColumn;
		TableColumnModel	groupColumnModel	=
										groupTable.getColumnModel();
		int					nColumnCount		=
										m_stateTableModel.getColumnCount();

		for(	int i = 0; i < nColumnCount; i++
		) 
		{
			newColumn = groupColumnModel.getColumn( i);

			switch( i)
			{
			case 0:
				initNameColumn( newColumn);
				break;

			case 1:
				// The state table has no value column, so the second column is treated as a unit
				// column.
				initUnitColumn( newColumn);
				break;

			default:
				break;
			}
		}

		return createGroupBox( LxEclipseResources.rb.getString(12), groupTable);
	}	

	/**
	 * Loads all feature tables with the needed data.
	 * Called from initSubscriber.
	 */

	protected void loadFeatureTables()
	{
		// When there are no supported features in a certain group, the
		// entire group panel is hidden.

		if( null != m_graphGroupPanel)
		{
			// The panel is visible only when the load count is above zero, so a null or
			// unsupported feature list hides the group.
			m_graphGroupPanel.setVisible(
				0 < loadGraphFeatureTable( getGraphTableFeatures())
					? true
					: false);
		}

		if( null != m_infoGroupPanel)
		{
			m_infoGroupPanel.setVisible(
				0 < loadInfoFeatureTable( getInfoTableFeatures())
					? true
					: false);
		}

		if( null != m_paramGroupPanel)
		{
			m_paramGroupPanel.setVisible(
				0 < loadParamFeatureTable( getParamTableFeatures())
					? true
					: false);
		}
		
		if( null != m_stateGroupPanel)
		{
			m_stateGroupPanel.setVisible(
				0 < loadStateFeatureTable( getStateTableFeatures())
					? true
					: false);
		}
		
	}

	/**
	 * The default implementation returns false.
	 */

	protected boolean hasGraphTable() { return false; }
	
	/**
	 * Returns the array of graphical features which should be shown in the
	 * graphical features group. May return null.
	 * Will be called on loadFeatureTables.
	 * The order in the return array determines the order of the items in the
	 * table.
	 * 
	 * Must be overwritten in subclasses.
	 */
	
	protected abstract LxFeatureId[] getGraphTableFeatures();
	
	/**
	 * The default implementation returns false.
	 */

	protected boolean hasInfoTable() { return false; }

	/**
	 * Returns the array of other information features which should be shown in the
	 * information features group. May return null.
	 * Will be called on loadFeatureTables.
	 * The order in the return array determines the order of the items in the
	 * table.
	 * 
	 * Must be overwritten in subclasses.
	 */
	
	protected abstract LxFeatureId[] getInfoTableFeatures();
	
	/**
	 * The default implementation returns false.
	 */

	protected boolean hasParamTable() { return false; }
	
	/**
	 * Returns the array of parameter features which should be shown in the
	 * parameter features group. May return null.
	 * Will be called on loadFeatureTables.
	 * The order in the return array determines the order of the items in the
	 * table.
	 * 
	 * Must be overwritten in subclasses.
	 */
	
	protected abstract LxFeatureId[] getParamTableFeatures();

	/**
	 * The default implementation returns false.
	 */

	protected boolean hasStateTable() { return false; }
	
	/**
	 * Returns the array of status information features which should be shown in the
	 * status features group. May return null.
	 * Will be called on loadFeatureTables.
	 * The order in the return array determines the order of the items in the
	 * table.
	 * 
	 * Must be overwritten in subclasses.
	 */
	
	protected abstract LxFeatureId[] getStateTableFeatures();	

	/**
	 * This method should load the table with graphical features.
	 */

	protected int loadGraphFeatureTable( LxFeatureId[] featureIds) {
		// A group that was never created reports zero features.
		return null == m_graphTableModel ? 0 :
				loadFeatureTable(m_graphTableModel, featureIds);
	}	

	/**
	 * This method should load the table with other information features.
	 */

	protected int loadInfoFeatureTable( LxFeatureId[] featureIds) {
		return null == m_infoTableModel ? 0 :
				loadFeatureTable(m_infoTableModel, featureIds);
	}

	/**
	 * This method should load the table with parameter features.
	 */

	protected int loadParamFeatureTable( LxFeatureId[] featureIds) {
		return null == m_paramTableModel ? 0 :
				loadFeatureTable(m_paramTableModel, featureIds);
	}
	
	/**
	 * This method should load the table with status information features.
	 */

	protected int loadStateFeatureTable( LxFeatureId[] featureIds) {
		return null == m_stateTableModel ? 0 :
				loadFeatureTable(m_stateTableModel, featureIds);
	}	

	/**
	 * This method loads the individual table of the table model,
	 * when set.
	 * 
	 * @param	tableModel	The table model which should be loaded.
	 * 
	 * @param	featureIds	The array of features which should be loaded.
	 * 
	 * @return	The number of supported features which are on the table.
	 * 			Can be used to set the visibility property of the panel.
	 */

	private int loadFeatureTable(
								LxFeatureBaseTableModel	tableModel,
								LxFeatureId[]	featureIds
	)
	{
		// This counts only the features actually added. Null ids, unsupported ids and ids without
		// a subscription are not counted.
		int					nSupportedFeatureCount = 0;

		// A null model returns 0 before the old rows are removed and before any subscription is
		// added.
		if( null == tableModel)
		{
			return nSupportedFeatureCount;
		}

		LxBaseBean				bean = getBean();
		LxiGuiFeatureOwner		featureOwner;

		// The feature owner comes from the bean itself, or from the feature when the bean is an
		// LxiGuiFeature. Any other bean type fails the cast with a ClassCastException.
		if( bean instanceof LxiGuiFeature)
		{
			// When this is implemented by a Subscriptable Feature, then
			// this  provides the feature owner instance

			featureOwner = ((LxiGuiFeature)bean).getFeatureOwner();
		}
		else
		{
			// otherwise, we expect it to be a feature owner

			featureOwner = (LxiGuiFeatureOwner)bean;
		}

		// First I erase all the currently known features, so only the
		// supported ones make it into the table model.

		tableModel.removeAllFeatures( false);

		// A feature is added to the table model only when it is supported
		// and a subscription could be made for it.

		if( null != featureIds)
		{
			LxFeatureId			featureId;

			for( int i = 0; i < featureIds.length; i++)
			{
				// A null id is caught by addSupportedFeature only after isFeatureSupported has
				// already been called with it.
				featureId				= featureIds[ i];

				// The supported check comes first, so a subscription is only added for a supported
				// feature. A feature that gets no subscription info stays out of the table and is
				// not counted.
				if(	featureOwner.isFeatureSupported( featureId)
				&&	(	null
							!= addSupportedFeature( featureId)
					)
				)
				{
					tableModel.addFeature( featureId, false);
					// The count always equals the number of rows added, because each increment
					// follows exactly one addFeature.
					nSupportedFeatureCount++;
				}
			}
		}		

		// Listeners are notified even when no feature was added, so an emptied table is redrawn
		// too.
		tableModel.fireTableDataChanged();

		return nSupportedFeatureCount;
	}

	/**
	 * Adds a subscription info for the feature to m_subInfoVec when the
	 * feature owner is an active object proxy, with this panel as
	 * subscriber.
	 * 
	 * @param	featureId	The feature ID for which a LxSubscriptionInfo
	 * 			instance is needed. May be null.
	 * 
	 * @return	The LxSubscriptionInfo instance for the feature.
	 *			null when the feature ID is null or the feature owner is not
	 *			an active object proxy.
	 */

	private LxSubscriptionInfo addSupportedFeature(
								LxFeatureId			featureId
	)
	{
		if( null == featureId)
		{
			return null;
		}

		LxBaseBean				bean = getBean();
		LxiGuiFeatureOwner		featureOwner;

		// This is the same owner lookup as in loadFeatureTable. Both must pick the same owner, or
		// the support check and the subscription would be made on different objects.
		if( bean instanceof LxiGuiFeature)
		{
			// When this is implemented by a Subscriptable Feature, then
			// this  provides the feature owner instance

			featureOwner = ((LxiGuiFeature)bean).getFeatureOwner();
		}
		else
		{
			// otherwise, we expect it to be a feature owner

			featureOwner = (LxiGuiFeatureOwner)bean;
		}
		
		// Only an active object proxy can be subscribed to. For any other owner the feature is
		// left out of the table.
		if( !(featureOwner instanceof LxiGuiActiveObjectProxy))
		{
			return null;
		}
		
		LxiGuiActiveObjectProxy	proxy =
			(LxiGuiActiveObjectProxy)featureOwner;

		// The publication name is the proxy's prefix followed by the feature name. The broker's
		// subscription manager is used, with this panel as the subscriber that receives updates.
		return LxSubscriptionUtility.addSubscriptionInfo( 
			m_subInfoVec,
			proxy.getHostName(),
			proxy.getPublicationPrefix() + featureId.getName(),
			LxBroker.getSubscriptionMgr(),
			this);

	}

	/**
	 * Passes the received feature to the base class and to all
	 * existing table models so they can update their rows.
	 * 
	 * @param	feature	The feature instance which has been received.
	 * 
	 * @return	Always true.
	 */

	protected boolean dispatchFeature(
								LxFeature	feature
	)
	{
		// Every received feature goes to all existing models, and each model updates only the rows
		// it holds.
		super.dispatchFeature( feature);

		// The models are updated only after the base class has handled the feature.
		if( null != m_graphTableModel)
		{
			m_graphTableModel.updateFeature( feature);
		}
		
		if( null != m_infoTableModel)
		{
			m_infoTableModel.updateFeature( feature);
		}

		if( null != m_paramTableModel)
		{
			m_paramTableModel.updateFeature( feature);
		}
		
		if( null != m_stateTableModel)
		{
			m_stateTableModel.updateFeature( feature);
		}
		// Returns true whether or not any model holds a row for the feature.
		return true;
	}


///////////////////////////////////////////////////////////////////////////////
/////////// LxiGuiSubscriber Implementation ///////////////////////////////////
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Forwards the call to the top panel subscriber and the base
	 * class, then loads the feature tables.
	 */

	public void initSubscriber()
	{
		// The top panel subscriber is always served before the base class, and this order is kept
		// in all four lifecycle methods.
		if( null != m_topPanelSubscriber)
		{
			m_topPanelSubscriber.initSubscriber();
		}

		super.initSubscriber();
		// The tables are loaded after the base class init, so subscription infos are collected
		// into m_subInfoVec before startSubscriptions is called.
		loadFeatureTables();
	}

	/**
	 * Forwards the call to the top panel subscriber and the base
	 * class, then starts the subscriptions of the table features.
	 */

	public void startSubscriptions()
	{
		if( null != m_topPanelSubscriber)
		{
			m_topPanelSubscriber.startSubscriptions();
		}

		super.startSubscriptions();

		// Starts every subscription collected while the tables were loaded.
		LxSubscriptionUtility.startSubscriptions( m_subInfoVec);
		// The flag is set after the start calls, and set to false in stopSubscriptions.
		m_bSubscriptionsStarted = true;
	}

	/**
	 * Forwards the call to the top panel subscriber and the base
	 * class, stops the subscriptions of the table features and
	 * resets all table models.
	 * Sets m_bSubscriptionsStarted to false.
	 */

	public void stopSubscriptions()
	{
		if( null != m_topPanelSubscriber)
		{
			m_topPanelSubscriber.stopSubscriptions();
		}

		super.stopSubscriptions();

		// Stops every info collected by the table loads, after the top panel and the base class
		// have stopped theirs.
		LxSubscriptionUtility.stopSubscriptions( m_subInfoVec);
		m_bSubscriptionsStarted = false;

		// Table rows are reset only after the subscriptions are stopped, so no late update refills
		// them.
		if( null != m_graphTableModel)
		{
			m_graphTableModel.resetAllFeatures();
		}

		if( null != m_paramTableModel)
		{
			m_paramTableModel.resetAllFeatures();
		}
		
		if( null != m_infoTableModel)
		{
			m_infoTableModel.resetAllFeatures();
		}
		
		if( null != m_stateTableModel)
		{
			m_stateTableModel.resetAllFeatures();
		}

		
	}

	/**
	 * Shuts down the subscriber of this component and of its
	 * top panel and drops all subscription infos.
	 */

	public void shutdownSubscriber()
	{
		if( null != m_topPanelSubscriber)
		{
			m_topPanelSubscriber.shutdownSubscriber();
		}

		// The infos are dropped only after the top panel and the base class have shut down.
		super.shutdownSubscriber();

		// Drops the infos without stopping them, so stopSubscriptions is expected to run before
		// this.
		m_subInfoVec.removeAllElements();
	}

	/**
	 * Handles the changes of the supported features so the current
	 * display is reloaded when the supported list of features is altered.
	 */

	protected void propertyChangeImpl(
								PropertyChangeEvent	event
	)
	{
		// Returns before the base class sees the event, so a null event is ignored entirely.
		if( null == event)
		{
			return;
		}

		super.propertyChangeImpl( event);

		// PropertyChangeEvent allows a null property name when several properties changed at once.
		// propName.equals then throws a NullPointerException, which the catch below swallows, so
		// such an event never reloads the display.
		String				propName = event.getPropertyName();

		// Only Exception is caught. A NoClassDefFoundError from classForName is an Error, so it is
		// not swallowed here and reaches the caller.
		try
		{
			// A change in the supported features asks the enclosing right pane display manager to
			// reload the display. The tables and group visibility are then rebuilt from the new
			// list.
			if(	propName.equals( "supportedFeatures"))
			{
				// The manager is looked up as the nearest Swing ancestor of that class. Without
				// such an ancestor nothing is reloaded.
				LxiRightPaneDisplayMgr			displayMgr =
					(LxiRightPaneDisplayMgr)SwingUtilities.getAncestorOfClass(
						rightPaneDisplayMgrClass == null
							? (rightPaneDisplayMgrClass = classForName("com.alvibex.dpg.eclipse.LxiRightPaneDisplayMgr"))
							:rightPaneDisplayMgrClass, this);

				if( null != displayMgr)
				{
					displayMgr.reloadCurrentDisplay();
				}
			}
		}
		catch( Exception e)
		{
			// Ignored; handled as if there was no right pane
			// display manager available.
		}

	}
	
	/**
	 * Loads the named class, rethrowing a missing class as
	 * NoClassDefFoundError.
	 */
	
	static Class classForName(String className) {
		
		// Class.forName uses the class loader of this class. Each caller keeps the result in a
		// static field, so a later call reuses the cached class instead of looking it up again.
		try{
			return Class.forName( className);
			
		} catch (ClassNotFoundException e){
			// Turning the checked exception into an error lets the lookup be used inline in
			// expressions.
			throw new NoClassDefFoundError( e.getMessage());
		}
	}

}
