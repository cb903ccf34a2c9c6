package install;

/**
 * Back button action of the server screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxServerPrev implements LxiButtonAction {

    /**
     * Always true, so Back is never refused here.
     */
    public boolean perform() {
        return true;
    }
}
