package install;

/**
 * Back button action of the site configuration screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxSiteConfigPrev implements LxiButtonAction {

    public boolean perform() {
        return true;
    }
}
