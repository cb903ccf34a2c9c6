package com.alvibex.dpg.eclipse;

import com.alvibex.dpg.beans.LxBaseBean;
import com.alvibex.dpg.feature.LxFeature;
import com.alvibex.dpg.feature.LxFeatureId;
import com.alvibex.dpg.gui.LxiGuiItem;
import com.alvibex.dpg.i18n.LxEclipseResources;
import com.alvibex.dpg.publish.LxPublicationId;
import com.alvibex.dpg.swing.LxGroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

//##############################################################################
//
//  FEATURE DISPLAY PANEL FOR BEAN THAT HOSTS A SINGLE FEATURE GROUP
//
//  - Provides uniform feature display layout with well-specified placement of
//    elements. Subclasses need only override methods which specify the tables
//    desired, and which features will be of interest.
//    Note that enabling a table requires both a "has" method and also a "get"
//    method which returns the list of features. The intent here is to keep the
//    subclass overrides minimal.
//
//##############################################################################
public abstract class LxGuiFeatureGroupBaseDisplayPanelLayout extends LxGuiFeatureGroupBaseDisplayPanel {
  /**
   * Each model stays null unless its has-method returned true during initialize. Every later use
   * checks for null, and null means the table is off.
   */
  private LxFeatureGraphTableModel m_graphTableModel = null;
  private LxFeatureTableModel m_paramTableModel = null;
  private LxFeatureTableModel m_infoTableModel = null;
  private LxStateFeatureTableModel m_stateTableModel = null;

  /**
   * Set by startSubscriptions and cleared by stopSubscriptions.
   */
  private boolean m_bSubscriptionsStarted = false;

  /**
   * Holds pending subscription definitions and is emptied in shutdownSubscriber.
   */
  private Vector m_subDefVec = new Vector();

  @Override
  protected void initialize() {
    // The superclass sets up first, so getBean and setNameLabel can be used below.
    super.initialize();

    LxBaseBean bean = getBean();

    LxiGuiItem guiBean = null;
    if (bean instanceof LxiGuiItem) {
      // For any other bean, guiBean stays null and is still passed to createDisplayNameBanner.
      guiBean = (LxiGuiItem) bean;
    } // end if

    // create the name-banner
    JLabel label = LxEclipseUtility.createDisplayNameBanner(guiBean);
    // The label is stored even when it is null; the layout below then adds no banner row.
    setNameLabel(label);

    // create the features tables
    LxGroupBox grpBox = null;
    // The has-methods are consulted only here. Changing what they return after initialize creates
    // no table, and removes none.
    if (hasGraphTable() == true) {
      m_graphTableModel = new LxFeatureGraphTableModel();
      String tabTitle = LxEclipseResources.rb.getString(14);

      JTable graphTable = new JTable(m_graphTableModel);
      // With reordering off, view column i is always model column i, so the width rules in the
      // switch below stay on the intended column.
      graphTable.getTableHeader().setReorderingAllowed(false);
      graphTable.setAutoCreateColumnsFromModel(true);
      // A fixed row height of 23 gives the bar-gauge renderer a consistent cell to draw into.
      graphTable.setRowHeight(23);

      // The bar-gauge class is looked up once by name and cached in a static field, so later
      // panels reuse it. A missing class surfaces as NoClassDefFoundError from classForName.
      Class barGaugeClass = (featureBarGaugeClass == null) ? (featureBarGaugeClass = classForName(
          "com.alvibex.dpg.eclipse.LxFeatureBarGauge"))
          : featureBarGaugeClass;
      // Swing picks this renderer only for columns whose model reports this class from
      // getColumnClass; other columns keep the standard renderers.
      graphTable.setDefaultRenderer(barGaugeClass, new LxFeatureBarGaugeRenderer());
      // This leaves a 2-pixel gap around each cell, horizontally and vertically.
      graphTable.setIntercellSpacing(new Dimension(2, 2));

      grpBox = new LxGroupBox(tabTitle);
      grpBox.getContentPane().setLayout(new BorderLayout());
      // The table sits in a JScrollPane, which shows its header and scrolls long feature lists.
      grpBox.getContentPane().add(new JScrollPane(graphTable), BorderLayout.CENTER);

      // Define/resize columns for Graph Table
      String value = null;
      // The column model holds the model's columns only because auto-create was switched on just
      // before the table was used. Without that, getColumn(i) could fail for an index the model
      // reports.
      for (int i = 0; i < m_graphTableModel.getColumnCount(); i++) {
        TableColumn column = graphTable.getColumnModel().getColumn(i);
        switch (i) {
        // Column 0 has no break, so it falls through into case 1 and also gets a minimum width of
        // 150. Column 0 is fixed in width, while column 1 stays resizable.
        case 0:
          if (true) {
            column.setResizable(false);
          }
        case 1:
          column.setMinWidth(150);
          break;
        // Graph columns 2 and 3 are locked between 60 and 100 pixels. Any column past index 3
        // keeps the JTable defaults.
        case 2:
        case 3:
          column.setMaxWidth(100);
          column.setMinWidth(60);
          // sizeWidthToFit sizes the column from its header's preferred width, kept within the 60
          // to 100 range set just above.
          column.sizeWidthToFit();
          column.setResizable(false);
          break;
        default:
          break;
        } // end switch
      } // end for() ...
    } // end if

    LxGroupBox paramBox = null;
    if (hasParamTable() == true) {
      m_paramTableModel = new LxFeatureTableModel();
      String tabTitle = LxEclipseResources.rb.getString(10);

      JTable paramTable = new JTable(m_paramTableModel);
      paramTable.getTableHeader().setReorderingAllowed(false);
      // Reordering is off for this table as well, so indexes 0 to 2 in the switch always mean the
      // same model columns.
      paramTable.setAutoCreateColumnsFromModel(true);

      paramBox = new LxGroupBox(tabTitle);
      paramBox.getContentPane().setLayout(new BorderLayout());
      paramBox.getContentPane().add(new JScrollPane(paramTable), BorderLayout.CENTER);

      // Define/resize columns for Param Table
      String value = null;
      for (int i = 0; i < m_paramTableModel.getColumnCount(); i++) {
        TableColumn column = paramTable.getColumnModel().getColumn(i);
        switch (i) {
        // Column 0 is the name column. Columns 1 and 2 are kept narrow, and any further columns
        // keep the defaults. The info and state tables follow the same layout.
        case 0:
          column.setResizable(false);
          column.setMinWidth(150);
          break;
        case 1:
        case 2:
          column.setMaxWidth(100);
          column.setMinWidth(60);
          column.sizeWidthToFit();
          column.setResizable(false);
          break;
        default:
          break;
        } // end switch
      } // end for() ...
    } // end if

    LxGroupBox infoBox = null;
    if (hasInfoTable() == true) {
      m_infoTableModel = new LxFeatureTableModel();
      String tabTitle = LxEclipseResources.rb.getString(8);

      JTable infoTable = new JTable(m_infoTableModel);
      infoTable.getTableHeader().setReorderingAllowed(false);
      // Reordering is off for this table as well, so indexes 0 to 2 in the switch always mean the
      // same model columns.
      infoTable.setAutoCreateColumnsFromModel(true);

      infoBox = new LxGroupBox(tabTitle);
      infoBox.getContentPane().setLayout(new BorderLayout());
      infoBox.getContentPane().add(new JScrollPane(infoTable), BorderLayout.CENTER);

      // Define/resize columns for Info Table
      String value = null;
      for (int i = 0; i < m_infoTableModel.getColumnCount(); i++) {
        TableColumn column = infoTable.getColumnModel().getColumn(i);
        switch (i) {
        case 0:
          column.setResizable(false);
          column.setMinWidth(150);
          break;
        case 1:
        case 2:
          column.setMaxWidth(100);
          column.setMinWidth(60);
          column.sizeWidthToFit();
          column.setResizable(false);
          break;
        default:
          break;
        } // end switch
      } // end for() ...
    } // end if

    LxGroupBox stateBox = null;
    if (hasStateTable() == true) {
      m_stateTableModel = new LxStateFeatureTableModel();
      String tabTitle = LxEclipseResources.rb.getString(12);

      JTable stateTable = new JTable(m_stateTableModel);
      stateTable.getTableHeader().setReorderingAllowed(false);
      // Reordering is off for this table as well, so indexes 0 to 2 in the switch always mean the
      // same model columns.
      stateTable.setAutoCreateColumnsFromModel(true);

      stateBox = new LxGroupBox(tabTitle);
      stateBox.getContentPane().setLayout(new BorderLayout());
      stateBox.getContentPane().add(new JScrollPane(stateTable), BorderLayout.CENTER);

      // Define/resize columns for State Table
      String value = null;
      for (int i = 0; i < m_stateTableModel.getColumnCount(); i++) {
        TableColumn column = stateTable.getColumnModel().getColumn(i);
        switch (i) {
        case 0:
          column.setResizable(false);
          column.setMinWidth(150);
          break;
        case 1:
        case 2:
          column.setMaxWidth(100);
          column.setMinWidth(60);
          column.sizeWidthToFit();
          column.setResizable(false);
          break;
        default:
          break;
        } // end switch
      } // end for() ...
    } // end if

    // Create a GridBagLayout and set it as the layout manager
    setLayout(new GridBagLayout());

    // Every component uses REMAINDER width, so each one takes its own row. Rows appear in the
    // order banner, graph, param, info, state, and a table whose has-method returns false leaves
    // no gap.
    GridBagConstraints cons = null;
    // The banner is added only when createDisplayNameBanner returned a label. guiBean is null when
    // the bean is not an LxiGuiItem.
    if (null != label) {
      cons = new GridBagConstraints();
      cons.fill = GridBagConstraints.HORIZONTAL;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.insets = new Insets(2, 2, 2, 2);
      cons.weightx = 1.0;
      // The banner has no anchor and takes only horizontal fill, so it spans the full width at its
      // preferred height.
      add(label, cons);
    } // end if

    // The table boxes share weighty 1.0, so extra vertical space is split evenly among them. The
    // banner has no vertical weight and keeps its preferred height.
    if (null != grpBox) {
      cons = new GridBagConstraints();
      cons.anchor = GridBagConstraints.NORTH;
      cons.fill = GridBagConstraints.BOTH;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.insets = new Insets(2, 2, 2, 2);
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      add(grpBox, cons);
    } // end if

    if (null != paramBox) {
      cons = new GridBagConstraints();
      cons.anchor = GridBagConstraints.NORTH;
      cons.fill = GridBagConstraints.BOTH;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.insets = new Insets(2, 2, 2, 2);
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      add(paramBox, cons);
    } // end if

    if (null != infoBox) {
      cons = new GridBagConstraints();
      cons.anchor = GridBagConstraints.NORTH;
      cons.fill = GridBagConstraints.BOTH;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.insets = new Insets(2, 2, 2, 2);
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      add(infoBox, cons);
    } // end if

    if (null != stateBox) {
      cons = new GridBagConstraints();
      cons.anchor = GridBagConstraints.NORTH;
      cons.fill = GridBagConstraints.BOTH;
      cons.gridwidth = GridBagConstraints.REMAINDER;
      cons.insets = new Insets(2, 2, 2, 2);
      cons.weightx = 1.0;
      cons.weighty = 1.0;
      add(stateBox, cons);
    } // end if
  } // end initialize()

  // --------
  // Subclass responsibilities
  // --------

  //
  // Feature Table responsibilities
  //
  protected void loadFeatureTables() {
    // Each load call returns early when its has-method left that model null. A subclass may
    // therefore return null or an empty array from any get method whose table is off.
    loadGraphFeatureTable(getGraphTableFeatures());
    // The tables load in the order graph, info, param, state, which differs from their on-screen
    // order. Each load touches only its own model, so the order has no effect on the result.
    loadInfoFeatureTable(getInfoTableFeatures());
    loadParamFeatureTable(getParamTableFeatures());
    loadStateFeatureTable(getStateTableFeatures());
  } // end loadFeatureTables()

  // - - - - - -
  // GRAPH
  // - - - - - -
  protected boolean hasGraphTable() {
    // Defaults to false. A subclass enables the table by overriding this and by returning its
    // features from the matching get method.
    return false;
  }

  /**
   * Called by loadFeatureTables even when hasGraphTable() returns false, so it must not fail in
   * that case.
   */
  protected abstract LxFeatureId[] getGraphTableFeatures();

  // - - - - - -
  // INFO
  // - - - - - -
  protected boolean hasInfoTable() {
    return false;
  }

  /**
   * As with the graph list, this is called even when hasInfoTable() returns false.
   */
  protected abstract LxFeatureId[] getInfoTableFeatures();

  // - - - - - -
  // PARAM
  // - - - - - -
  protected boolean hasParamTable() {
    return false;
  }

  /**
   * This is called even when hasParamTable() returns false, so it must not fail in that case.
   */
  protected abstract LxFeatureId[] getParamTableFeatures();

  // - - - - - -
  // STATE
  // - - - - - -
  protected boolean hasStateTable() {
    return false;
  }

  /**
   * This is called even when hasStateTable() returns false, so it must not fail in that case.
   */
  protected abstract LxFeatureId[] getStateTableFeatures();

  // - - - - - -
  // GENERIC load
  // - - - - - -
  protected void loadGraphFeatureTable(LxFeatureId[] featureList) {
    // The model is null whenever hasGraphTable() returned false during initialize().
    if (null == m_graphTableModel) {
      return;
    } // end if
    // The list passed in is used as given. Null leaves the table empty but still notifies it.
    loadFeatureTable(m_graphTableModel, featureList);
  } // end loadGraphFeatureTable()

  protected void loadInfoFeatureTable(LxFeatureId[] featureList) {
    if (null == m_infoTableModel) {
      return;
    } // end if
    loadFeatureTable(m_infoTableModel, featureList);
  } // end loadInfoFeatureTable()

  protected void loadParamFeatureTable(LxFeatureId[] featureList) {
    if (null == m_paramTableModel) {
      return;
    } // end if
    loadFeatureTable(m_paramTableModel, featureList);
  } // end loadParamFeatureTable()

  protected void loadStateFeatureTable(LxFeatureId[] featureList) {
    if (null == m_stateTableModel) {
      return;
    } // end if
    loadFeatureTable(m_stateTableModel, featureList);
  } // end loadStateFeatureTable()

  // --------------------------------------------------------------------------
  // generic form clears the table and repopulates it with the features of
  // featureList that the bean supports.
  // --------------------------------------------------------------------------
  private void loadFeatureTable(LxFeatureBaseTableModel tabModel, LxFeatureId[] featureList) {
    // All callers pass a model they have already null-checked, so this guard only protects future
    // callers.
    if (null == tabModel) {
      return;
    } // end if

    LxPublicationId publicationId = null;
    LxBaseBean bean = getBean();
    LxiGuiFeatureOwner featureOwner = null;

    // bean may support GUI Or it can be a GUI

    if (bean instanceof LxiGuiFeature) {
      LxiGuiFeature guiFeature = (LxiGuiFeature) bean;
      // The owner comes from the feature, not the bean itself. When featureList has entries, it
      // must be non-null, since isFeatureSupported is called on it.
      featureOwner = guiFeature.getFeatureOwner();
    } else {
      // A bean that is neither LxiGuiFeature nor LxiGuiFeatureOwner causes a ClassCastException
      // here.
      featureOwner = (LxiGuiFeatureOwner) bean;
    } // end if/else

    // remove all the entries first
    tabModel.removeAllFeatures(false);

    // A null list still clears the table and fires the change event below, so the table ends up
    // empty.
    if (null != featureList) {
      Object attachment = null;

      // A feature is added only when the owner supports it and addSupportedFeature returns a
      // non-null publication. Because || short-circuits, unsupported features are never passed on
      // to addSupportedFeature.
      for (int i = 0; i < featureList.length; i++) {
        // only add those supported by the bean and for which we have a publication
        if ((!featureOwner.isFeatureSupported(featureList[i])) || ((publicationId = addSupportedFeature(featureList[i])) == null)) {
          continue;
        } // end if

        // A feature id listed twice is passed to addFeature twice; nothing here filters
        // duplicates.
        tabModel.addFeature(featureList[i], false);

      } // end for() ...
    } // end if

    // notify the table once after all additions
    tabModel.fireTableDataChanged();
  } // end loadFeatureTable()

  // --------
  // Feature Subscription Helper
  // --------

  private LxPublicationId addSupportedFeature(LxFeatureId newFeatureId) {

    // A null feature id yields null, so the caller skips that feature.
    if (null == newFeatureId) {
      return (null);
    } // end if

    LxBaseBean bean = this.getBean();
    LxiGuiFeatureOwner featureOwner = null;

    // bean may support GUI Or it can be a GUI

    if (bean instanceof LxiGuiFeature) {
      LxiGuiFeature guiFeature = (LxiGuiFeature) bean;
      featureOwner = guiFeature.getFeatureOwner();
    } else {
      featureOwner = (LxiGuiFeatureOwner) bean;
    } // end if/else

    // we need to have a bean we can actually subscribe to
    if (!(featureOwner instanceof LxiGuiActiveObjectProxy)) {
      return (null);
    } // end if

    return (null);

  }

  // -------------------------------------------------------
  // dispatchFeature intercept and peel off to actual handlers
  // -------------------------------------------------------

  @Override
  protected boolean dispatchFeature(LxFeature feature) {

    // invoke super class machinery
    super.dispatchFeature(feature);

    // Feature tables
    if (null != m_graphTableModel) {
      // Every dispatched feature goes to every table that exists; each model decides for itself
      // whether the feature concerns it.
      m_graphTableModel.updateFeature(feature);
    } // end if

    if (null != m_infoTableModel) {
      m_infoTableModel.updateFeature(feature);
    } // end if

    if (null != m_paramTableModel) {
      m_paramTableModel.updateFeature(feature);
    } // end if

    if (null != m_stateTableModel) {
      m_stateTableModel.updateFeature(feature);
    } // end if

    // Returns true whatever super.dispatchFeature returned.
    return (true);

  } // end dispatchFeature()

  // ------------ TAB and SUBSCRIPTIONS "MANUAL" CONTROL

  @Override
  public void initSubscriber() {
    // Tables are reloaded after the super call so they reflect the bean's current supported
    // features.
    super.initSubscriber();

    loadFeatureTables();
  } // end initSubscriber()

  @Override
  public void startSubscriptions() {
    super.startSubscriptions();

    // The flag is set only after super returns normally. If super throws, the flag keeps its
    // previous value.
    m_bSubscriptionsStarted = true;
  } // end startSubscriptions()

  @Override
  public void stopSubscriptions() {
    super.stopSubscriptions();

    // The flag is cleared before the tables are reset, so the reset happens with the flag already
    // false.
    m_bSubscriptionsStarted = false;

    // capture the one shots w.r.t. table data
    if (null != m_graphTableModel) {
      // Only tables created in initialize are reset; tables that are off stay null and are
      // skipped.
      m_graphTableModel.resetAllFeatures();
    } // end if

    if (null != m_paramTableModel) {
      m_paramTableModel.resetAllFeatures();
    } // end if

    if (null != m_infoTableModel) {
      m_infoTableModel.resetAllFeatures();
    } // end if

    if (null != m_stateTableModel) {
      m_stateTableModel.resetAllFeatures();
    } // end if
  } // end stopSubscriptions()

  @Override
  public void shutdownSubscriber() {
    // The superclass shuts down first, and then the pending definitions are discarded.
    super.shutdownSubscriber();

    // purge the wait queue
    m_subDefVec.removeAllElements();
  } // end shutdownSubscriber()

  // ------------------------------------------
  // Supported Feature tracking
  // ------------------------------------------

  @Override
  protected void propertyChangeImpl(final PropertyChangeEvent evt) {
    // A null event is ignored before super sees it.
    if ((null == evt)) {
      return;
    } // end if

    // The superclass handles every non-null event, including ones other than supportedFeatures.
    super.propertyChangeImpl(evt);

    String propName = evt.getPropertyName();

    // An exception while handling the event, such as a null property name, ends handling silently.
    try {

      // currently only the supportedFeatures are germane here
      if (propName.equals("supportedFeatures")) {

        // do it on the asynchronous queue!
        //
        LxEclipseUtility.getSubscriptionWorkQueue().invokeLater(new Runnable() {

          @Override
          public void run() {
            // synchronize the feature tables
            LxGuiFeatureGroupBaseDisplayPanelLayout.this.shutdownSubscriber();
            // Shutdown runs before init, so the queue is emptied before loadFeatureTables rebuilds
            // the tables from the new supported set.
            LxGuiFeatureGroupBaseDisplayPanelLayout.this.initSubscriber();
            if (LxGuiFeatureGroupBaseDisplayPanelLayout.this.isVisible()) {
              // A hidden panel is reinitialized but not restarted, so it keeps no active
              // subscriptions until it is started again.
              LxGuiFeatureGroupBaseDisplayPanelLayout.this.startSubscriptions();
            } // end if
          } // end run()
          }); // end InvokeLater()

      } // end if

    } catch (Exception ex) {
      // Only the name test and the queueing are inside this try. Exceptions thrown later by run()
      // happen on the work queue and are not caught here.
      return;
    }
  } // end propertyChangeImpl()

  // --------
  // Dynamic Class Loading
  // --------
  static Class featureBarGaugeClass;

  /**
   * ClassNotFoundException is turned into NoClassDefFoundError, which is unchecked, so the caller
   * in the field initializer path needs no try block.
   */
  static Class classForName(String clazz) {
    try {
      // Class.forName loads the class through the loader of this class.
      return (Class.forName(clazz));
    } catch (ClassNotFoundException e) {
      // Only the message is carried over; the ClassNotFoundException itself is not attached as the
      // cause.
      throw new NoClassDefFoundError(e.getMessage());
    } // end catch
  }

} // end class LxGuiFeatureGroupBaseDisplayPanelLayout
