package com.alvibex.dpg.swing;

import com.alvibex.dpg.debug.LxDebug;
import com.alvibex.dpg.fnd.LxiDescriptiveClass;
import com.alvibex.dpg.gui.LxGuiUtility;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Allows the user to select one instance of an arbitrary number of LxiDescriptiveClass
 *   objects.  
 * If only one instance is passed to the Dialog, then the dialog is not shown and
 *   the instance is returned immediately.
 * If zero descriptive objects are passed in, then dialog is not shown and null
 *   is returned.
 **/
public class LxChooseDescriptiveClassDialog extends LxBaseEditingDialog {
    /** Combo box component that holds a list of class names. */
    private JComboBox m_classList = new JComboBox();
    /** Maps the class display names to their instances. */
    private Hashtable m_instances = new Hashtable(5);

    /**
     * Constructor.
     *
     * @param frame Parent frame.
     * @param title Title of the dialog.
     * @param descriptiveClasses Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param modal <code>true</code> if this is a modal dialog.
     **/
    public LxChooseDescriptiveClassDialog
	(Frame frame, String title, Class[] descriptiveClasses, boolean modal) {
	// Delegates with no preselection; the Class[] form instantiates every class through its
	// no-argument constructor.
	this(frame, title, descriptiveClasses, null, modal);
    } // Constructor(Frame,String,Class[],boolean)
    
    /**
     * Constructor.
     *
     * @param frame Parent frame.
     * @param title Title of the dialog.
     * @param descriptiveClasses Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param modal <code>true</code> if this is a modal dialog.
     **/
    public LxChooseDescriptiveClassDialog
	(Frame frame, String title, LxiDescriptiveClass[] descriptiveClasses, 
	 boolean modal) {
	this(frame, title, descriptiveClasses, null, modal);
    } // Constructor(Frame,String,LxiDescriptiveClass[],boolean)
    
    /**
     * Constructor.
     *
     * @param frame Parent frame.
     * @param title Title of the dialog.
     * @param descriptiveClasses Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param selected Class that should be preselected in the dialog.
     * @param modal <code>true</code> if this is a modal dialog.
     **/
    public LxChooseDescriptiveClassDialog(
        Frame frame, String title, Class[] descriptiveClasses,
        Class selected, boolean modal) {
        // The trailing argument is handed to the base editing dialog; its meaning lies with that
        // class.
        super(frame, title, modal, 2);
        // Unlike selectInstance, this constructor does not handle an empty array; callers must
        // pass at least one class.
        LxDebug.ASSERT(descriptiveClasses != null);
        LxDebug.ASSERT(descriptiveClasses.length > 0);
        LxiDescriptiveClass sel = null;
        LxiDescriptiveClass[] dClasses =
            new LxiDescriptiveClass[descriptiveClasses.length];
        // A class whose instantiation or cast fails is skipped silently and leaves a null slot in
        // dClasses, so initialize can fail on that element when it reads the display name.
        for (int i = 0; i < descriptiveClasses.length; i++) {
            try {
                dClasses[i] = (LxiDescriptiveClass)
                    descriptiveClasses[i].newInstance();
                // The preselection only takes effect if the selected class could be instantiated;
                // a null selected never matches.
                if (descriptiveClasses[i].equals(selected)) {
                    sel = dClasses[i];
                }
            }
            catch (Exception e) {}
        }
        // Instances are created before the UI is built because the combo box is keyed by each
        // instance's display name.
        initialize(dClasses, sel);
    } // Constructor(Frame,String,Class[],Class,boolean)
    
    /**
     * Constructor.
     *
     * @param frame Parent frame.
     * @param title Title of the dialog.
     * @param descriptiveClasses Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param selected Instance of the class that should be pre-selected.
     * @param modal <code>true</code> if this is a modal dialog.
     **/
    public LxChooseDescriptiveClassDialog(Frame frame, String title, 
	LxiDescriptiveClass[] descriptiveClasses, 
	LxiDescriptiveClass selected, boolean modal) {
	// No null or length check here; an empty array produces an empty combo box, and the initial
	// description update then fails on the null selection.
	super(frame, title, modal, 2);
	initialize(descriptiveClasses, selected);
    } // Constructor(Frame,String,LxiDescriptiveClass[],LxiDescriptiveClass,boolean)
    
    /**
     * Static factory method prompts the user to select on instance of class-type
     *   objects.
     *
     * @param parent Parent frame.
     * @param title Title of the dialog.
     * @param descriptiveClasses Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @return An instance of the class that the user selected or null if the user
     *   canceled the dialog.
     **/
    public static LxiDescriptiveClass selectInstance(Frame parent, String title,
	Class[] descriptiveClasses) {
	return selectInstance(parent, title, descriptiveClasses, null);
    } // selectInstance(Frame,String,Class[])

    /**
     * Static factory method prompts the user to select on instance of 
     *   LxiDescriptiveClass objects.
     *
     * @param parent Parent frame.
     * @param title Title of the dialog.
     * @param classObjects Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @return An instance of the class that the user selected or null if the user
     *   canceled the dialog.
     **/
    public static LxiDescriptiveClass selectInstance(Frame parent, String title,
	LxiDescriptiveClass[] classObjects) {
	return selectInstance(parent, title, classObjects, null);
    } // selectInstance(Frame,String,LxiDescriptiveClass[])
    
    /**
     * Static factory method prompts the user to select on instance of 
     *   LxiDescriptiveClass objects.
     *
     * @param parent Parent frame.
     * @param title Title of the dialog.
     * @param classObjects Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param selected Class object to be preselected in the dialog.
     * @return An instance of the class that the user selected or null if the user
     *   canceled the dialog.
     **/
    public static LxiDescriptiveClass selectInstance
	(Frame parent, String title, Class[] classObjects, Class selected) {
	// Zero classes returns null without showing a dialog, the same value as a cancel, so callers
	// cannot tell the two apart.
	if (classObjects.length == 0) {
	    return null;
	}
	LxiDescriptiveClass retVal = null;
	// With exactly one class no dialog is shown; a failed instantiation returns null rather than
	// throwing.
	if (classObjects.length == 1) {
	    try {
		retVal = (LxiDescriptiveClass)classObjects[0].newInstance();
	    }
	    catch (Exception e) {
		return null;
	    }
	}
	else {
	    LxChooseDescriptiveClassDialog dlg = new LxChooseDescriptiveClassDialog(
		parent, title, classObjects, selected, true);
	        // Centering happens after construction because the dialog size is only known once
	        // initialize has packed it.
	        LxGuiUtility.centerWindowOnWindow(dlg, parent);
	    // Any result other than OK, including closing the window, leaves retVal null.
	    if (dlg.doModal() == BTN_OK) {
		retVal = dlg.getSelectedInstance();
	    }
	}
	return retVal;
    } // selectInstance(Frame,String,Class[],Class)
    
    /**
     * Static factory method prompts the user to select on instance of 
     *   LxiDescriptiveClass objects.
     *
     * @param parent Parent frame.
     * @param title Title of the dialog.
     * @param classObjects Array of class that implement the LxiDescriptiveClass
     *   interface.
     * @param selected Class object to be preselected in the dialog.
     * @return An instance of the class that the user selected or null if the user
     *   canceled the dialog.
     **/
    public static LxiDescriptiveClass selectInstance
	(Frame parent, String title, LxiDescriptiveClass[] classObjects,
	 LxiDescriptiveClass selected) {
	// The instance form returns the caller's own object for the single-element case rather than a
	// new one.
	if (classObjects.length == 0) {
	    return null;
	}
	LxiDescriptiveClass retVal = null;
	if (classObjects.length == 1) {
	    retVal = classObjects[0];
	}
	else {
	    LxChooseDescriptiveClassDialog dlg = new LxChooseDescriptiveClassDialog(
		parent, title, classObjects, selected, true);
	        LxGuiUtility.centerWindowOnWindow(dlg, parent);
	    if (dlg.doModal() == BTN_OK) {
		retVal = dlg.getSelectedInstance();
	    }
	}
	return retVal;
    } // selectInstance(Frame,String,LxiDescriptiveClass[],LxiDescriptiveClass)

    /**
     * Initializes main dialog component.
     *
     * @param dClasses Array of class objects that implement the LxiDescriptiveClass
     *   interface.  Must have at least one instance.
     * @param sel Instance of the class that is to be pre-selected in the dialog.
     */
    protected void initialize(LxiDescriptiveClass[] dClasses, LxiDescriptiveClass sel) {
	JPanel entire = new JPanel();
	entire.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	BorderLayout borderLayout = new BorderLayout();
	borderLayout.setVgap(5);
	entire.setLayout(borderLayout);
	// Convert the array of instances into a hashtable keyed by display name.
	for (int i = 0; i < dClasses.length; i++) {
	    // Display names are the keys, so two instances with the same name collapse into one entry
	    // and the later one wins.
	    m_instances.put(dClasses[i].getClassDisplayName(), dClasses[i]);
	}
	// Hashtable key order is unspecified, hence the sort so the list is alphabetical.
	Object[] classNames = LxCollectionUtility.toArray(m_instances.keys());
	LxStringUtility.sortInPlace(classNames);
	for (int i = 0; i < classNames.length; i++) {
	    m_classList.addItem(classNames[i]);
	}
	// Preselect the default item.
	if (sel != null) {
	    // Selection is by display name; a name not in the list leaves the first sorted entry
	    // selected.
	    m_classList.setSelectedItem(sel.getClassDisplayName());
	}
	// Add the components.
	JPanel clans = new JPanel(new BorderLayout());
	// Resource index 42 supplies the caption placed left of the combo box.
	clans.add(new JLabel(LxSwingResources.rb.getString(42)), BorderLayout.WEST);
	clans.add(m_classList, BorderLayout.CENTER);
	entire.add(clans, BorderLayout.NORTH);
	// Add a scrolling area to hold the multiline description label.
	final LxMultiLineLabel descLbl = new LxMultiLineLabel("", 40);
	descLbl.setInsets(new Insets(0, 2, 0, 2));
	JScrollPane scrollPane = new JScrollPane(descLbl);
	// Fixed preferred size keeps long descriptions from stretching the dialog; they scroll
	// instead.
	scrollPane.setPreferredSize(new Dimension(300, 100));
	entire.add(scrollPane, BorderLayout.CENTER);
	// Add listener to handle display the proper class description.
	ItemListener il = new ItemListener() {
		// The event argument is ignored, which lets the listener be invoked directly with null.
		public void itemStateChanged(ItemEvent e) {
		    // Get the selected key.
		    String key = m_classList.getSelectedItem().toString();
		    // Retrieve the corresponding instance.
		    LxiDescriptiveClass instance = (LxiDescriptiveClass) 
			m_instances.get(key);
		    // Update the description.
		    descLbl.setText(instance.getClassDisplayDescription());
		}
	};
	m_classList.addItemListener(il);
	// Called once by hand so the description matches the initial selection before any user change.
	il.itemStateChanged(null);
	// Add the main component to the dialog.
	setComponent(entire);
	// pack must follow setComponent so the dialog sizes to the finished content.
	pack();
    } // initialize(LxiDescriptiveClass[],LxiDescriptiveClass)

    /**
     * Returns the instance selected by the user.
     *
     * @return The selected instance.
     **/
    public LxiDescriptiveClass getSelectedInstance() {
	// The combo item is the display name string, which is exactly the hashtable key.
	return (LxiDescriptiveClass)m_instances.get(m_classList.getSelectedItem());
    } // getSelectedInstance()
    
} // class LxChooseDescriptiveClassDialog
