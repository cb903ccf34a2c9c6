package install;

/**
 * Next button action of the network device screen; the screen validates its entries and links
 * the password screen.
 */
class LxNetDevNext implements LxiButtonAction {

    private LxScreenNetworkDevice m_navItem;

    public LxNetDevNext(LxScreenNetworkDevice item) {
        m_navItem = item;
    }

    public boolean perform() {
        // A false result keeps this screen and makes the button show the queued message.
        return m_navItem.performNext();
    }
}
