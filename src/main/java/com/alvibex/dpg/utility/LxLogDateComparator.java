package com.alvibex.dpg.utility;

import com.alvibex.dpg.debug.LxDebug;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

//==================================================================================================
// This class is used as a comparator to sort lines in a log file by date field.
//==================================================================================================
public class LxLogDateComparator implements Comparator {
    /**
     * Zero-based column within a comma-separated log line, as read by LxStringUtility.getField.
     */
    private int m_nField; // denotes column for sorting
    private DateFormat m_df; // denotes date format for comparison
    
    //-------------------------------------------------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------------------------------------------------
    public LxLogDateComparator(int nField, DateFormat df) {
        setColumn(nField);
        setDateFormat(df);
    }

    //-------------------------------------------------------------------------------------------------
    // setColumn
    // nField: column number, starts with 0.
    //-------------------------------------------------------------------------------------------------
    public void setColumn(int nField) {
        this.m_nField = nField;
    }

    //-------------------------------------------------------------------------------------------------
    // setDateFormat
    // df: Date Format
    //-------------------------------------------------------------------------------------------------
    public void setDateFormat(DateFormat df) {
        this.m_df = df;
    }

    //-------------------------------------------------------------------------------------------------
    // compare
    // String o1, o2 - newer dates sort first, unparsable dates sort last
    //-------------------------------------------------------------------------------------------------
    public int compare(Object o1, Object o2) {
        // The result stays 0, meaning equal, unless a rule below orders the two lines; a negative
        // value puts o1 first.
        int i = 0;
        String s1 = (String) o1;
        String s2 = (String) o2;

        // get field strings
        s1 = LxStringUtility.getField(s1, m_nField);
        s2 = LxStringUtility.getField(s2, m_nField);
        
        LxDebug.ASSERT(null != s1, "LxLogDateComparator");
        LxDebug.ASSERT(null != s2, "LxLogDateComparator");

        // getField returns "" rather than null for a missing or empty field, so both lengths can
        // be read.
        int nField1Length = s1.length();
        int nField2Length = s2.length();
        //  none of the strings is empty
        if (0 != nField1Length && 0 != nField2Length) {
            // parse both fields as dates and compare them
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = m_df.parse(s1);
            } catch (ParseException e) {
                d1 = null;
            }
            try {
                d2 = m_df.parse(s2);
            } catch (ParseException e) {
                d2 = null;
            }

            // When both fields parse, the later date sorts first. For example, if d1 is a day
            // after d2, the result is -1.
            if (null != d1 && null != d2) {
                if (d1.after(d2)) {
                    i = -1;
                } else if (d1.before(d2)) {
                    i = 1;
                }
            } else {
                // Exactly one date parsed: the parsed line sorts ahead of the unparsable one. If
                // neither parses, they compare equal.
                if (d1 != d2) {
                    i = (null != d1) ? -1 : 1;
                } // end if
            } // end else
        } else if (s1 != s2 && nField1Length != nField2Length) {
            // At least one field is empty here. When the lengths differ, the non-empty field sorts
            // first. Two empty fields compare equal.
            i = (nField1Length >= nField2Length) ? -1 : 1;
        }
        return i;
    }

    /**
     * Two comparators are equal only when they use the same column and equal DateFormat objects.
     */
    public boolean equals(Object obj) {
        boolean bIsEqual = false;
        if (this == obj) {
            bIsEqual = true;
        } else if (null != obj && getClass() == obj.getClass()) {
            LxLogDateComparator log = (LxLogDateComparator) obj;
            if (this.m_nField == log.m_nField && this.m_df.equals(log.m_df)) {
                bIsEqual = true;
            }
        }
        return bIsEqual;
    }
}
