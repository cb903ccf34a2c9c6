package install;

/**
 * Upgrade of a 1.x installation: its settings are read from em.cfg as for 1.0.
 */
public class LxUpgrade15 extends LxUpgrade10 {

    public LxUpgrade15(String installPath) {
        super(installPath);
    }

    /**
     * Install path is set afterwards through setInstallPath, as detectExistingInstallation does.
     */
    public LxUpgrade15() {
    }
}
