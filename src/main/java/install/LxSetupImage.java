package install;

import com.alvibex.dpg.images.LxImageUtility;

import java.awt.Image;

/**
 * The icon of the setup frame.
 */
public class LxSetupImage
{
  /**
   * Nothing is cached, so each call asks LxImageUtility again.
   */
  public static Image getImage()
  {
    return LxImageUtility.createImage("SetupIcon");
  }
}
