package install;

import com.alvibex.dpg.storedInfo.LxResources;

import java.io.File;

/**
 * Site deployment settings: a directory holding the product's configuration
 * files and, optionally, an install.cfg whose "path" names the install directory.
 */
public final class LxSiteConf
{
  private static String s_siteCfgDir;
  private static String s_installPath;

  /**
   * Loads the site configuration found in the given directory.
   *
   * @return false if the site install.cfg cannot be read.
   */
  public static boolean load(String siteCfgDir)
  {
    String installPath = null;
    File installCfg = new File(siteCfgDir, LxInstallConf.ML_INSTALL_CFG);
    // A directory without install.cfg is not an error; the platform's default install directory is
    // used.
    if (installCfg.exists())
    {
      try
      {
        installPath = new LxResources(installCfg.getPath()).getProperty("path");
      }
      catch (Exception e)
      {
        LxInstallLog.log("Unable to read " + installCfg, e);
        // On a read failure neither field is changed, so an earlier successful load stays in
        // effect.
        return false;
      }
    }
    // An install.cfg without a "path" property also falls back to the default directory.
    if (installPath == null)
      installPath = LxInstallConf.getInstallPlatform().getDefInstallDir();

    s_siteCfgDir = siteCfgDir;
    s_installPath = installPath;
    LxInstallLog.log("Site configuration " + siteCfgDir + ", install path " + installPath);
    return true;
  }

  /**
   * Null until a load succeeds.
   */
  public static String getSiteCfgDir()
  {
    return s_siteCfgDir;
  }

  public static String getInstallPath()
  {
    return s_installPath;
  }
}
