package install;

/**
 * Next button action of the splash screen, which is linked to the licence screen.
 */
class LxSplashNext implements LxiButtonAction {

    /**
     * Always true; the licence screen linked to this one is shown.
     */
    public boolean perform() {
        return true;
    }
}
