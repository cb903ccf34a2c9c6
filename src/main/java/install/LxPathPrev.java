package install;

/**
 * Back button action of the install path screen. Nothing needs undoing; the screen linked
 * before it is shown again.
 */
class LxPathPrev implements LxiButtonAction {

    /**
     * Always returns true, so going back is never refused.
     */
    public boolean perform() {
        return true;
    }
}
