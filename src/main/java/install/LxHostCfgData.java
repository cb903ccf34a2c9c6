package install;

import com.alvibex.dpg.net.LxInetAddress;

/**
 * Host data used when reading the configuration of an earlier installation.
 */
public class LxHostCfgData
{
  /** The local computer name, without the domain part. */
  public static String getComputerName()
  {
    return LxInetAddress.getLocalComputerName();
  }
}
