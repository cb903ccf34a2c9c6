package install;

/**
 * Back button action of the network device screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxNetDevPrev implements LxiButtonAction {

    public boolean perform() {
        // Always true, so a Back click never brings up the install dialog.
        return true;
    }
}
