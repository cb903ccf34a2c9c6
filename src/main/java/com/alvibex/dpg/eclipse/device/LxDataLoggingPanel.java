package com.alvibex.dpg.eclipse.device;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.device.LxDeviceProps;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureDefinition;
import com.alvibex.dpg.feature.LxFeatureException;
import com.alvibex.dpg.feature.LxFeatureFactory;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.LxSwingUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LxDataLoggingPanel extends JPanel
{
	private LxServiceInfo					m_myServiceInfo		= null;
	private boolean							m_advancedFeatures 	= false;
	
	/** Features panel */
	private MyParamPanel					m_panelParameters	= null;
	
	/** File panel */
	private MyLoggingPanel					m_panelFileLogging	= null;
	
    /**
     * ListModel specific to just this panel.  
     * 
     *
     */
    private final static class MyListModel extends DefaultListModel 
    {
    	/** Back ptr */
    	private final LxDataLoggingPanel	owner;
    	
    	/**
    	 * Constructor
    	 * 
    	 * @param owner Back ptr
    	 */
    	MyListModel(final LxDataLoggingPanel owner)
    	{
    		super();
    		
    		this.owner = owner;
    	}

    	/**
         * Add element to control the order of the model.
         * 
         * @see javax.swing.DefaultListModel#addElement(java.lang.Object)
         */
        public final void addElement(final Object obj)
        {
            // Inserts in ascending order of display name, so both lists stay sorted whatever order
            // features arrive in.
            String objstr = obj.toString();
            
            boolean didAdd = false;
            for(int i=0, max=getSize(); i<max && !didAdd; ++i)
            {
                final int compare = objstr.compareTo(((MyParamData)elementAt(i)).toString());
       
                // Stops at the first element whose name is not smaller; the new item goes in front
                // of it.
                if(0 >= compare) //obj is not greater than obj in list
                {
                    // An equal display name counts as a duplicate and is dropped, so two features
                    // sharing a name show only once.
                    if(0 > compare)    
                        add(i, obj);
                    
                    didAdd = true;
                }
            }
            
            // Larger than every current element, or the model is empty, so it goes on the end.
            if(!didAdd)
                super.addElement(obj);
        }
    }

    /**
     * Trivial member class used as structure to hold data.
     * 
     *
     */
    private final class MyParamData 
    {
        /**
         * Holds the id that is persisted and the definition that supplies the display name and
         * description.
         */
        private LxFeatureId         m_featureId     = null;
        private LxFeatureDefinition	m_featureDef	= null;
        
        public MyParamData(LxFeatureId featureId, LxFeatureDefinition featureDef)
        {
            m_featureId     = featureId;
            m_featureDef	= featureDef;
        }
        
        /**
         * The list renders and sorts by this text, so it must stay the display name for ordering
         * to hold.
         */
        public final String toString()
        {
        	return m_featureDef.getDisplayName();
        }
         
        public final String getDescription()
        {
            return m_featureDef.getDescription(); 
        }
        
        public final int getId()
        {
            return m_featureId.getId();
        }
    }
    
    /**
     * Number of useful "available" features to count.
     * 
     * @return Count.
     */
    public static int getAvailParamCount(final LxFeature[] availFeatures)
    {
        // Counts parametric features, while the list itself is filled with graphable ones, so the
        // two numbers may differ.
        int count = 0;
        if(null != availFeatures)
        {
            for(int i=0, max=availFeatures.length; i<max; ++i)
	        {
	            LxFeatureId featureId = availFeatures[i].getFeatureId();
	            try
	            {
	                LxFeatureDefinition featureDef = LxFeatureFactory.getFeatureDefinition(featureId);
	                if(featureDef.isParametric())
	                    ++count;
	            }
	            catch (LxFeatureException e)
	            {
	                // Setting i to max ends the loop, so features after the first bad id are not
	                // counted.
	                i = max; // bad id exception in list
	            }
	        }
        }
        return count;
    }
    
    /**
     * Create the parameter and file logging panels.
     * 
     * @param availFeatures	Features that support logging
     * @param device		Device whose properties are edited
     * @param serviceInfo	Service information
     */
    public void initPanel(final LxFeature[] availFeatures, final LxGuiDevice device, final LxServiceInfo serviceInfo)
    {
    	// Both sub-panels read the service info while building, so it must be set first.
    	LxDeviceProps props = device.getProperties();
    	m_myServiceInfo = serviceInfo;
    	// Without advanced management the lists and numeric fields are built disabled.
    	m_advancedFeatures = m_myServiceInfo.isAdvancedManagementEnabled();
    	
    	m_panelParameters = new MyParamPanel(this);
    	m_panelParameters.initPanel(availFeatures, props);
    	
    	setLayout(new GridBagLayout());
    	GridBagConstraints gbc = new GridBagConstraints();
    	
    	gbc.weightx    = 0.5;
    	gbc.weighty    = 1.0;
    	gbc.anchor     = GridBagConstraints.NORTH;
    	gbc.fill       = GridBagConstraints.BOTH;
    	// Parameter lists take all extra vertical space; the logging options below keep their
    	// preferred height.
    	add(m_panelParameters, gbc);
    	
    	m_panelFileLogging = new MyLoggingPanel(this);
    	m_panelFileLogging.initPanel(props, device);
    	
    	gbc.gridy      = 1;
    	gbc.weighty    = 0.0;
    	gbc.anchor     = GridBagConstraints.SOUTH;
    	gbc.fill       = GridBagConstraints.BOTH;
    	add(m_panelFileLogging, gbc);
    }
    
    /**
     * Check for changes.
     */
    public boolean propertiesHaveChanged()
    {
    	// Any move between the lists counts as a change; otherwise the logging options matter only
    	// while something is selected for logging.
    	boolean changed = true;
    	if(!m_panelParameters.propertiesHaveChanged())
    	{
    		if(0 < m_panelParameters.m_selectedPanel.count())
    			changed = m_panelFileLogging.propertiesHaveChanged();
    		else
    			changed = false;
    	}
    	
    	return changed;
    }
    
    /**
     * Validator.
     */
    public boolean validateValues()
    {
    	// Nothing changed means nothing to check, so it passes without touching the file system.
    	boolean pass = false;
    	if(!propertiesHaveChanged())
    		pass = true;
    	else if(m_panelParameters.validateValues())
    		pass = m_panelFileLogging.validateValues();
    	
    	return pass;
    }
    
    /**
     * Save state to persistent storage.
     * 
     * @param props
     */
    void loadProperties(final LxDeviceProps props)
    {
    	// Guards allow a call before initPanel, which is what creates both panels.
    	if(null != m_panelParameters)
    		m_panelParameters.loadProperties(props);
    	
    	if(null != m_panelFileLogging)
    		m_panelFileLogging.loadProperties(props);
    }
    
    /**
     * Class to manage two ListPanels, and a ButtonPanel for adding and removing items to and from the lists.
     * 
     *
     */
    private static final class MyParamPanel extends JPanel implements ListSelectionListener
    {
    	/** Back ptr */
    	private final LxDataLoggingPanel	owner;

    	/** Panel for available parameters */
    	private MyListPanel					m_availPanel		= null;
    	
    	/** Panel for selected parameters */
    	private MyListPanel					m_selectedPanel		= null;
    	
    	/** Panel of buttons for moving params back and forth */
    	private MyButtonPanel				m_buttonPanel		= null;
    	
    	/** Model holding avail (and later selected) parameters */
    	private MyListModel					m_listModel			= null;

        /**
         * Nested class for displaying a list with a title
         * 
         *
         */
        private final static class MyListPanel extends JPanel 
        {
        	/** Back ptr */
        	private final MyParamPanel	paramPanel;
        	
            private MyList 				m_list 						= null;
            private DefaultListModel 	m_listModel					= null;
            private JScrollPane 		m_scrollPane 				= null;
            private boolean 			m_flagUserDidSomething 		= false;
            
            /**
             * Internal parameter list that shows no tool tips.
             *  
             */
            private final static class MyList extends JList
            {
            	/** Back ptr */
            	private final MyListPanel	listPanel;
            	
                public MyList(final MyListPanel liPanel, final DefaultListModel model)
                {
                    super(model);
                    
                    //  back ptr
                    listPanel = liPanel;
                }
                
                public String getToolTipText (MouseEvent ev) 
                {
                	return null;
                }
            }
            
        	/**
        	 * Constructor
        	 * 
        	 * @param liPanel	Back ptr
        	 * @param label		Title
        	 * @param model		List Model
        	 */
        	MyListPanel(final MyParamPanel liPanel, final String label, final DefaultListModel model)
            {
        		// back ptr
        		paramPanel = liPanel;
        		
		        setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

		        JLabel labelComp = new JLabel(label, JLabel.CENTER);
	
		        m_listModel = model;
		        
		        m_list = new MyList(this, m_listModel);
		        
		        // if only basic features, don't allow any changes
		        if(!liPanel.owner.m_advancedFeatures)
		        	m_list.setEnabled(false);
		        
		        // The prototype string fixes cell width and height, so the list need not measure
		        // every element.
		        m_list.setPrototypeCellValue("Index 1234567890 (phase b)");
		        JScrollPane scroller = new JScrollPane(m_list);
		        
		        //
		        // Set up column widths and the row heights.
		        m_list.setVisibleRowCount(12);
		        // Sizes the scroller to exactly 12 rows of the prototype cell width.
		        scroller.setPreferredSize(m_list.getPreferredScrollableViewportSize());
	
		        setLayout(new GridBagLayout());
		        
		        GridBagConstraints gbc = new GridBagConstraints();
		
		        gbc.weightx    = 0.5;
		        gbc.gridwidth  = GridBagConstraints.REMAINDER;
		        gbc.anchor     = GridBagConstraints.NORTH;  
		        gbc.fill       = GridBagConstraints.HORIZONTAL;
		        add(labelComp, gbc);
		        
		        gbc.gridy      = 1;
		        gbc.anchor     = GridBagConstraints.SOUTH;
		        gbc.fill       = GridBagConstraints.BOTH;
		        gbc.weighty    = 1.0;
		        gbc.gridheight = GridBagConstraints.REMAINDER;
		 
		        add(scroller, gbc);

		        // Builds with no user change recorded; only moveSelectionTo sets the flag.
		        m_flagUserDidSomething = false;
            }

            /**
             * Did the user move any items?
             * 
             * @return
             */
            public final boolean changed() 
            { 
                return m_flagUserDidSomething; 
            }
            
            /**
             * Number of items in list.
             * 
             * @return
             */
            public final int count()
            {
                return m_listModel.getSize();
            }
            
            /**
             * Is there a selection to work on?
             * 
             * @return
             */
            public final boolean isSelection()
            {
                // getSelectedIndex gives -1 with no selection.
                return (0 <= m_list.getSelectedIndex());
            }
            
            /**
             * Straightforward method to get a particular item from the list.
             * 
             * @param i
             * @return
             */
            public final MyParamData getItemAt(int i)
            {
                return (MyParamData)m_listModel.elementAt(i);
            }
            
            /**
             * This method returns the ids of the parameters in this list,
             * each followed by a comma.
             * 
             * @return
             */
            public String getParamString()
            {
                // An empty list gives "", not null; each id carries a trailing comma, so ids 3 and
                // 7 give "3,7,".
                StringBuffer sb    = null;
                int          count = count();

                if(0 < count)
                {
                    sb = new StringBuffer();

                    for(int i = 0; i < count; ++i)
                    {
                        MyParamData paramData = getItemAt(i);
                        sb.append(paramData.getId());
                        sb.append(',');
                    }
                }
                
                return ((null == sb) ? "" : sb.toString());
            }
            
            /**
             * Move a selection to another (presumably) list
             * in this panel.
             * 
             * @param rhs List to receive the selection
             */
            public final void moveSelectionTo(final MyListPanel rhs)
            {
                final int[] sels = m_list.getSelectedIndices();
                // Walks the selected indices from highest to lowest; removing a later row first
                // leaves the earlier indices valid.
                for(int i = sels.length; 0 < i;)
                	moveItemTo(sels[--i], rhs);
                
                // Set even when nothing was selected, so pressing a button with no selection still
                // counts as a change.
                m_flagUserDidSomething = true;
            }
            
            /**
             * Move item at this index from this list into
             * rhs.  The item is removed from this list.
             * 
             * @param sel
             * @param rhs
             */
            private final void moveItemTo(final int sel, final MyListPanel rhs)
            {
                // A negative index means no selection and is skipped.
                if(0 <= sel)
                {
                    final MyParamData item = getItemAt(sel);
                    
                    // add it to the other list
                    rhs.m_listModel.addElement(item);
                    
                    // remove it from this list
                    m_listModel.remove(sel);
                }
            }
        }

        /**
         * Button panel for choosing which parameters get logged.
         * 
         *
         */
        private final static class MyButtonPanel extends JPanel implements ActionListener
        {
        	/** Back ptr */
        	private final MyParamPanel	paramPanel;

        	/** Button to "add" an item */
        	private JButton			m_buttonAdd			= null;
        	
        	/** Button to "remove" an item */
        	private JButton			m_buttonRemove		= null;
        	
        	/** Button label to "add" */
        	private final String	m_strSelect;
        	
        	/** Button label to "remove" */
        	private final String	m_strDeselect;

    		/**
    		 * Constructor
    		 * 
    		 * @param parent Back ptr
    		 */
    		MyButtonPanel(final MyParamPanel parent)
            {
    			// back ptr
    			paramPanel = parent;
    			
    			// Copied into new String objects; the labels are fixed once built.
    			m_strSelect   = new String(LxSwingResources.rb.getString(23));
    			m_strDeselect = new String(LxSwingResources.rb.getString(24));
    			
    			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    			setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		
    			m_buttonAdd    = new JButton(m_strSelect);
    			// Both buttons start disabled until a selection exists in the matching list.
    			m_buttonAdd.setEnabled(false);
    			m_buttonAdd.addActionListener(this);
		
    			m_buttonRemove = new JButton(m_strDeselect);
    			m_buttonRemove.setEnabled(false);
    			m_buttonRemove.addActionListener(this);
		
    			add(m_buttonAdd);
    			add(Box.createRigidArea(new Dimension(0,5)));
    			add(m_buttonRemove);
            }

            /**
             * Button actions (add | remove)
             */
            public final void actionPerformed(final ActionEvent ev)
            {
            	// Add moves from available to selected, Remove the reverse.
            	if(ev.getSource() == m_buttonAdd)
            		paramPanel.m_availPanel.moveSelectionTo(paramPanel.m_selectedPanel);
            	else if(ev.getSource() == m_buttonRemove)
            		paramPanel.m_selectedPanel.moveSelectionTo(paramPanel.m_availPanel);
            	
            	// always refresh the button states
                updateButtonStatus();
            }
            
            /**
             * Handle init and actionPerformed button logic
             */
            public final void updateButtonStatus()
            {
            	boolean doAdd    = false;
            	boolean doDelete = false;

            	// The null checks cover calls made while initPanel is still creating the selected
            	// list.
            	if(	null != paramPanel.m_selectedPanel &&
            		0 < paramPanel.m_selectedPanel.count() && paramPanel.m_selectedPanel.isSelection())
            	{
            		doDelete = true;
            	}

            	m_buttonRemove.setEnabled(doDelete);

                if( null != paramPanel.m_availPanel &&
            		0 < paramPanel.m_availPanel.count() && paramPanel.m_availPanel.isSelection())
            	{
                	doAdd = true;
            	}

                m_buttonAdd.setEnabled(doAdd); 
            }
        }

    	/**
    	 * Constructor
    	 * 
    	 * @param owner Back ptr
    	 */
    	MyParamPanel(final LxDataLoggingPanel owner)
    	{
    		super();
    		
    		this.owner = owner;
    	}
    	
        /**
         * Validator.
         */
    	public boolean validateValues()
    	{
    		// Any split of items between the lists is acceptable.
    		return true; // nothing to verify w/o doing list traversal
    	}
    	
        /**
         * Check for changes. 
         */
        public boolean propertiesHaveChanged()
        {
        	boolean changed = false;
            if(m_availPanel.changed() || m_selectedPanel.changed())
            	changed = true;
            
            return changed;
        }
        
        /**
         * Store the ids of the selected parameters.
         * 
         * @param props
         */
        void loadProperties(final LxDeviceProps props) 
        {
        	// Saves only the selected list, as comma-terminated ids; the available list rebuilds
        	// from the device features.
        	props.put("dataLogParamData", m_selectedPanel.getParamString());
    	}
        
        /**
         * Called when the selection changes either in the "available" or "logged" panel.
         */
        public void valueChanged(final ListSelectionEvent ev)
        {
        	m_buttonPanel.updateButtonStatus();
        }
        
    	/**
    	 * Create control
    	 * 
    	 * @param availFeatures	Features that support logging
    	 * @param props Persistent storage
    	 */
    	protected void initPanel(final LxFeature[] availFeatures, final LxDeviceProps props)
    	{
            // Only the available list uses the sorted model, so items returned to it fall back
            // into name order.
            m_listModel = new MyListModel(owner);
            loadAvailList(m_listModel, availFeatures); 
	
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            setBorder(BorderFactory.createTitledBorder(
	                      BorderFactory.createEtchedBorder(), 
	                      LxDeviceResources.rb.getString(105)));
	
            final String titleAvailList = LxDeviceResources.rb.getString(108);
            m_availPanel = new MyListPanel(this, titleAvailList, m_listModel);
	
            add(m_availPanel);
            add(Box.createRigidArea(new Dimension(4,0)));
            
            // Buttons
            m_buttonPanel = new MyButtonPanel(this);
            add(m_buttonPanel);
            add(Box.createRigidArea(new Dimension(4,0)));
		
            // List of logged features
            DefaultListModel listModel = new DefaultListModel();    
            final String titleLoggedList = LxDeviceResources.rb.getString(109);
            m_selectedPanel = new MyListPanel(this, titleLoggedList, listModel);    
            // Both lists take the available list's size so they line up evenly.
            m_selectedPanel.setSize(m_availPanel.getSize());
            m_selectedPanel.setPreferredSize(m_availPanel.getPreferredSize());
		
            add(m_selectedPanel);
		
            m_buttonPanel.updateButtonStatus();
		
            //
            // First time stuff. Do not care whether they change
            // their mind and click Cancel.
            //
            updatePanels(props);
		
            // Listeners are added last, so selection events during setup cannot reach a half-built
            // button panel.
            m_selectedPanel.m_list.addListSelectionListener(this);
            m_availPanel.m_list.addListSelectionListener(this);
    	}
        
    	/**
    	 * Loads up the available list(s) with parameters obtained
    	 * from the device.
    	 */
    	private final void loadAvailList(final MyListModel model, final LxFeature[] availFeatures)
    	{
    		// Load up the available list(s)
            for(int i=0, max=availFeatures.length; i<max; ++i)
	    	{
	    		LxFeatureId featureId = availFeatures[i].getFeatureId();
	
	    		try
	    		{
	    			LxFeatureDefinition featureDef = LxFeatureFactory.getFeatureDefinition(featureId);
	    			// Only graphable features are offered for logging.
	    			if(featureDef.isGraphable())
		    			model.addElement(owner.new MyParamData(featureId, featureDef));
	    		}
	    		catch (LxFeatureException e)
	    		{
	    			// The first bad feature id ends loading, and the features after it are left
	    			// out.
	    			i = max; // bad id exception in list
	    		}
	    	}
    	}
    	
        /**
         * This method sets up the list boxes to show what is available
         * and what is logged.  This is based on what comes from persistence.
         * 
         */
        private final void updatePanels(final LxDeviceProps props) 
        {
            String idsStr = props.getProperty("dataLogParamData");
	
            // No saved value or an empty one leaves every feature in the available list.
            if(null != idsStr && 0 < idsStr.length())
            {		
                String[] selectedIds = LxStringUtility.toStrings(idsStr);  

                //
                // Move the selected items to the 'Selected' list.
                //
                int propIdsCount = selectedIds.length;
                if(0 < propIdsCount)
                {
                    // The loop ends early once the available list is empty.
                    for(int i = 0, numAvail = m_availPanel.count(); 0 < numAvail && i < propIdsCount; ++i)
                    {
                        boolean gotIt = false;
                        for(int k = 0; !gotIt && k < numAvail; ++k)
                        {
                            MyParamData data = m_availPanel.getItemAt(k);

                            // Compares ids as text, so a saved id with spaces or leading zeros
                            // matches nothing and is ignored.
                            if(0 == String.valueOf(data.getId()).compareTo(selectedIds[i]))
                            {
                                m_availPanel.moveItemTo(k, m_selectedPanel);
                                // The count is refreshed after a removal, since the indices of
                                // later items have shifted.
                                numAvail = m_availPanel.count();
	
                                //
                                // Note that gotIt will terminate
                                // the innermost loop with no dups.
                                //
                                gotIt = true;
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Panel for changing logging options.
     * 
     *
     */
    final static class MyLoggingPanel extends JPanel implements ActionListener, KeyListener
    {
    	/** Back ptr */
    	private final LxDataLoggingPanel	owner;
    	
    	/** GUI field for logging details */
        private JTextField		    m_logFileTF         = null;
        
        /** Text usually used in building the log file name */
        private String              m_dirName           = null;
        
        /** Log file name as it came from persistence or default */
        private String              m_fileName          = null;
        
        /** Report interval */
        private LxJTextFieldInt		m_interval         	= null;
        
        /** Maximum number of logged records per file */
        private LxJTextFieldInt		m_nRecords         	= null;
        
        /** Number of log files to keep */
        private LxJTextFieldInt		m_versions         	= null;
        
        /** User changed something? */
        private boolean             m_flagUserDidSomething  = false;
        
        /** Check logging interval for change */
        private long				m_checkPointInterval      = 0L;
        
        /** Check logging data size for change */
        private long            	m_checkPointMaxSizeKB     = 0L;
        
        /** Check number of log files for change */
        private long              	m_checkPointVersions      = 0L;

    	/**
    	 * Constructor
    	 * 
    	 * @param owner Back ptr
    	 */
    	MyLoggingPanel(final LxDataLoggingPanel owner)
    	{
    		super();
    		
    		this.owner = owner;
    	}
    	
        /**
         * Validate the file
         */
    	public boolean validateValues()
    	{
        	boolean pass = false;
            if(!propertiesHaveChanged())
                pass = true;
            else
            {
                // With a remote service the path is on another machine, so no local write test is
                // made.
                if(owner.m_myServiceInfo.isServiceRemote())
                    pass = true;
                else
                {
                    //
                    // Create an instance of the java file object.
                    //
                    pass = false;
	
                    // The path shown in the field is tested, not m_dirName and m_fileName one by
                    // one.
                    File tempFile      = new File(m_logFileTF.getText());
                    boolean didntExist = !tempFile.exists();
	
                    // A file that does not yet exist is created and written so canWrite has a real
                    // file to check.
                    if(didntExist)
                    {
                        FileOutputStream fos = null;
	
                        try
                        {
                            fos = new FileOutputStream(tempFile);
	
                            //
                            // Do file IO in order to make sure.
                            //
                            String testString = new String("Testing");
                            // Writes each char as one byte; the content does not matter, only that
                            // the write succeeds.
                            for(int i = 0; i < testString.length(); ++i)
                                fos.write(testString.charAt(i));
	
                            fos.close();
                            fos = null;
                        }
                        catch (IOException ex1){}    
                        catch (SecurityException ex2){}
                    }
	
                    try
                    {
                        // A SecurityException leaves pass false.
                        pass = tempFile.canWrite();
                    }
                    catch (SecurityException ex){}
	
                    // The probe file is deleted only if this check created it; an existing log
                    // file is left alone.
                    if(didntExist)
                    {
                        //
                        // Delete it if it did not exist at the start.
                        //
                        tempFile.delete();
                    }
                }
            }
            
            return pass;
    	}

    	/**
         * Check for changes. 
         */
        public boolean propertiesHaveChanged()
        {
            // An earlier user action short-circuits the spinner comparison.
            boolean changed = m_flagUserDidSomething;

            if(!changed)
            {
                if(spinValuesHaveChanged())
                	changed = true;
            }
            
            return changed;
        }
        
        /**
         * Save state to persistent storage
         */
        void loadProperties(final LxDeviceProps props)
        {
            //
            // Update the output properties.
            //
        	props.put("dataLogDir", m_dirName);
        	props.put("dataLogFile", m_fileName);
        	// The fields keep long values; the casts to int assume the spinner limits are in
        	// force.
        	props.putInteger("dataLogInterval", (int)m_interval.getLongInt()); 
        	props.putInteger("dataLogMaxFileSize", (int)m_nRecords.getLongInt());  
        	props.putInteger("dataLogFileCount", (int)m_versions.getLongInt());    
        }
        
    	/**
    	 * Create GUI text fields, etc.
    	 * 
    	 * @param props Persistent storage
    	 * @param device Device used for the default file name
    	 */
    	protected void initPanel(final LxDeviceProps props, final LxGuiDevice device)
    	{
            m_dirName = props.getProperty("dataLogDir"); 

            m_fileName = props.getProperty("dataLogFile");
            // Defaults when no value is saved: interval 30, 100 records per file, 30 files.
            int interval = props.getInt("dataLogInterval", 30);
            int maxFileSize = props.getInt("dataLogMaxFileSize", 100);
            int fileCount = props.getInt("dataLogFileCount", 30);
	              
            LxServiceInfo myService = owner.m_myServiceInfo; 
            m_flagUserDidSomething  = false; // initially
	
            // A missing directory becomes the service home dir plus "user" and counts as a change,
            // so the default gets saved.
            if(null == m_dirName || 0 == m_dirName.length())
            {
                m_dirName      = myService.getServiceHomeDir() + myService.getServiceFileSeparator() + "user";
                m_flagUserDidSomething = true;
            }
            
            // The default file name is the device type and id with ".csv" added, also flagged so
            // it is saved.
            if(null == m_fileName || 0 == m_fileName.length())
            {
                m_fileName     = device.getTypeAndIdString() + ".csv";
                m_flagUserDidSomething = true;
            }

            // Example: home "/opt/svc", separator "/" and file "ups1.csv" give
            // "/opt/svc/user/ups1.csv".
            String logFileName = m_dirName + myService.getServiceFileSeparator() + m_fileName;
	
            setBorder(BorderFactory.createTitledBorder(
	                      BorderFactory.createEtchedBorder(), 
	                      LxDeviceResources.rb.getString(110)));
	    
            setLayout(new GridBagLayout());
	
            //
            // This is explicitly a fixed font used for the file name.
            //
            Font myFont = LxSwingUtility.getFixedFont();
                    
            GridBagConstraints gbc = new GridBagConstraints();

            //
            // Do the first row of components.
            //
            gbc.gridx      = 0;
            gbc.gridy      = 0;
            gbc.gridwidth  = 1;
            gbc.gridheight = 1;
            gbc.weightx    = 0.0;
            gbc.weighty    = 0.0;
            gbc.insets     = new Insets(3, 2, 3, 2);
            gbc.fill       = GridBagConstraints.NONE;

            setupLogFileRow(gbc, logFileName, myFont);

            //
            // Do the second row of components.
            //
            gbc.gridx      = 0;
            gbc.gridy      = 1;
            gbc.gridwidth  = 1;
            gbc.gridheight = 1;
            gbc.weightx    = 0.0;
            gbc.weighty    = 0.0;
            gbc.fill       = GridBagConstraints.NONE;

            setupIntervalRow(gbc, interval);
	
            //
            // Row three is for the third row of components.
            //
            gbc.gridx      = 0;
            gbc.gridy      = 2;
            gbc.gridwidth  = 1;
            gbc.gridheight = 1;
            gbc.weightx    = 0.0;
            gbc.weighty    = 0.0;
            gbc.fill       = GridBagConstraints.NONE;

            setupSizeAndVersionRow(gbc, maxFileSize, fileCount);

            //
            // Set the various 'spin' values to check for changes.
            //
            checkPointSpinValues();
    	}
        
        ////////////////////////////////////////////////////////////////////////////////////
        // Events 
        ////////////////////////////////////////////////////////////////////////////////////   
        
        /**
         * Mark a change when one of the numeric fields fires an action.
         */
        public final void actionPerformed(final ActionEvent ev) 
        {
        	// Any action from one of the three numeric fields counts as a change, even if the
        	// value ends up the same.
        	if(ev.getSource() == m_interval || ev.getSource() == m_nRecords || ev.getSource() == m_versions)
        		m_flagUserDidSomething = true;
        }
        
        public final void keyTyped(final KeyEvent ev)    
        {
        	// The field is not editable, yet any key event on it still counts as a change.
        	if(ev.getSource() == m_logFileTF)
        		m_flagUserDidSomething = true;
        }
        
        public final void keyPressed(final KeyEvent ev)  
        {
        	if(ev.getSource() == m_logFileTF)
        		m_flagUserDidSomething = true;
        }
        
        public final void keyReleased(final KeyEvent ev) 
        {
        	if(ev.getSource() == m_logFileTF)
        		m_flagUserDidSomething = true;
        }
        
        ////////////////////////////////////////////////////////////////////////////////////
        // Helper methods for setup
        ////////////////////////////////////////////////////////////////////////////////////
        
	    /**
	     * Private method to set up the log file name bit.
	     * 
	     * @param gbc
	     * @param logFileName
	     * @param myFont
	     */
	    private final void setupLogFileRow(final GridBagConstraints gbc, final String logFileName, final Font myFont) 
	    {
            //
            // Column 0 is for the label (Log to File:)
            //
            String labelText = LxDeviceResources.rb.getString(111);
	
            JLabel logToFileL = new JLabel(labelText);
            gbc.anchor = GridBagConstraints.EAST;
            add(logToFileL, gbc);
            
            //
            // Just use a non editable text field. No button or other 
            // interface. The path is built by the caller.
            //
            gbc.gridx      = 1;
            gbc.gridwidth  = 3;
            gbc.weightx    = 0.5;
            gbc.anchor     = GridBagConstraints.WEST;
            gbc.fill       = GridBagConstraints.HORIZONTAL;    

            m_logFileTF   = new JTextField(logFileName)
            {
            	// Kept out of the focus cycle so Tab skips the read-only path.
            	public boolean isFocusTraversable()
            	{
            		return false;
            	}
            };
            m_logFileTF.setEditable(false);
            m_logFileTF.setBackground(this.getBackground());
            if(null != myFont)
                m_logFileTF.setFont(myFont);
            m_logFileTF.addKeyListener(this);
            m_logFileTF.setMargin(new Insets(1, 1, 1, 1));
            add(m_logFileTF, gbc);
	    }
	    
	    private final void setupIntervalRow(final GridBagConstraints gbc, final int interval)
	    {	
	        // Column 0 is for the label (Log Interval:)
            //
            String labelText = LxDeviceResources.rb.getString(115);
            JLabel logIntervalL = new JLabel(labelText);
            gbc.anchor = GridBagConstraints.EAST;
            add(logIntervalL, gbc);
	        
            //
            // Column 1 is for the numerical spinner.
            //
            m_interval = new LxJTextFieldInt(interval, 6);
            // Interval spinner runs from 1 to 10080, step 10.
            m_interval.addSpinner(1L, 10080L, 10L);
            m_interval.setInputValidation(true, labelText);
            // Editable only with advanced management, the same rule as the parameter lists.
            m_interval.setEnabled(owner.m_advancedFeatures);
	            
            //
            // The units label is placed beside the spinner
            //
	        String labelText2 = LxUnitsResources.rb.getString(22);
	        LxDecoratedComponent intervalUnitsComp = new LxDecoratedComponent(m_interval, labelText2, BorderLayout.EAST);
	        ++gbc.gridx;
	        gbc.anchor = GridBagConstraints.WEST;
            add(intervalUnitsComp, gbc);
	    }
	    
        /**
         * The last rows hold the maximum file size and the number
         * of file versions, each with its label.
         * 
         */
        private final void setupSizeAndVersionRow(final GridBagConstraints gbc, final int maxFileSize, final int fileCount) 
        {
	        gbc.gridx      = 0;
	        gbc.anchor     = GridBagConstraints.EAST;
	        
            //
            // Column 0 is for the label
            //
            String labelText1 = LxDeviceResources.rb.getString(117);
            JLabel logNElementsL = new JLabel(labelText1);
            m_nRecords = new LxJTextFieldInt(maxFileSize, 6);
            // Records per file run from 1 to 10000, step 100.
            m_nRecords.addSpinner(1L, 10000L, 100L);
            m_nRecords.setInputValidation(true, labelText1);
            m_nRecords.setEnabled(owner.m_advancedFeatures);
            add(logNElementsL, gbc);
	        
            //
            // Column 1 is for the numerical spinner.
            //
            gbc.gridx++;
            gbc.anchor = GridBagConstraints.WEST;
            add(m_nRecords, gbc);
            
            //
            // Label and spinner for the number of file versions
            //
            labelText1 = LxDeviceResources.rb.getString(118);
	        JLabel nVersionL = new JLabel(labelText1);
	        m_versions = new LxJTextFieldInt(fileCount, 6);
            // File count runs from 1 to 99, step 1.
            m_versions.addSpinner(1L, 99L, 1L);
            m_versions.setInputValidation(true, labelText1);
            m_versions.setEnabled(owner.m_advancedFeatures);
		    
	        //
	        // Second row
	        //
	        gbc.anchor = GridBagConstraints.EAST;
	        // The version row goes one grid row below the size row, so this method fills two rows.
	        gbc.gridy++;
	        gbc.gridx = 0;
	        add(nVersionL, gbc);
	        
	        gbc.gridx++;
	        gbc.anchor = GridBagConstraints.WEST;
            add(m_versions, gbc);
        }
        
	    ////////////////////////////////////////////////////////////////////////////////////
	    // Helper methods for valueChanged
	    ////////////////////////////////////////////////////////////////////////////////////
	    
	    private void checkPointSpinValues()
	    {
	        //
	        // Record the 'check state'.
	        //
	        m_checkPointInterval      = m_interval.getLongInt();
	        m_checkPointMaxSizeKB     = m_nRecords.getLongInt();
	        m_checkPointVersions      = m_versions.getLongInt();
	    }

	    private boolean spinValuesHaveChanged()
	    {
	        //
	        // Determines whether any change was made since the
	        // values were recorded.
	        //
	        boolean changed = true;
	      
	        // Only exact equality with the saved values counts as unchanged.
	        if(m_checkPointInterval  == m_interval.getLongInt()    && 
	           m_checkPointMaxSizeKB == m_nRecords.getLongInt()  &&
	           m_checkPointVersions  == m_versions.getLongInt())
	            changed = false;
	        else
	        	m_flagUserDidSomething = true;
	        
	        return changed;
	    }
    }
        
}
