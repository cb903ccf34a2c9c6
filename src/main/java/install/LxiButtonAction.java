package install;

/** An interface that defines a button action.
 *
 *
 */

public interface LxiButtonAction
{
    /** Perform the button action.
     * @return returns false if there this button encountered an
     * error.
     */
    boolean perform();
}
