package install;

/**
 * Next button action of the password screen; the screen validates its entries and links the
 * install summary screen.
 */
class LxPasswordNext implements LxiButtonAction {

    private LxScreenPassword m_navItem;

    public LxPasswordNext(LxScreenPassword item) {
        m_navItem = item;
    }

    public boolean perform() {
        // The screen's own check decides whether the user may move on.
        return m_navItem.performNext();
    }
}
