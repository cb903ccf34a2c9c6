package install;

import com.alvibex.dpg.i18n.LxInstallResources;

/**
 * Next button action of the server screen. The chosen server becomes the install host; since
 * setup does not run on that host, the pre-install checks run here, for the chosen server.
 */
class LxServerNext implements LxiButtonAction {

    private LxScreenServer m_navItem;

    public LxServerNext(LxScreenServer item) {
        m_navItem = item;
    }

    public boolean perform() {
        String server = m_navItem.getServerList().getSelectedServer();
        LxInstallLog.log("Selected server: " + server);
        // A null selection keeps this screen with an error, and no host is set.
        if (server == null) {
            LxInstallDialog.setMsg(LxInstallResources.rb.getString(151));
            LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
            return false;
        }

        LxInstallConf.setHostName(server);
        // The host name is set first so the password screen and the pre-install checks use the
        // chosen server.
        LxInstall.getScrnPassword().reInitHostname();
        LxInstall.preInstallChecks();

        m_navItem.setNextScreenAndPrev(LxInstall.getSiteConfig());
        return true;
    }
}
