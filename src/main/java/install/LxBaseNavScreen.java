/*
 * Base Swing panel for the installer's wizard screens, which share one card panel and are switched
 * by CardLayout using each screen's name. The constructor builds the Prev, Next and Cancel buttons
 * into a separate button panel, and subclasses finish building in initiate(). Links to the
 * previous, next and cancel screens are stored only after setInitiated(true), and they are also
 * passed to the matching LxNavButton. So the nav buttons must be set first, then the screen
 * initiated, then linked. showScreen switches cards only for an initiated screen; otherwise it
 * posts a message to LxInstallDialog and returns false.
 */
package install;

import com.alvibex.dpg.i18n.LxBasicGuiResources;
import com.alvibex.dpg.i18n.LxInstallResources;
import com.alvibex.dpg.i18n.LxProductResources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

/**
 * This class is the base class for navigation screens within the GUI installer. Navigation
 * screens are connected together or linked together via navigation buttons that cause
 * the navigation screen to be brought forth within a panel holding many navigation screens.
 */
public abstract class LxBaseNavScreen extends JPanel {

    final static int MESSAGE_WIDTH = 50;

    /**
     * Used as the CardLayout key in showScreen, so it must match the name under which this screen
     * was added to the card panel.
     */
    private String m_screenName;

    private JPanel m_cardPanel;
    private CardLayout m_cardLayout;

    /**
     * The constructor fills this panel but does not add it to this screen; callers reach it
     * through getButtonPanel.
     */
    private JPanel m_buttonPanel;
    private JButton m_prevButton;
    private JButton m_nextButton;
    private JButton m_cancelButton;

    /**
     * The link setters call these wrappers, so each one must be set before its screen link is set
     * on an initiated screen.
     */
    private LxNavButton m_navPrevButton;
    private LxNavButton m_navNextButton;
    private LxNavButton m_navCancelButton;

    /**
     * Gates both showScreen and the three link setters; it starts false.
     */
    private boolean m_initiated;
    private LxBaseNavScreen m_prevScreen;
    private LxBaseNavScreen m_nextScreen;
    private LxBaseNavScreen m_cancelScreen;

    /**
     * Instantiates this panel and its objects along with making the given cardPanel and cardLayout
     * members of this instance.
     */
    public LxBaseNavScreen(String screenName, JPanel cardPanel, CardLayout cardLayout) {

        setCardLayout(cardLayout);
        setCardPanel(cardPanel);
        setScreenName(screenName);

        setLayout(new BorderLayout(2, 2));
        setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        m_buttonPanel = new JPanel(new BorderLayout());
        m_buttonPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        String prevLabel = LxInstallResources.rb.getString(18);
        m_prevButton = new JButton(prevLabel);

        String nextLabel = LxInstallResources.rb.getString(19);
        m_nextButton = new JButton(nextLabel);

        String cancelLabel = LxBasicGuiResources.rb.getString(5);
        m_cancelButton = new JButton(cancelLabel);

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(m_prevButton);
        buttonPanel.add(m_nextButton);
        buttonPanel.add(m_cancelButton);
        m_buttonPanel.add(buttonPanel, BorderLayout.CENTER);

        // The flag is still false here, so this call stores nothing, and the cancel screen stays
        // null until it is set again after initiation.
        setCancelScreen(this);
        setInitiated(false);

    }

    /**
     * Subclasses must implement this method. Not all actions can be completed within the basic
     * constructor.
     */
    abstract public void initiate();

    /**
     * Show the screen referenced by this screen link.
     *
     * @return true if the screen was shown; false if it has not been initiated.
     */
    public boolean showScreen() {
        if (this.getInitiated()) {
            // When the screen is initiated, CardLayout brings forward the card registered under
            // this screen's name.
            this.getCardLayout().show(this.getCardPanel(), this.getScreenName());
            return (true);
        }

        String title = LxInstallResources.rb.getString(209);
        String reason = LxInstallResources.rb.getString(210);
        String product = LxInstallResources.rb.getString(186);

        String productName = LxProductResources.rb.getString(2);
        product = MessageFormat.format(product, productName);

        // The resource 210 pattern gets the screen name, the title from resource 209 and the
        // product line, which has already been filled with the product name.
        String msg = MessageFormat.format(reason, getScreenName(), title, product);

        LxInstallDialog.setMsg(msg);
        LxInstallDialog.setSeverity(222);

        return (false);
    }

    public void setInitiated(boolean initiated) {
        m_initiated = initiated;
    }

    public boolean getInitiated() {
        return (m_initiated);
    }

    public void setCardLayout(CardLayout cardLayout) {
        m_cardLayout = cardLayout;
    }

    public CardLayout getCardLayout() {
        return (m_cardLayout);
    }

    public void setCardPanel(JPanel cardPanel) {
        m_cardPanel = cardPanel;
    }

    public JPanel getCardPanel() {
        return (m_cardPanel);
    }

    public void setScreenName(String screenName) {
        m_screenName = screenName;
    }

    public String getScreenName() {
        return (m_screenName);
    }

    public void setButtonPanel(JPanel buttonPanel) {
        m_buttonPanel = buttonPanel;
    }

    public JPanel getButtonPanel() {
        return (m_buttonPanel);
    }

    public void setPrevScreen(LxBaseNavScreen prevScreen) {
        // Before initiation the call is silently ignored; after it, m_navPrevButton must already
        // be set or this throws NullPointerException.
        if (this.getInitiated()) {
            m_prevScreen = prevScreen;
            m_navPrevButton.setNavScreen(prevScreen);
        }
    }

    public LxBaseNavScreen getPrevScreen() {
        return (m_prevScreen);
    }

    public void setNextScreen(LxBaseNavScreen nextScreen) {
        if (this.getInitiated()) {
            m_nextScreen = nextScreen;
            m_navNextButton.setNavScreen(nextScreen);
        }
    }


    /**
     * Links the given screen as the next screen and makes this screen its previous screen.
     *
     * @param nextScreen
     */
    public void setNextScreenAndPrev(LxBaseNavScreen nextScreen) {
        // Both screens must be initiated, or each side of the link is silently skipped; a null
        // nextScreen throws NullPointerException on the second call.
        setNextScreen(nextScreen);
        nextScreen.setPrevScreen(this);
    }

    public LxBaseNavScreen getNextScreen() {
        return (m_nextScreen);
    }

    public void setCancelScreen(LxBaseNavScreen cancelScreen) {
        if (this.getInitiated()) {
            m_cancelScreen = cancelScreen;
            m_navCancelButton.setNavScreen(cancelScreen);
        }
    }

    public LxBaseNavScreen getCancelScreen() {
        return (m_cancelScreen);
    }

    public void setPrevButton(JButton prevButton) {
        m_prevButton = prevButton;
    }

    public JButton getPrevButton() {
        return (m_prevButton);
    }

    public void setNextButton(JButton nextButton) {
        m_nextButton = nextButton;
    }

    public JButton getNextButton() {
        return (m_nextButton);
    }

    public void setCancelButton(JButton cancelButton) {
        m_cancelButton = cancelButton;
    }

    public JButton getCancelButton() {
        return (m_cancelButton);
    }

    public void setPrevNavButton(LxNavButton navPrevButton) {
        m_navPrevButton = navPrevButton;
        // Binds the wrapper back to this screen as its owner; the same pattern is used for the
        // next and cancel wrappers.
        m_navPrevButton.setScreen(this);
    }

    public LxNavButton getPrevNavButton() {
        return (m_navPrevButton);
    }

    public void setNextNavButton(LxNavButton navNextButton) {
        m_navNextButton = navNextButton;
        m_navNextButton.setScreen(this);
    }

    public LxNavButton getNextNavButton() {
        return (m_navNextButton);
    }

    public void setCancelNavButton(LxNavButton navCancelButton) {
        m_navCancelButton = navCancelButton;
        m_navCancelButton.setScreen(this);
    }

    public LxNavButton getCancelNavButton() {
        return (m_navCancelButton);
    }
}
