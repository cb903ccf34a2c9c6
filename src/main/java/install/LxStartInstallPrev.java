package install;

/**
 * Back button action of the install summary screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxStartInstallPrev implements LxiButtonAction {

    public boolean perform() {
        return true;
    }
}
