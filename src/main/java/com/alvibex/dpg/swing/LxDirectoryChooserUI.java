/*
 * Replaces the standard file chooser layout with a directory-only picker: a path field with an
 * up-folder button on top, the chooser model's entries in a list in the middle, an optional
 * drop-down of file system roots at the bottom and approve/cancel buttons on the right.
 * BasicFileChooserUI drives setup, calling installStrings and installIcons before
 * installComponents, after which installUI attaches the actions. Chooser property changes go
 * through the listener from createPropertyChangeListener to the do... handlers, which keep the
 * path field, list selection, roots drop-down and approve button in step. The approve action acts
 * on whatever text the path field holds.
 */
package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.images.LxImageUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * <p>Title: LxDirectoryChooserUI</p>
 *
 * <p>Description: directory chooser UI built on BasicFileChooserUI</p>
 */
public class LxDirectoryChooserUI extends BasicFileChooserUI
{
  /**
   * Shows each file by the name and icon the chooser reports for it, so entries follow the
   * chooser's file system view rather than File.toString; shared by the directory list and the
   * roots drop-down.
   */
  protected static class FileRenderer extends DefaultListCellRenderer {

    private final LxDirectoryChooserUI ui;

    /**
     * Constructor.
     *
     * @param ui LxDirectoryChooserUI
     */
    protected FileRenderer(LxDirectoryChooserUI ui) { this.ui = ui; }

    /**
     * Interface ListCellRenderer
     *
     * @param list JList
     * @param value Object
     * @param index int
     * @param selected boolean
     * @param hasFocus boolean
     * @return Component
     */
    public Component getListCellRendererComponent  ( JList list
                                                   , Object value
                                                   , int index
                                                   , boolean selected
                                                   , boolean hasFocus)
    {
      // The superclass call sets colours, border and selection look, and the text and icon it sets
      // are then overwritten; the cast relies on every value being a File, as in the chooser model
      // and the roots array.
      super.getListCellRendererComponent(list, value, index, selected, hasFocus);

      File f = (File)value;

      setText(ui.getFileChooser().getName(f));
      setIcon(ui.getFileChooser().getIcon(f));
      return this;
    }
  }


  /**
   * Moves the chooser to the root picked in the drop-down. When doDirectoryChanged itself sets the
   * drop-down, that event also arrives here, and compareFiles then finds the current directory
   * under that root, so the directory is not changed again.
   */
  protected static class RootsComboBoxAction extends AbstractAction {
    private final LxDirectoryChooserUI ui;

    /**
     * Constructor.
     *
     * @param ui LxDirectoryChooserUI
     */
    protected RootsComboBoxAction(LxDirectoryChooserUI ui) {
      super("RootsComboBoxAction");
      this.ui = ui;
    }

    public void actionPerformed(ActionEvent e) {
      File currentDir = ui.getFileChooser().getCurrentDirectory();
      File selectedRoot = (File) ui.m_rootsCb.getSelectedItem();
      // selecting the same file as the current directory
      if (!ui.compareFiles(selectedRoot, currentDir))
        ui.getFileChooser().setCurrentDirectory(selectedRoot);
    }
  }

  /**
   * Approves the path typed in the path field. A relative entry is resolved against the current
   * directory, e.g. "sub" with current directory /home/u gives /home/u/sub. In an open dialog only
   * an existing directory is approved and anything else is ignored; in a save dialog any path is
   * approved. Blank text cancels the dialog instead.
   */
  protected static class ApproveSelectionAction extends AbstractAction {

    private final LxDirectoryChooserUI ui;

    /**
     * Constructor.
     *
     * @param ui LxDirectoryChooserUI
     */
    protected ApproveSelectionAction(LxDirectoryChooserUI ui) {
      this.ui = ui;
    }

    public void actionPerformed(ActionEvent e) {
      String givenPath = ui.getFileName();
      // Before the components exist getFileName returns null, so there is nothing to act on.
      if (givenPath == null) return;
      givenPath = givenPath.trim();

      JFileChooser chooser = ui.getFileChooser();

      if(givenPath.length() > 0) {
        FileSystemView fs = chooser.getFileSystemView();
        File givenFile = fs.createFileObject(givenPath);
        if(!givenFile.isAbsolute()) {
          givenFile = fs.createFileObject(chooser.getCurrentDirectory(), givenPath);
        }
        if (givenFile.isDirectory() || chooser.getDialogType() == JFileChooser.SAVE_DIALOG)
        {
          chooser.setSelectedFile(givenFile);
          chooser.approveSelection();
        }
      }
      else {
        // Both selections are cleared before cancelling, so the chooser reports no chosen
        // directory.
        chooser.setSelectedFile(null);
        chooser.setSelectedFiles(null);
        chooser.cancelSelection();
      }
    }
  }







  // UI components
  private JTextField m_dirSpecTF;
  /**
   * Bound to the chooser's model in createSubdirList and kept in step with the chooser's selected
   * file by setFileSelected.
   */
  JList m_subdirList;
  /**
   * Null when the file system has at most one root; each use checks for that.
   */
  private JComboBox m_rootsCb;
  private JPanel m_buttonPanel;
  JButton m_approveButton;
  JButton m_cancelButton;
  private JButton m_upDirButton;

  // data members
  private int m_okButtonMnemonic = 0;
  /**
   * Fallbacks used only when the chooser supplies no approve text or mnemonic; set in
   * installStrings and cleared in uninstallStrings.
   */
  private String m_okButtonText;
  private String m_upDirToolTipText;
  private String m_upDirAccessibleName;
  /**
   * Subdirectory name appended to the path field in save dialogs by setDirSpecTF.
   */
  private String m_newDirectory;


  // action classes
  private Action m_approveSelectionAction = new ApproveSelectionAction(this);
  /**
   * Created lazily by getRootsComboBoxAction so installUI and uninstallUI add and remove the same
   * instance.
   */
  private Action m_rootsComboBoxAction;





  /**
   * Gap between the approve and cancel buttons in the vertical button panel.
   */
  private static final Dimension vstrut10 = new Dimension(1, 10);
  /**
   * Used both to join paths and to find where the root part of a path ends.
   */
  private static final String FILE_SEPARATOR
          = System.getProperty("file.separator");


  /**
   * Forces directory-only, single-selection mode, so a chooser configured otherwise still picks
   * exactly one directory.
   */
  public LxDirectoryChooserUI(JFileChooser a_fc)
  {
    super(a_fc);

    a_fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    a_fc.setMultiSelectionEnabled(false);
  }

  /**
   * Factory looked up reflectively by Swing's UI delegate mechanism; the component must be a
   * JFileChooser.
   */
  public static ComponentUI createUI(JComponent a_fc) {
    return new LxDirectoryChooserUI((JFileChooser)a_fc);
  }

  /**
   * The superclass call builds the components through installComponents, so the fields used here
   * are already set. The same action instances are passed in uninstallUI so that removal finds
   * them.
   */
  public void installUI(JComponent a_c) {
    super.installUI(a_c);

    m_dirSpecTF.addActionListener(getApproveSelectionAction());
    m_upDirButton.addActionListener(getChangeToParentDirectoryAction());
    m_approveButton.addActionListener(getApproveSelectionAction());
    m_cancelButton.addActionListener(getCancelSelectionAction());
    if (m_rootsCb != null)
      m_rootsCb.addActionListener(getRootsComboBoxAction());
  }

  /**
   * Listeners are removed before the superclass tears the components down.
   */
  public void uninstallUI(JComponent a_c) {
    m_dirSpecTF.removeActionListener(getApproveSelectionAction());
    m_upDirButton.removeActionListener(getChangeToParentDirectoryAction());
    m_approveButton.removeActionListener(getApproveSelectionAction());
    m_cancelButton.removeActionListener(getCancelSelectionAction());
    if (m_rootsCb != null)
      m_rootsCb.removeActionListener(getRootsComboBoxAction());
    super.uninstallUI(a_c);
  }

  /**
   * Only four chooser properties are handled; any other property name is ignored.
   */
  public PropertyChangeListener createPropertyChangeListener(JFileChooser a_fc)
  {
    return
      new PropertyChangeListener()
      {
        public void propertyChange(PropertyChangeEvent a_event)
        {
          String s = a_event.getPropertyName();
          if (s.equals(JFileChooser.DIRECTORY_CHANGED_PROPERTY))
          {
            doDirectoryChanged(a_event);
          }
          else if (s.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
          {
            doSelectedFileChanged(a_event);
          }
          else if (s.equals(JFileChooser.APPROVE_BUTTON_TEXT_CHANGED_PROPERTY))
          {
            doApproveButtonTextChanged(a_event);
          }
          else if (s.equals(JFileChooser.DIALOG_TYPE_CHANGED_PROPERTY))
          {
            doDialogTypeChanged(a_event);
          }
        }
      };
  }

  /**
   * Scrolls the list only when the model holds the file; otherwise does nothing.
   */
  public void ensureFileIsVisible(JFileChooser a_fc, File a_f)
  {
    if (getModel().contains(a_f)) {
      m_subdirList.ensureIndexIsVisible(getModel().indexOf(a_f));
    }
  }

  protected JButton getApproveButton(JFileChooser a_fc)
  {
    return m_approveButton;
  }

  /**
   * A chooser mnemonic of 0 means none was set, so the Alt+O fallback from installStrings is used.
   */
  public int getApproveButtonMnemonic(JFileChooser a_fc)
  {
    int k = a_fc.getApproveButtonMnemonic();
    if (k != 0) {
      return k;
    }
    else {
      return m_okButtonMnemonic;
    }
  }

  /**
   * A null chooser text falls back to the look and feel's OK text.
   */
  public String getApproveButtonText(JFileChooser a_fc)
  {
    String s = a_fc.getApproveButtonText();
    if (s != null) {
      return s;
    }
    else {
      return m_okButtonText;
    }
  }

  public String getApproveButtonToolTipText(JFileChooser a_fc)
  {
    String s = a_fc.getApproveButtonToolTipText();
    if (s != null) {
      return s;
    }
    else {
      return null;
    }
  }

  public final Action getApproveSelectionAction() {
    return m_approveSelectionAction;
  }

  /**
   * With no title set on the chooser, the title comes from the resource bundle.
   */
  public String getDialogTitle(JFileChooser a_fc)
  {
    String s = a_fc.getDialogTitle();
    if (s != null) {
      return s;
    }
    else {
      return ((LxSwingResources)LxSwingResources.rb).getString(81);
    }
  }

  /**
   * Returns null before createCurdirDisp has built the field.
   */
  public String getFileName()
  {
    if(m_dirSpecTF != null) {
      return m_dirSpecTF.getText();
    } else {
      return null;
    }
  }

  /**
   * Ignored before the field exists; otherwise goes through setDirSpecTF, so a null name shows the
   * current directory.
   */
  public void setFileName(String a_file)
  {
    if (m_dirSpecTF != null) {
      setDirSpecTF(a_file);
    }
  }

  public final String getNewSubdir() {
    return m_newDirectory;
  }

  /**
   * Passing null to setDirSpecTF rebuilds the field from the current directory, now with the new
   * name appended in save dialogs.
   */
  public void setNewSubdir(String a_dir)
  {
    m_newDirectory = a_dir;
    setDirSpecTF(null);
  }

  /**
   * Runs after installStrings, so the approve text fallback is ready. The selected file's name is
   * written only after createCurdirDisp has built the path field.
   */
  public void installComponents(JFileChooser a_fc) {
    a_fc.setLayout(new BorderLayout() );
    a_fc.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    a_fc.add(createCurdirDisp(a_fc), BorderLayout.NORTH);
    a_fc.add(createSubdirList(a_fc), BorderLayout.CENTER);
    JPanel roots = createRootList(a_fc); // null if roots.length <= 1
    if (roots != null)
      a_fc.add(roots, BorderLayout.SOUTH);

    File f = a_fc.getSelectedFile();
    if (f != null) {
      setFileName(a_fc.getName(f));
    }

    // A vertical box layout stretches each button towards its maximum size, so the overrides below
    // give both buttons the wider preferred size, e.g. preferred widths of 60 and 80 pixels become
    // 80 for both.
    getButtonPanel().setLayout(new BoxLayout(getButtonPanel(), BoxLayout.Y_AXIS));

    // both buttons take the width of the wider one
    m_approveButton = new JButton(getApproveButtonText(a_fc)) {
      public Dimension getMaximumSize() {
        return ( (m_approveButton.getPreferredSize().width > m_cancelButton.getPreferredSize().width) ?
                m_approveButton.getPreferredSize() : m_cancelButton.getPreferredSize());
      }
    };
    m_approveButton.setMnemonic(getApproveButtonMnemonic(a_fc));
    getButtonPanel().add(m_approveButton);

    getButtonPanel().add(Box.createRigidArea(vstrut10));

    // cancelButtonText and cancelButtonMnemonic are set by the superclass's installStrings.
    m_cancelButton = new JButton(cancelButtonText) {
      public Dimension getMaximumSize() {
        return ( (m_approveButton.getPreferredSize().width > m_cancelButton.getPreferredSize().width) ?
                m_approveButton.getPreferredSize() : m_cancelButton.getPreferredSize());
      }
    };
    m_cancelButton.setMnemonic(cancelButtonMnemonic);
    getButtonPanel().add(m_cancelButton);

    // The panel is built even when hidden, so the approve button exists for the property handlers.
    if (a_fc.getControlButtonsAreShown()) {
      a_fc.add(getButtonPanel(), BorderLayout.EAST);
    }
  }

  /**
   * Removes everything installComponents added, including the button panel.
   */
  public void uninstallComponents(JFileChooser a_fc) {
    a_fc.removeAll();
  }

  protected void installIcons(JFileChooser a_fc)
  {
    // icons are not installed under the Motif look and feel
    LookAndFeel laf = UIManager.getLookAndFeel();
    // When the superclass call is skipped, upFolderIcon is not set here and createCurdirDisp falls
    // back to an icon from LxImageUtility.
    String lnms = laf.getName();
    if (lnms.indexOf("Motif") < 0)
      super.installIcons(a_fc);
  }
  protected void installStrings(JFileChooser a_fc) {
    super.installStrings(a_fc);

    // Alt+O is the fallback approve mnemonic.
    m_okButtonMnemonic = KeyEvent.VK_O;
    m_okButtonText     = UIManager.getString("OptionPane.okButtonText");
    m_upDirToolTipText = UIManager.getString("FileChooser.upFolderToolTipText");
    m_upDirAccessibleName = UIManager.getString("FileChooser.upFolderAccessibleName");
  }
  protected void uninstallStrings(JFileChooser a_fc) {
    super.uninstallStrings(a_fc);

    m_okButtonMnemonic = 0;
    m_okButtonText = null;
    m_upDirToolTipText = null;
    m_upDirAccessibleName  = null;
  }


  /**
   * Invalidating then validating the file cache makes the model reload the current directory's
   * entries.
   */
  public void rescanCurrentDirectory(JFileChooser a_fc) {
    getModel().invalidateFileCache();
    getModel().validateFileCache();
  }

  /**
   * Builds the path field and up-folder button; the button's accessible name relies on
   * installStrings having already run.
   */
  protected JPanel createCurdirDisp(JFileChooser a_fc)  {
    m_dirSpecTF = new JTextField(50);
    m_dirSpecTF.setFont(LxSwingUtility.getFixedFont());
    m_dirSpecTF.addFocusListener(
      new FocusAdapter() {
        // Once the user starts on the path field, no list entry stays highlighted beside the typed
        // path.
        public void focusGained(FocusEvent e) {
          m_subdirList.clearSelection();
        }
      }
    );

    // upFolderIcon is null when installIcons skipped the superclass call.
    if(upFolderIcon != null)  {
      m_upDirButton = new JButton(upFolderIcon);
    } else {
      ImageIcon imgIcon = LxImageUtility.createIcon("upfolder");
      m_upDirButton = new JButton(imgIcon);
    }
    m_upDirButton.getAccessibleContext().setAccessibleName(m_upDirAccessibleName);
    m_upDirButton.setAlignmentX(0);
    m_upDirButton.setAlignmentY(0.5f);
    m_upDirButton.setMargin(new Insets(0, 0, 0, 0));

    JPanel p = new JPanel(new BorderLayout(5, 0));
    p.add(m_dirSpecTF, BorderLayout.CENTER);
    p.add(m_upDirButton, BorderLayout.EAST);
    return p;
  }

  /**
   * The list shares the superclass's model, so rescans and directory changes refill it directly;
   * its selection and double-click listeners also come from the superclass.
   */
  protected JPanel createSubdirList(JFileChooser a_fc) {
    m_subdirList = new JList();
    m_subdirList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_subdirList.setVisibleRowCount(10);
    m_subdirList.setCellRenderer(new FileRenderer(this));
    m_subdirList.setModel(getModel());
    m_subdirList.addListSelectionListener(createListSelectionListener(a_fc));
    m_subdirList.addMouseListener(createDoubleClickListener(a_fc, m_subdirList));
    JScrollPane scrollpane = new JScrollPane(m_subdirList);
    JPanel p = new JPanel(new BorderLayout() );
    p.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    p.add(scrollpane, BorderLayout.CENTER);
    return p;
  }

  /**
   * When the file system reports a single root, such as one "/", no drop-down is built and
   * m_rootsCb is left null.
   */
  protected JPanel createRootList(JFileChooser a_fc)
  {
    File[] roots;
    roots = getFileChooser().getFileSystemView().getRoots();
    if (roots.length <= 1)
    {
      m_rootsCb = null;
      return null;
    }

    m_rootsCb = new JComboBox(roots);
    m_rootsCb.setAlignmentX(0);
    m_rootsCb.setAlignmentY(0.5f);
    m_rootsCb.setEditable(false);
    m_rootsCb.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
    m_rootsCb.setRenderer(new FileRenderer(this));
    JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT) );
    p.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
    p.add(m_rootsCb);

    return p;
  }

  /**
   * The button panel.
   *
   */
  protected JPanel getButtonPanel() {
    // Built lazily because installComponents asks for the panel several times.
    if (m_buttonPanel == null) {
      m_buttonPanel = new JPanel();
      m_buttonPanel.setBorder(BorderFactory.createEmptyBorder(30, 10, 0, 0));
    }
    return m_buttonPanel;
  }

  /**
   * Mirrors the chooser's selected file in the list; a null file or one not in the current listing
   * clears the selection.
   */
  protected void setFileSelected()
  {
    File sf = getFileChooser().getSelectedFile();

    if( sf != null && getModel().contains(sf) )  {
      m_subdirList.setSelectedIndex(getModel().indexOf(sf));
      m_subdirList.ensureIndexIsVisible(m_subdirList.getSelectedIndex());
    } else {
      m_subdirList.clearSelection();
    }
  }

  private final Action getRootsComboBoxAction()
  {
    if (m_rootsComboBoxAction == null) {
      m_rootsComboBoxAction = new RootsComboBoxAction(this);
    }
    return m_rootsComboBoxAction;
  }

    /**
     * Refreshes both the text and the mnemonic from the chooser, each falling back to the
     * installStrings values.
     */
    private void doApproveButtonTextChanged(PropertyChangeEvent a_event)
    {
      JFileChooser fc = getFileChooser();
      m_approveButton.setText(getApproveButtonText(fc));
      m_approveButton.setMnemonic(getApproveButtonMnemonic(fc));
    }

    private void doApproveButtonMnemonicChanged(PropertyChangeEvent a_event)
    {
      JFileChooser fc = getFileChooser();
      m_approveButton.setMnemonic(getApproveButtonMnemonic(fc));
    }

    /**
     * The dialog type decides whether the new subdirectory is appended, so the path field is
     * rebuilt from the current directory.
     */
    private void doDialogTypeChanged(PropertyChangeEvent a_event)
    {
      JFileChooser fc = getFileChooser();
      m_approveButton.setText(getApproveButtonText(fc));
      m_approveButton.setMnemonic(getApproveButtonMnemonic(fc));

      setDirSpecTF(null);
    }

    /**
     * Clears the list selection, disables the up button at a root where getParent is null, shows
     * the canonical path (the absolute path if resolving fails) and moves the roots drop-down.
     */
    private void doDirectoryChanged(PropertyChangeEvent a_event)
    {
      JFileChooser fc = getFileChooser();

      m_subdirList.clearSelection();
      File currDir = fc.getCurrentDirectory();
      if (currDir != null)
      {
        String dd = currDir.getParent();
        m_upDirButton.setEnabled(dd != null);
        String txt;
        try {
          txt = currDir.getCanonicalPath();
        }
        catch (IOException ex) {
          txt = currDir.getAbsolutePath();
        }
        setDirSpecTF(txt);

        // keep the roots combo box on the root of the current directory
        if (m_rootsCb != null && !compareFiles((File)m_rootsCb.getSelectedItem(), currDir)) {
          // The root is the text up to and including the first separator: C:\work\x gives C:\, and
          // /home/u gives /.
          String absPath = currDir.getAbsolutePath();
          int index = absPath.indexOf(FILE_SEPARATOR);
          m_rootsCb.setSelectedItem(new File(absPath.substring(0, index + 1)));
        }
      }
    }

    /**
     * The new value is null when the selection is cleared; setFileName then puts the current
     * directory back in the field.
     */
    private void doSelectedFileChanged(PropertyChangeEvent a_event)
    {
      File f = (File) a_event.getNewValue();
      if (f != null)  {
        setFileName(getFileChooser().getName(f));
      } else {
        setFileName(null);
      }
      setFileSelected();
    }

  // sets the file path, appending the new subdir in save dialogs
  private void setDirSpecTF(String a_txt) {
    // Null text means the current directory. In a save dialog with a subdirectory name set, e.g.
    // /home/u and proj, the field shows /home/u/proj; text already ending in proj is left
    // unchanged.
    if (m_dirSpecTF != null) {
      JFileChooser fc = getFileChooser();
      if (a_txt == null) a_txt = fc.getCurrentDirectory().getAbsolutePath();
      String nd = getNewSubdir();
      if ((fc.getDialogType() == JFileChooser.SAVE_DIALOG) && (nd != null) && !a_txt.endsWith(nd)) {
        if (!a_txt.endsWith(FILE_SEPARATOR))
          a_txt = a_txt + FILE_SEPARATOR;
        a_txt = a_txt + nd;
      }
      m_dirSpecTF.setText(a_txt);
    }
  }
  /**
   * True when f2's absolute path begins with f1's string form, e.g. root C:\ against C:\work; f1
   * must not be null.
   */
  private boolean compareFiles(File f1, File f2) {
    return f2.getAbsolutePath().startsWith(f1.toString());
  }


}
