package com.alvibex.dpg.swing;

import com.alvibex.dpg.gui.proxy.LxGuiProxyFactory;
import com.alvibex.dpg.gui.proxy.LxiProxyFrameMessageBox;
import com.alvibex.dpg.i18n.LxProductResources;
import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.remoteObj.LxProxyException;

import java.text.MessageFormat;

/**
 * Static helpers that build a product-titled message box through the GUI proxy factory.
 */
public class LxServiceMessageBox
{

    /**
     * Creates a message box with icon id 2 and no timeout.
     *
     * @throws InterruptedException
     * @throws LxProxyException
     */
    public static LxiProxyFrameMessageBox createServiceMessageBox(String message)
        throws InterruptedException, LxProxyException
    {
        // Icon id 2 and timeout -1 are passed straight through to the factory.
        return createServiceMessageBox(2, message, -1);
    }

    /**
     * Creates a message box with the given icon id and no timeout.
     *
     * @throws InterruptedException
     * @throws LxProxyException
     */
    public static LxiProxyFrameMessageBox createServiceMessageBox(int iconId, String message)
        throws InterruptedException, LxProxyException
    {
        return createServiceMessageBox(iconId, message, -1);
    }

    /**
     * Creates a <code>MessageBox</code> instance that will display a message to the user.
     *
     * @param iconId the icon id of the message box.
     * @param message the message to be displayed.
     * @param timeout the message box timeout, or -1 for none.
     * @return A <code>MessageBox</code> instance.
     * @throws InterruptedException
     * @throws LxProxyException
     */
    public static LxiProxyFrameMessageBox createServiceMessageBox(int iconId, String message, int timeout)
        throws InterruptedException, LxProxyException
    {
        // The title is resource 48 of the Swing bundle, with the product name put in for {0}; a
        // literal apostrophe in that pattern must be doubled for MessageFormat.
        String productName = LxProductResources.rb.getString(6);
        return
            LxGuiProxyFactory.newMessageBox(MessageFormat.format(LxSwingResources.rb.getString(48),
                                                                       new Object[]{ productName }),
                                                  message,
                                                  timeout,
                                                  iconId);
    }
}
