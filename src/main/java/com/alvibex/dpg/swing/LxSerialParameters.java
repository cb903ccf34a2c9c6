package com.alvibex.dpg.swing;

import com.alvibex.dpg.i18n.LxSwingResources;

import javax.swing.JComboBox;

/**
 * Implements a JComboBox which allows the user to indicate what communications
 * parameters are to be set for a serial port.
 */
public class LxSerialParameters extends JComboBox
{
    /** Codes for serial line parameters. */
    public static final String PARAM_8N1 = "8N1";
    /**
     * Each code is data bits, parity letter and stop bits; the order of s_paramCodes must match
     * the order of the localized items added in the constructor.
     */
    public static final String PARAM_7E1 = "7E1";
    public static final String PARAM_7O1 = "7O1";

    /**
     * Index i of the combo box maps to s_paramCodes[i], so items must never be added, removed or
     * reordered separately from this array.
     */
    private static final String[] s_paramCodes = { PARAM_8N1, PARAM_7E1, PARAM_7O1 };

    private static final String s_nameRoot = "LxSerialParameters";
    /**
     * Static and not synchronized; each instance gets the next suffix, so the names are unique
     * only within one class loader.
     */
    private static int s_nameCounter = 0;


    /***
     * Constructor.
     */
    public LxSerialParameters()
    {
        super();

        // Set the name:
        setName(s_nameRoot + s_nameCounter++);

        // Do not allow user to edit this field:
        setEditable(false);

        // Add entries with localized names:
        LxSwingResources rb = (LxSwingResources)LxSwingResources.rb;
        // Resource keys 45 to 47 must be the display names for 8N1, 7E1 and 7O1 in that order.
        super.addItem(rb.getString(45));
        super.addItem(rb.getString(46));
        super.addItem(rb.getString(47));
    }


    /***
     * Constructor.  Also sets the initial selection.
     * @param selection Code of initial selection.
     */
    public LxSerialParameters(String selection)
    {
        this();

        setSelection(selection);
    }


    /***
     * Returns the code (e.g. "8N1") of the entry at the specified
     * index.
     * @param index 0-based index of entry.
     * @return Code (e.g. "8N1") of entry, or null if the specified
     * index is invalid.
     */
    public String getCodeAt(int index)
    {
        // getSelectedIndex returns -1 when nothing is selected, and this check turns that into
        // null.
        if (index < 0 || index >= s_paramCodes.length) return null;

        return s_paramCodes[index];
    }


    /***
     * Returns the code (e.g. "8N1") of the currently selected entry.
     * @return Code (e.g. "8N1") of selected entry, or null if none is
     * selected.
     */
    public String getSelection()
    {
        return getCodeAt(getSelectedIndex());
    }


    /***
     * Sets which entry is selected by its code (e.g. "8N1"); if the
     * code is null or not in the list, the first entry is selected.
     * @param selection Code of entry to select (e.g. "8N1").
     */
    public void setSelection(String selection)
    {
        // An unknown or null code falls back to index 0, which is 8N1; no exception is ever
        // raised.
        if (null == selection)
        {
            setSelectedIndex(0);
        }
        else
        {
            boolean found = false;

            for (int i = 0; i < s_paramCodes.length; i++)
            {
                if (selection.equals(s_paramCodes[i]))
                {
                    setSelectedIndex(i);
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                setSelectedIndex(0);
            }
        }
    }


    /***
     * Overrides method to do nothing.  User should not be able to edit
     * field.
     */
    public void setEditable(boolean editable)
    {
    }


    /***
     * Returns the data bits code associated with the given serial
     * parameter code.
     * @param code Code (e.g. "8N1") for parameter, such as one of the values
     * returned by getSelection().
     * @return The data bits code, or 0 if an invalid parameter
     * code is input.
     */
    public static final int getDataBitsCode(String code)
    {
        // Throws NullPointerException for a null code, unlike setSelection; an unknown code
        // returns 0.
        int result = 0;

        if (code.equals(PARAM_8N1))
        {
            result = 7;
        }
        else if (code.equals(PARAM_7E1))
        {
            result = 4;
        }
        else if (code.equals(PARAM_7O1))
        {
            result = 4;
        }

        return result;
    }


    /***
     * Returns parity code associated with the given serial parameter code.
     * @param code Code (e.g. "8N1") for parameter, such as one of the values
     * returned by getSelection().
     * @return parity code, or 0 if an invalid parameter
     * code is input.
     */
    public static final int getParityCode(String code)
    {
        // These are fixed numeric codes for a consumer outside this class; unknown codes return 0.
        int result = 0;

        if (code.equals(PARAM_8N1))
        {
            result = 96;
        }
        else if (code.equals(PARAM_7E1))
        {
            result = 32;
        }
        else if (code.equals(PARAM_7O1))
        {
            result = 64;
        }

        return result;
    }


    /***
     * Returns stop bits code of an associated serial parameter code.
     * @param code Code (e.g. "8N1") for parameter, such as one of the values
     * returned by getSelection().
     * @return stop bits code, or 0 if an invalid parameter
     * code is input.
     */
    public static final int getStopBitsCode(String code)
    {
        int result = 0;

        if (code.equals(PARAM_8N1))
        {
            result = 8;
        }
        else if (code.equals(PARAM_7E1))
        {
            result = 8;
        }
        else if (code.equals(PARAM_7O1))
        {
            result = 8;
        }

        return result;
    }
}
