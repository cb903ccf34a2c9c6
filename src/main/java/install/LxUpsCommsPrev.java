package install;

/**
 * Back button action of the UPS communications screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxUpsCommsPrev implements LxiButtonAction {

    /**
     * Always true: the back step has no state to restore.
     */
    public boolean perform() {
        return true;
    }
}
