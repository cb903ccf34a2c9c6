/*
 * Builds a Swing settings form for a UPS bean and writes the edited values back to it. Each titled
 * section is created only when the bean reports at least one of its features as supported. Every
 * field is read from a shared properties object. Widget fields stay null for any unsupported
 * feature, and the rest of the class null-checks them. Callers construct the panel, call
 * initialize to build and stack the sections, and later call updateBean, which copies widget
 * values into a clone of the properties and hands that clone to the bean.
 */
package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.i18n.LxDeviceResources;
import com.alvibex.dpg.i18n.LxUnitsResources;
import com.alvibex.dpg.swing.LxDecoratedComponent;
import com.alvibex.dpg.swing.LxJTextFieldInt;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LxUpsSettingsPanel extends JPanel {

  /**
   * Pixel gap used for the outer insets of every grid cell, so rows and sections share the same
   * spacing.
   */
  public static final int STANDARD_INSET = 5;

  /**
   * Source of the feature-support checks that decide which sections and rows exist, and the target
   * that receives the updated properties in updateBean.
   */
  private final LxBasicUps m_bean;
  /**
   * Snapshot of the UPS properties taken at construction. It supplies the initial widget values,
   * is cloned in updateBean, and is compared against that clone there.
   */
  private final LxBasicUpsProps m_props;

  /**
   * Created only by createSysInfoPanel. Any widget field left null here is skipped by updateBean,
   * so the matching property keeps its old value.
   */
  private JTextField m_contactTF;
  private JTextField m_locationTF;

  private JCheckBox m_upsAudAlarmCB;

  private JCheckBox m_autoBatTestCB;
  private JLabel m_autoBatTstLbl;
  private LxJTextFieldInt m_autoBatTestInt;
  private JLabel m_autoBatTestUnitLbl;

  private JCheckBox m_autoRestartCB;
  private LxJTextFieldInt m_autoRestartDelay;
  private JLabel m_autoResDelLbl;
  private JLabel m_autoResDelUnitLbl;
  private LxJTextFieldInt m_autoRestartPercent;
  private JLabel m_autoResPerLbl;
  private JLabel m_autoResPerUnitLbl;

  private LxJTextFieldInt m_maxLoadWarnInt;
  
  private LxJTextFieldInt m_minBatModInt;
  private LxJTextFieldInt m_minPwrModInt;

  /**
   * Fails fast on a null bean or a null property set, because every later method dereferences both
   * without checking.
   */
  public LxUpsSettingsPanel( LxBasicUps myBean ) {
    m_bean = myBean;
    if ( m_bean == null ) {
      throw new IllegalArgumentException( "myBean cannot be null!" );
    }
    m_props = m_bean.getUpsProps();
    if ( m_props == null ) {
      throw new IllegalArgumentException( "UpsProps cannot be null!" );
    }
  }

  /**
   * Must be called once after construction. Each create method returns null when none of its
   * features are supported, and only the non-null sections are stacked top to bottom in a fixed
   * order.
   */
  public void initialize() {
    JPanel sysInfo = createSysInfoPanel();
    JPanel audAlrm = createAudibleAlarmPanel();
    JPanel autoBat = createAutoBatTestPanel();
    JPanel autoRes = createAutoRestartPanel();
    JPanel almSet = createAlarmSetpointsPanel();

    Vector v = new Vector( 5 );
    if ( sysInfo != null ) {
      v.addElement( sysInfo );
    }
    if ( audAlrm != null ) {
      v.addElement( audAlrm );
    }
    if ( autoBat != null ) {
      v.addElement( autoBat );
    }
    if ( autoRes != null ) {
      v.addElement( autoRes );
    }
    if ( almSet != null ) {
      v.addElement( almSet );
    }

    // With no supported features at all there is nothing to show, so this is reported as an
    // IllegalArgumentException rather than leaving an empty panel.
    if ( v.size() == 0 ) {
      throw new IllegalArgumentException( "Nothing to display!" );
    }
    setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
    // Glue above and below the sections absorbs extra height, so the stacked sections sit in the
    // vertical middle when the panel is taller than they need.
    add( Box.createVerticalGlue() );
    for ( int i = 0; i < v.size(); i++ ) {
      JComponent jc = (JComponent) v.elementAt( i );
      // keep each panel from growing taller than its preferred height
      Dimension d = jc.getMaximumSize();
      // BoxLayout stretches children up to their maximum size. Capping the height at the preferred
      // height stops a section from growing to fill spare space, while its width may still
      // stretch.
      d.height = jc.getPreferredSize().height;
      jc.setMaximumSize( d );

      add( (JComponent) v.elementAt( i ) );
    }
    add( Box.createVerticalGlue() );
  }

  /**
   * Always reports success, so a caller that checks this before updateBean never blocks.
   */
  public boolean validateValues() {
    return true; // no validation is performed
  }

  /**
   * Update the bean from the values set in the UI components.
   */
  public void updateBean() {
    // Edits go into a clone so m_props stays the unchanged baseline for the isNewProperties
    // comparison at the end. If cloning yields null, the method returns without touching the bean.
    LxBasicUpsProps props = (LxBasicUpsProps) m_props.clone();
    if ( null == props ) {
      return;
    }

    // System Information = Contact & Location
    if ( m_contactTF != null ) {
      // Text is trimmed before storing, matching the trimmed value shown when the field was
      // filled. An unedited field therefore writes back the same trimmed string.
      props.put( "upsContact", m_contactTF.getText().trim() );
    }
    if ( m_locationTF != null ) {
      props.put( "upsLocation", m_locationTF.getText().trim() );
    }

    // Audible Alarm Enabled
    if ( m_upsAudAlarmCB != null ) {
      props.putBoolean( "upsAudibleAlarmEnabled", m_upsAudAlarmCB.isSelected() );
    }

    // Automatic Battery Test Enabled and interval
    if ( m_autoBatTestCB != null ) {
      props.putBoolean( "upsAutomaticBatteryTestEnabled",
                        m_autoBatTestCB.isSelected() );
    }
    if ( m_autoBatTestInt != null ) {
      // The field's long value is narrowed to int before storing.
      props.putInteger( "upsAutomaticBatteryTestInterval",
                        (int) m_autoBatTestInt.getLongInt() );
    }

    // Auto Restart Enabled, Delay, and Restart Percent
    if ( m_bean.isFeatureSupported( LxFeatureId.D_AUTO_RESTART ) ) {
      props.putBoolean( "upsAutoRestartEnabled", m_autoRestartCB.isSelected() );
      if ( m_autoRestartDelay != null ) {
        props.putInteger( "upsAutoRestartDelay",
                          (int) m_autoRestartDelay.getLongInt() );
      }
    }
    else if ( m_autoRestartCB != null && m_autoRestartDelay != null ) {
      // Without a separate enabled key, a disabled auto restart is encoded as a delay of -1. For
      // example, a delay of 30 with the box unchecked is stored as -1, and with the box checked it
      // is stored as 30. createAutoRestartPanel decodes this with delVal >= 0.
      int iVal = (int) m_autoRestartDelay.getLongInt();
      if ( !m_autoRestartCB.isSelected() ) {
        iVal = -1;
      }
      props.putInteger( "upsAutoRestartDelay", iVal );
    }
    if ( m_autoRestartPercent != null ) {
      props.putInteger( "upsAutoRestartPercent",
                        (int) m_autoRestartPercent.getLongInt() );
    }

    // User specified load settings
    if ( m_maxLoadWarnInt != null ) {
      props.putInteger( "upsMaxLoadWarning",
                        (int) m_maxLoadWarnInt.getLongInt() );
    }
    
    if (m_minBatModInt != null) {
      props.putInteger("upsMinRedundantBatModules", (int)m_minBatModInt.getLongInt());
    }

    if (m_minPwrModInt != null) {
      props.putInteger("upsMinRedundantPowerModules", (int)m_minPwrModInt.getLongInt());
    }

    // Returns early when m_props.isNewProperties(props) is false, so setUpsProps is reached only
    // when that check passes.
    if ( !m_props.isNewProperties( props ) ) {
      return;
    }

    m_bean.setUpsProps( props );
  }

  /**
   * Builds a two-column grid with right-aligned labels and left-aligned text fields. It adds the
   * contact row, the location row, or both, depending on which features are supported.
   */
  private JPanel createSysInfoPanel() {
    boolean addContact = m_bean.isFeatureSupported( LxFeatureId.D_CONTACT );
    boolean addLocation = m_bean.isFeatureSupported( LxFeatureId.D_LOCATION );
    JPanel contactPanel = null;
    if ( !( addContact || addLocation ) ) {
      return contactPanel; // do nothing if neither feature is supported
    }
    contactPanel = new JPanel();
    contactPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    // These constraints start the first row: label anchored right in column 0, with the standard
    // inset on every side.
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets.top = STANDARD_INSET;
    gbc.insets.left = STANDARD_INSET;
    gbc.insets.bottom = STANDARD_INSET;
    gbc.insets.right = STANDARD_INSET;
    if ( addContact ) {
      String label = LxDeviceResources.rb.getString( 11 );
      JLabel contactLbl = new JLabel( label );
      String value = m_props.getProperty( "upsContact", "" ).trim();
      m_contactTF = new JTextField( value, 15 );
      m_contactTF.setCaretPosition( 0 );
      contactPanel.add( contactLbl, gbc );
      // The field cell takes all spare width (weightx 1) and drops its left inset, so it sits
      // right against the label.
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridx++;
      gbc.insets.left = 0;
      gbc.weightx = 1.0;
      contactPanel.add( m_contactTF, gbc );
      // Resets the constraints for the next row: back to column 0, one row down, no top inset
      // because the previous row's bottom inset already gives the gap, and the left inset restored
      // for the label.
      gbc.anchor = GridBagConstraints.EAST;
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.insets.top = 0;
      gbc.insets.left = STANDARD_INSET;
      gbc.weightx = 0;
    }
    if ( addLocation ) {
      // This row reuses the constraints prepared above. When contact is unsupported, it becomes
      // the first row with the full top inset instead.
      String label = LxDeviceResources.rb.getString( 9 );
      JLabel locationLbl = new JLabel( label );
      String value = m_props.getProperty( "upsLocation", "" ).trim();
      m_locationTF = new JTextField( value, 15 );
      m_locationTF.setCaretPosition( 0 );
      contactPanel.add( locationLbl, gbc );
      gbc.anchor = GridBagConstraints.WEST;
      gbc.gridx++;
      gbc.insets.left = 0;
      gbc.weightx = 1.0;
      contactPanel.add( m_locationTF, gbc );
    }

    return contactPanel;
  }

  private JPanel createAudibleAlarmPanel() {
    JPanel audibleAlarmPanel = null;
    if ( !m_bean.isFeatureSupported( LxFeatureId.D_AUDIBLE_ALARM_STATE ) ) {
      return audibleAlarmPanel; // do nothing if not supported
    }
    audibleAlarmPanel = new JPanel();
    audibleAlarmPanel.setBorder( BorderFactory.createCompoundBorder( 
      BorderFactory.createTitledBorder( LxDeviceResources.rb.getString( 15 ) ),
      BorderFactory.createEmptyBorder( 5,5,5,5 ) ) );
    audibleAlarmPanel.setLayout( new BorderLayout() );

    // getBoolean is called with "true" as the default argument for the stored alarm setting.
    boolean upsAudAlm = m_props.getBoolean( "upsAudibleAlarmEnabled", "true" );
    String label = LxDeviceResources.rb.getString( 16 );
    m_upsAudAlarmCB = new JCheckBox( label, upsAudAlm );
    audibleAlarmPanel.add( m_upsAudAlarmCB, BorderLayout.WEST );
    return audibleAlarmPanel;
  }

  /**
   * The checkbox fills the first row across all columns. The interval label and field share the
   * next row, and the checkbox enables or disables them.
   */
  private JPanel createAutoBatTestPanel() {
    JPanel autoBatteryPanel = null;
    boolean addEnabled = m_bean.isFeatureSupported( LxFeatureId.D_BAT_AUTO_TEST_ENABLED );
    boolean addTestInterval = m_bean.isFeatureSupported( LxFeatureId.D_BAT_AUTO_TEST_INTERVAL );
    if ( !( addEnabled || addTestInterval ) ) {
      return autoBatteryPanel; // do nothing if not supported
    }
    autoBatteryPanel = new JPanel();
    autoBatteryPanel.setBorder( BorderFactory.createTitledBorder( LxDeviceResources.rb.getString( 17 ) ) );
    autoBatteryPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets.top = STANDARD_INSET;
    gbc.insets.left = STANDARD_INSET;
    gbc.insets.bottom = STANDARD_INSET;
    gbc.insets.right = STANDARD_INSET;
    gbc.weightx = 1.0;

    if ( addEnabled ) {
      boolean enabled = m_props.getBoolean( "upsAutomaticBatteryTestEnabled", "true" );
      String label = LxDeviceResources.rb.getString( 18 );
      m_autoBatTestCB = new JCheckBox( label, enabled );
      autoBatteryPanel.add( m_autoBatTestCB, gbc );
      gbc.gridy++;
      // After the full-width checkbox row, later cells go back to single columns. The top inset is
      // dropped because the checkbox row's bottom inset already separates them.
      gbc.gridwidth = 1; // reset to just the row
      gbc.insets.top = 0; // we don't want the top inset
      m_autoBatTestCB.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent ae ) {
          // Re-applies enabled states each time the box is toggled, keeping the interval widgets
          // in step with the checkbox.
          updateAutoBatTestCompStates();
        }
      } );
    }
    if ( addTestInterval ) {
      // Falls back to 24 when the stored interval is absent. The same value is also passed to
      // getInt as its default.
      int interval = m_props.getInt( "upsAutomaticBatteryTestInterval", 24 );
      m_autoBatTestInt = new LxJTextFieldInt( interval, 4, 1, 8760 );
      String label = LxDeviceResources.rb.getString( 19 );
      m_autoBatTestInt.setInputValidation( true, label );
      m_autoBatTstLbl = new JLabel( label );
      m_autoBatTestUnitLbl = new JLabel( LxUnitsResources.rb.getString( 23 ) );
      LxDecoratedComponent batDc = new LxDecoratedComponent( m_autoBatTestInt, m_autoBatTestUnitLbl, BorderLayout.EAST );
      batDc.setHgap( 5 );
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.EAST;
      autoBatteryPanel.add( m_autoBatTstLbl, gbc );
      gbc.gridx++;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets.left = 0;
      autoBatteryPanel.add( batDc, gbc );
      // Called after the interval widgets exist, so their initial enabled state matches the
      // checkbox. If the checkbox feature is unsupported, m_autoBatTestCB is null and the widgets
      // stay enabled.
      updateAutoBatTestCompStates();
    }
    return autoBatteryPanel;
  }

  /**
   * Does nothing without the checkbox. Otherwise it copies its selection onto each interval widget
   * that exists, so the method works with whatever subset was built.
   */
  private void updateAutoBatTestCompStates() {
    if ( m_autoBatTestCB != null ) {
      boolean enabled = m_autoBatTestCB.isSelected();
      if ( m_autoBatTestInt != null ) {
        m_autoBatTestInt.setEnabled( enabled );
      }
      if ( m_autoBatTstLbl != null ) {
        m_autoBatTstLbl.setEnabled( enabled );
      }
      if ( m_autoBatTestUnitLbl != null ) {
        m_autoBatTestUnitLbl.setEnabled( enabled );
      }
    }
  }

  /**
   * Up to three rows are added here: an enable checkbox, a delay row, and a restart-percent row.
   * The checkbox appears whenever either the enable feature or the delay feature is supported.
   */
  private JPanel createAutoRestartPanel() {
    JPanel autoRestartPanel = null;
    boolean addEnabled = m_bean.isFeatureSupported( LxFeatureId.D_AUTO_RESTART );
    boolean addDelay = m_bean.isFeatureSupported( LxFeatureId.D_DELAY_AUTO_RESTART );
    boolean addRestartPercent = m_bean.isFeatureSupported( LxFeatureId.D_AUTO_RESTART_PERCENT );

    if ( !( addEnabled || addDelay || addRestartPercent ) ) {
      return autoRestartPanel; // do nothing if not supported
    }
    autoRestartPanel = new JPanel();
    autoRestartPanel.setBorder( BorderFactory.createTitledBorder( LxDeviceResources.rb.getString( 82 ) ) );
    autoRestartPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.WEST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets.top = STANDARD_INSET;
    gbc.insets.left = STANDARD_INSET;
    gbc.insets.bottom = STANDARD_INSET;
    gbc.insets.right = STANDARD_INSET;
    gbc.weightx = 1.0;

    if ( addEnabled || addDelay ) {
      // prepare checkbox only if supporting either auto restart delay value
      // or auto restart feature

      boolean restartEnabled = false;
      // The checkbox's initial state comes from the dedicated boolean key when D_AUTO_RESTART is
      // supported. Otherwise it is inferred from the delay, matching the two write schemes in
      // updateBean.
      if ( addEnabled ) {
        boolean enabled = m_props.getBoolean( "upsAutoRestartEnabled", "true" );
        restartEnabled = enabled;
      }
      else {
        // a negative delay means auto restart is disabled
        int delVal = m_props.getInt( "upsAutoRestartDelay", 0 );
        // Example: a stored delay of -1 starts the box unchecked, while 0 or any positive delay
        // starts it checked. A missing delay defaults to 0, so the box starts checked.
        restartEnabled = delVal >= 0;
      }
      String label = LxDeviceResources.rb.getString( 83 );
      m_autoRestartCB = new JCheckBox( label, restartEnabled );
      autoRestartPanel.add( m_autoRestartCB, gbc );
      gbc.gridy++;
      gbc.gridwidth = 1; // reset to just the row
      gbc.insets.top = 0; // we don't want the top inset
      m_autoRestartCB.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent ae ) {
          updateAutoRestartCompStates();
        }
      } );
    }
    if ( addDelay ) {

      int delVal = m_props.getInt( "upsAutoRestartDelay", 0 );

      // auto restart delay
      m_autoRestartDelay = new LxJTextFieldInt( delVal < 0 ? 0 : delVal, 4 );
      m_autoRestartDelay.addSpinner( 0, 65535, 10 );
      String label = LxDeviceResources.rb.getString( 84 );
      m_autoRestartDelay.setInputValidation( true, label );
      m_autoResDelLbl = new JLabel( label );
      m_autoResDelUnitLbl = new JLabel( LxUnitsResources.rb.getString( 21 ) );
      LxDecoratedComponent resDc = new LxDecoratedComponent( m_autoRestartDelay,
                                                             m_autoResDelUnitLbl,
                                                             BorderLayout.EAST );
      resDc.setHgap( 5 );
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.EAST;
      autoRestartPanel.add( m_autoResDelLbl, gbc );
      gbc.gridx++;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets.left = 0;
      autoRestartPanel.add( resDc, gbc );
      // Prepares the next row (column 0, one row down, no top inset) so the percent row lines up
      // under the delay row.
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.insets.top = 0;
      gbc.insets.left = 5;
    }
    if ( addRestartPercent ) {
      // Restart Percent value
      int restartPerVal = m_props.getInt( "upsAutoRestartPercent", 0 );
      m_autoRestartPercent = new LxJTextFieldInt( restartPerVal, 3, 0, 100 );
      String label = LxDeviceResources.rb.getString( 149 );
      m_autoRestartPercent.setInputValidation( true, label );
      m_autoResPerLbl = new JLabel( label );
      m_autoResPerUnitLbl = new JLabel( LxUnitsResources.rb.getString( 13 ) );
      LxDecoratedComponent restartPrcntLbl = new LxDecoratedComponent( m_autoRestartPercent,
                                                                       m_autoResPerUnitLbl,
                                                                       BorderLayout.EAST );
      restartPrcntLbl.setHgap( 5 );
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.EAST;
      autoRestartPanel.add( m_autoResPerLbl, gbc );
      gbc.gridx++;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets.left = 0;
      autoRestartPanel.add( restartPrcntLbl, gbc );
    }
    // Run once after all rows are built, so the delay and percent widgets start disabled when the
    // box is unchecked. With no checkbox, everything stays enabled.
    updateAutoRestartCompStates();
    return autoRestartPanel;
  }

  /**
   * Unlike the battery-test variant, this also greys out the restart-percent widgets, so the
   * percent row follows the same checkbox as the delay row.
   */
  private void updateAutoRestartCompStates() {
    if ( m_autoRestartCB != null ) {
      boolean enabled = m_autoRestartCB.isSelected();
      if ( m_autoRestartDelay != null ) {
        m_autoRestartDelay.setEnabled( enabled );
      }
      if ( m_autoResDelLbl != null ) {
        m_autoResDelLbl.setEnabled( enabled );
      }
      if ( m_autoResDelUnitLbl != null ) {
        m_autoResDelUnitLbl.setEnabled( enabled );
      }
      if ( m_autoRestartPercent != null ) {
        m_autoRestartPercent.setEnabled( enabled );
      }
      if ( m_autoResPerLbl != null ) {
        m_autoResPerLbl.setEnabled( enabled );
      }
      if ( m_autoResPerUnitLbl != null ) {
        m_autoResPerUnitLbl.setEnabled( enabled );
      }
    }
  }

  /**
   * Builds the user-specified load section: an optional maximum-load warning row and an optional
   * minimum-redundant-power-module row, in a label/field grid like the system-info section.
   */
  private JPanel createAlarmSetpointsPanel() {
    JPanel userSpecPanel = null;
    boolean addMaxLoad = m_bean.isFeatureSupported( LxFeatureId.D_USER_SPECIFIED_LOAD_HIGH );
    boolean addMinPowerMods = m_bean.isFeatureSupported( LxFeatureId.D_REDUN_MIN_POWER_MOD ); 
    if ( !( addMaxLoad || addMinPowerMods ) ) {
      return userSpecPanel; // do nothing if not supported
    }
    userSpecPanel = new JPanel();
    userSpecPanel.setBorder( BorderFactory.createTitledBorder( LxDeviceResources.rb.getString( 20 ) ) );
    userSpecPanel.setLayout( new GridBagLayout() );
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets.top = STANDARD_INSET;
    gbc.insets.left = STANDARD_INSET;
    gbc.insets.bottom = STANDARD_INSET;
    gbc.insets.right = STANDARD_INSET;

    if ( addMaxLoad ) {
      // A missing maximum-load warning defaults to 1000.
      int maxLoadVal = m_props.getInt( "upsMaxLoadWarning", 1000 );
      String label = LxDeviceResources.rb.getString( 21 );
      JLabel loadLbl = new JLabel( label );
      m_maxLoadWarnInt = new LxJTextFieldInt( maxLoadVal, 5 );
      // The spinner is given 1 as its lower value and Long.MAX_VALUE as its upper one. updateBean
      // still stores the value as an int.
      m_maxLoadWarnInt.addSpinner( 1, Long.MAX_VALUE, 10 );
      m_maxLoadWarnInt.setInputValidation( true, label );
      String unitLbl = LxUnitsResources.rb.getString( 1 );
      LxDecoratedComponent dc = new LxDecoratedComponent( m_maxLoadWarnInt,
                                                          unitLbl,
                                                          BorderLayout.EAST );
      dc.setHgap( 5 );

      userSpecPanel.add( loadLbl, gbc );
      gbc.gridx++;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets.left = 0;
      userSpecPanel.add( dc, gbc );

      // Moves to a fresh row in column 0 with no top inset, ready for the power-module row.
      gbc.gridx = 0;
      gbc.gridy++;
      gbc.insets.top = 0;
      gbc.insets.left = 5;
    }
    if ( addMinPowerMods ) {
      // minimum number of redundant power modules
      int minPwrModVal = m_props.getInt("upsMinRedundantPowerModules", 2);
      m_minPwrModInt = new LxJTextFieldInt(minPwrModVal, 3, 0, 127);
      String minPwrLabel = LxDeviceResources.rb.getString(23);
      m_minPwrModInt.setInputValidation(true, minPwrLabel);
      JLabel minPwrLbl = new JLabel(minPwrLabel);
      // weightx is reset here because the max-load row may have left it at 1.0. Without the reset,
      // the label column would compete for spare width.
      gbc.weightx = 0.0;
      gbc.anchor = GridBagConstraints.EAST;
      userSpecPanel.add(minPwrLbl, gbc);
      gbc.gridx++;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.insets.left = 0;
      // The field is added on its own, without a unit label, unlike the other numeric rows.
      userSpecPanel.add(m_minPwrModInt, gbc);
    }
    
    return userSpecPanel;
  }

  

}
