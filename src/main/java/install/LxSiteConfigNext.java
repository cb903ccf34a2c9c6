package install;

import com.alvibex.dpg.i18n.LxInstallResources;

import java.text.MessageFormat;

/**
 * Next button action of the site configuration screen. Site configuration files are checked and
 * loaded, and the install then starts from the summary screen (which launches it on its own).
 * With the standard defaults, setup goes on to the install path.
 */
class LxSiteConfigNext implements LxiButtonAction {

    private LxScreenSiteConfig m_navItem;

    public LxSiteConfigNext(LxScreenSiteConfig item) {
        m_navItem = item;
    }

    public boolean perform() {
        if (m_navItem.getSiteDefaultsRB().isSelected()) {
            String siteCfgDir = m_navItem.getCfgDirTF().getText().trim();
            LxInstallLog.log("Site configuration directory: " + siteCfgDir);

            // The directory and the product's configuration files in it must both exist; the
            // message names the directory as typed, after trimming.
            if (!LxInstallConf.getInstallPlatform().fileExists(siteCfgDir)
                || !LxInstallConf.configFilesExist(siteCfgDir)) {
                LxInstallDialog.setMsg(MessageFormat.format(
                    LxInstallResources.rb.getString(258), siteCfgDir));
                LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
                return false;
            }
            // Reached only when the files exist; a failure here means install.cfg could not be
            // read.
            if (!LxSiteConf.load(siteCfgDir)) {
                LxInstallDialog.setMsg(LxInstallResources.rb.getString(230));
                LxInstallDialog.setSeverity(LxInstallDialog.ERROR);
                return false;
            }
            // Runs only after LxSiteConf.load succeeded.
            LxInstallConf.loadSiteConf();
            // With a site configuration, the summary screen comes next and the install path screen
            // is skipped.
            m_navItem.setNextScreenAndPrev(LxInstall.getStartInstall());
            return true;
        }

        // Drop a site configuration loaded earlier.
        if (LxInstallConf.isUseSiteCfg()) {
            if (LxInstallConf.isUpgrade()) {
                LxInstallConf.loadUpgradeConf();
            }
            else {
                LxInstallConf.loadNewConf();
            }
        }
        // Runs for both upgrades and new installs, whether or not a site configuration was
        // dropped.
        LxInstall.checkClients();

        m_navItem.setNextScreenAndPrev(LxInstall.getPath());
        return true;
    }
}
