package com.alvibex.dpg.swing;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  Encapsulates a <code>javax.swing.JComponent</code> within another 
 *    <code>JComponent</code> decorated with a certain text, very useful for labeling
 *    components.
 **/
public class LxDecoratedComponent extends JPanel {
    //Fields
    /** Component that is decorated. */
    private JComponent m_mainComp;
    /** Component that holds the decoration. */
    private JComponent m_decorComp;
    /** Layout manager. */
    private final BorderLayout m_borderLayout = new BorderLayout();
    // Internal class members.
    /** Class name. */
    private static final String CLASS_NAME = "LxDecoratedComponent";
    /** Instance counter. */
    private static int s_instanceCnt = 0;

    /**
     *  Constructor.
     *
     *  @param mainComp Component that is decorated.
     *  @param decorComp Component that does the decorating.
     *  @param labelPosition One of the <code>BorderLayout</code> constraints such as 
     *    <code>BorderLayout.EAST</code> which will locate the label to the other 
     *    component.
     **/
    public LxDecoratedComponent(JComponent mainComp, JComponent decorComp,
        String labelPosition) {
        super();
        // Each panel gets a unique name such as LxDecoratedComponent0, LxDecoratedComponent1; the
        // counter is static and not synchronized, so construction is expected on one thread.
        setName(CLASS_NAME + (s_instanceCnt++));
        m_mainComp = mainComp;
        m_decorComp = decorComp;
        setLayout(m_borderLayout);
        // The main component takes the centre so it receives the leftover space; the decoration
        // sits on the given edge.
        add(m_mainComp, BorderLayout.CENTER);
        // labelPosition is passed straight through as a BorderLayout constraint, so it must be one
        // of that layout's region names.
        add(m_decorComp, labelPosition);
    } // Constructor(JComponent,JComponent,String)
    
    /**
     *  Constructor calles <code>LxDecoratedComponent(JComponent,JComponent,String)</code>.
     *
     *  @param mainComp Component that is decorated.
     *  @param labelName Name to be put in the lable decorating <code>component</code>.
     *  @param labelPosition One of the <code>BorderLayout</code> constraints such as 
     *    <code>BorderLayout.EAST</code> which will locate the <code>JLabel</code> to 
     *    the other component.
     **/
    public LxDecoratedComponent(JComponent mainComp, String labelName,
        String labelPosition) {
        // Convenience form wraps the text in a plain JLabel as the decorator.
        this(mainComp, new JLabel(labelName), labelPosition);
    } // Constructor(JComponent,String,String)
    
    //------------------------------------------------------------------
    // Accessors
    //------------------------------------------------------------------
    
    /** 
     *  Returns the <code>JComponent</code> being decorated.
     *
     *  @return The decorated component.
     **/
    public JComponent getMainComponent() {
        return m_mainComp;
    } // getMainComponent()
    
    /** 
     *  Returns the <code>JComponent</code> decorating the main component.
     *
     *  @return The decorating component.
     **/
    public JComponent getDecoratorComponent() {
        return m_decorComp;
    } // getDecoratorComponent()
    
    /**
     * Convenience method that sets the horizontal and vertical gaps of the underlying
     *   <code>BorderLayout</code>.
     *
     * @param hgap The horizontal gap between components.
     * @param vgap The vertical gap between components.
     **/
    public void setGaps(int hgap, int vgap) {
        // Changing gaps does not trigger relayout here; callers must revalidate for the change to
        // show.
        m_borderLayout.setHgap(hgap);
        m_borderLayout.setVgap(vgap);
    } // setGaps(int,int)
    
    /**
     * Returns the horizontal gap of the underlying <code>BorderLayout</code>.
     *
     * @return The horizontal gap.
     **/
    public int getHgap() {
        return m_borderLayout.getHgap();
    } // getHgap()
    
    /**
     * Sets the horizontal gap of the underlying <code>BorderLayout</code>.
     *
     * @param hgap The horizontal gap.
     **/
    public void setHgap(int hgap) {
        m_borderLayout.setHgap(hgap);
    } // setHgap(int)
    
    /**
     * Returns the vertical gap of the underlying <code>BorderLayout</code>.
     *
     * @return The vertical gap.
     **/
    public int getVgap() {
        return m_borderLayout.getVgap();
    } // getVgap()
    
    /**
     * Sets the vertical gap of the underlying <code>BorderLayout</code>.
     *
     * @param vgap The vertical gap.
     **/
    public void setVgap(int vgap) {
        m_borderLayout.setVgap(vgap);
    } // setVgap(int)

} // public class LxDecoratedComponent
