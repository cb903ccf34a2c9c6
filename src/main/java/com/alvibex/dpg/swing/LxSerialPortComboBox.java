package com.alvibex.dpg.swing;

import com.alvibex.dpg.app.LxServiceInfo;
import com.alvibex.dpg.fnd.LxPlatform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.JComboBox;

/**
 * Implements a JComboBox which allows the user to select a serial port for an
 * LxService.
 */
public class LxSerialPortComboBox extends JComboBox
{
    /***
     * Constructor.  Sets available options based on the target platform
     * and target platform group.
     */
    public LxSerialPortComboBox()
    {
    	// The platform and group numbers are compared in buildGUI against fixed values.
    	this(LxPlatform.getTargetPlatform(), LxPlatform.getTargetPlatformGroup());
    }


    /***
     * Constructor.  Sets available options based on the given target
     * platform.
     * @param targetPlatform The target platform of an LxService.
     * @param platformGroup The target platform group of an LxService.
     */
    public LxSerialPortComboBox(int targetPlatform, int platformGroup)
    {
    	// Create the GUI:
    	buildGUI(targetPlatform, platformGroup);
    }


    /***
     * Constructor.  Sets available options based on the target platform
     * and target platform group.  Also sets current port to currentSelection.
     * @param currentSelection Initial selection for combo box; if this
     * value is not in the list of available selections, it is added to
     * the list.  If value is null, the selection is left unchanged.
     */
    public LxSerialPortComboBox(String currentSelection)
    {
        this();

    	addDefaultSelection(currentSelection);
    }


    /***
     * Constructor.  Sets available options based on the platform of the
     * given service.
     * @param currentSelection Initial selection for combo box.
     * @param serviceInfo The service whose platform and platform group are used.
     */
    public LxSerialPortComboBox(String currentSelection, LxServiceInfo serviceInfo)
    {
    	// Throws NullPointerException if serviceInfo is null.
    	this(currentSelection, serviceInfo.getServicePlatform(), serviceInfo.getServicePlatformGroup());
    }


    public LxSerialPortComboBox(String currentSelection, int servicePlatform,
    		                    int servicePlatformGroup)
    {
    	// Create the GUI:
    	buildGUI(servicePlatform, servicePlatformGroup);

    	addDefaultSelection(currentSelection);
    }


    /***
     * Creates the GUI for this combo box.
     * @param platform Target platform.
     * @param platformGroup Target platform group.
     */
    private void buildGUI(int platform, int platformGroup)
    {
        // Editable so that a user can type a port that is not in the preset list.
        setEditable(true);

        setName("LxSerialPortComboBox");

        // If Windows...
        if (platformGroup == -2)
        {
            addItem("COM1");
            addItem("COM2");
            addItem("COM3");
            addItem("COM4");
        }
    	else if (platform == 10)
    	{
            addItem("/dev/term/a");
            addItem("/dev/term/b");
    	}
        else if (platform == 12)
        {
            addItem("/dev/tty1A");
            addItem("/dev/tty2A");
        }
        else if (platform == 14)
        {
            addItem("/dev/tty0");
            addItem("/dev/tty1");
        }
        else if (platform == 11)
        {
        	addItem("/dev/tty0p0");
        	addItem("/dev/tty1p0");
        }
        // else if Linux...
        else if (platform == 16)
        {
        	addItem("/dev/ttyS0");
            addItem("/dev/ttyS1");
        }
        else if (platform == 6)
        {
            addItem("0/0");
            addItem("0/1");
            // For any platform not matched here, the list stays empty and only a typed or default
            // entry can appear.
            addItem("1/0");
        }
    }


    /***
     * Called by the constructors to add the default selection to the
     * list and select it.
     * @param defaultSelection New default selection.
     */
    private void addDefaultSelection(String defaultSelection)
    {
        // Null leaves the current selection unchanged, which is usually the first preset item.
        if (null == defaultSelection) return;

        boolean found = false;
        for (int i = 0, endI = getItemCount(); i < endI; i++)
        {

            // Compares with equals, so the match is case-sensitive; for example, "com1" would be
            // added next to "COM1".
            if (getItemAt(i).equals(defaultSelection))
            {
                found = true;
            	break;
            }
        }

        if (!found)
        {
            // Adding the value first means setSelectedItem always finds it, even in an editable
            // box.
            addItem(defaultSelection);
        }

        setSelectedItem(defaultSelection);
    }


    /***
     * Determines if the currently selected port is the mouse port.
     * @return true if the currently selected port is the mouse port,
     * false otherwise.
     */
    public boolean isMousePortSelected()
    {
        boolean result = false;

        // Only platform 16 is checked; every other platform reports false.
        if (LxPlatform.getTargetPlatform() == 16)
        {
            result = isLinuxMousePortSelected();
        }

        return result;
    }


    /***
     * Determines if the currently selected port is the mouse port.  This
     * works by searching through the mouse configuration section of
     * XF86Config, and seeing if its port is the same as the one for
     * this combo box.
     * @return true if the currently selected port is the mouse port,
     * false otherwise.
     */
    private boolean isLinuxMousePortSelected()
    {
        // Tried in order; the first file that opens is the only one parsed, even if it has no
        // Pointer section.
        String[] fileNames = {"/etc/XF86Config", "/etc/X11/XF86Config",
                              "/etc/X11R6/XF86Config" };
        int currentFile = 0;

        FileReader fReader = null;
        LineNumberReader lnReader = null;
        File file = null;
        String str = null;

        // Outer loop lets us try 3 different locations for XF86Config:
        for (int endI = fileNames.length; currentFile < endI; currentFile++)
        {
            // Try to open the ith file name:
            file = new File(fileNames[currentFile]);

            try
            {
                fReader = new FileReader(file);
                lnReader = new LineNumberReader(fReader);
            }
            catch (FileNotFoundException fnfE)
            {
                // If this is not the last filename, just continue...
                if (currentFile < (fileNames.length - 1)) continue;

                // Reached only when none of the three files could be opened.
                return false;
            }

            try
            {
                // Find "Section "Pointer""...
                while ((str = lnReader.readLine()) != null)
                {
                    // Ignore commented lines:
                    if (str.startsWith("#")) continue;

                    // Look for the section line:
                    if ((str.indexOf("Section") != -1)
                    	&& (str.indexOf("\"Pointer\"") != -1)) break;
                }

                // If we hit EOF without finding the pointer section,
                // give up:
                if (null == str) return false;

                // Now find the next "Device" line, or the next "Section"
                // (which would mean we didn't see the Device):
                while ((str = lnReader.readLine()) != null)
                {
                    if (str.startsWith("#")) continue;

                    // If we hit another section, give up:
                    if (str.indexOf("Section") != -1) return false;

                    // Stops at any line that contains Device, so an earlier unrelated line with
                    // that word would be taken as the device line.
                    if (str.indexOf("Device") != -1) break;
                }

                // If we hit EOF without finding a "Device" tag, give up:
                if (null == str) return false;
            }
            catch (IOException ioE)
            {
                return false;
            }
            finally
            {
                try
                {
                    // If the LineNumberReader constructor failed, lnReader would still be null
                    // here; after a successful open, both readers are closed.
                    lnReader.close();
                    fReader.close();
                }
                catch (IOException ioE) { /* ignore */ }
            }

            // Leaves the loop with str holding the Device line; every path that does not find it
            // has already returned.
            break;
        }

        // Get the quoted word in str:
        int startIndex = str.indexOf('"');
        // Expects a quoted value such as Device "/dev/mouse"; an unquoted value gives false.
        if (startIndex == -1) return false;

        startIndex++; // ditch the quote
        int endIndex = str.indexOf('"', startIndex);
        if (endIndex == -1) return false;

        str = str.substring(startIndex, endIndex);

        // It is expected that the word will be of form /dev/tty??.  But
        // if it is of the form /dev/mouse, we'll have to determine the
        // real device file.  We can do this using File.getCanonicalPath():
        file = new File(str);
        try
        {
            // Resolves symbolic links, so a link like /dev/mouse compares equal to the real tty
            // path.
            str = file.getCanonicalPath();
        }
        catch (IOException ioE)
        {
            return false;
        }

        // If the canonical path is the same as the selected COM port,
        // return true:
        String tempS = getSelectedItem().toString();
        // Throws NullPointerException if nothing is selected; the match is an exact string compare
        // against the text in the combo box.
        return str.equals(tempS);
    }
}
