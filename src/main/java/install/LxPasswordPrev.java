package install;

/**
 * Back button action of the password screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxPasswordPrev implements LxiButtonAction {

    public boolean perform() {
        // Always true, because going back never fails and the previous screen reappears.
        return true;
    }
}
