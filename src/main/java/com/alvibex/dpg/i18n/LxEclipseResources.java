/*
 * Holds the English texts for labels, column headers, group titles and commands in one array, with
 * a public integer constant for each position and slot 0 null for INVALID_INDEX. rb fetches the
 * bundle named after this class during class initialisation, and getContents and getLastIndex give
 * the array and its top index, 19.
 */
package com.alvibex.dpg.i18n;

/**  This class contains resources used by Eclipse project modules.
*/
public class LxEclipseResources extends LxBaseResourceBundle 
{
	 public  static final int INVALID_INDEX = 0;
	 public  static final int UNASSIGNED_GROUP = 1;
	 public  static final int ALARM_FEATURES_VISIBLE = 2;
	 public  static final int NAME_LABEL = 3;
	 public  static final int DESCRIPTION_LABEL = 4;
	 public  static final int NAME_COL_HDR = 5;
	 public  static final int VALUE_COL_HDR = 6;
	 public  static final int UNITS_COL_HDR = 7;
	 public  static final int INFO_GBTITLE = 8;
	 public  static final int NOMINALS_GBTITLE = 9;
	 public  static final int PARAMETERS_GBTITLE = 10;
	 public  static final int STATE_COL_HDR = 11;
	 public  static final int STATES_GBTITLE = 12;
	 public  static final int GRAPH_COL_HDR = 13;
	 public  static final int GRAPHS_GBTITLE = 14;
	 public  static final int NODATA_VALUE = 15;
	 /**
	  * Text 16 is a bare colon, stored as its own entry to go between a label and its value.
	  */
	 public  static final int LABEL_VALUE_DELIMITER = 16;
	 public  static final int DEVICE_STATUS_TOOLTIPTEXT = 17;
	 public  static final int EMPTY_DISPLAY_CACHE = 18;
	 public  static final int RECONNECT = 19;
	 public  static LxBaseResourceBundle rb = (LxBaseResourceBundle) LxEclipseResources.getBundle((LxEclipseResources.eclipseResourcesClass == null ? (LxEclipseResources.eclipseResourcesClass = classForName("com.alvibex.dpg.i18n.LxEclipseResources")) : LxEclipseResources.eclipseResourcesClass).getName());
	
	 private static final String[] contents = 
	 {
	   null,
 /* 01 */"Unassigned",
 /* 02 */"Show All Alarms",
 /* 03 */"Name:",
 /* 04 */"Description:",
 /* 05 */"Name",
 /* 06 */"Value",
 /* 07 */"Units",
 /* 08 */"Info",
 /* 09 */"Nominals/Ratings",
 /* 10 */"Parameters",
 /* 11 */"State",
 /* 12 */"States",
 /* 13 */"Graph",
 /* 14 */"Graphs",
 /* 15 */"refreshing...",
 /* 16 */":",
 /* 17 */"Device Status",
 /* 18 */"Empty Display Cache",
 /* 19 */"Reconnect to Remote Host"
	 };
	 
	 
	 
	 @Override
	 public String[] getContents() 
	 {
		 return contents;
	 }

	 /**
	  * Set by rb's initialiser; having no initialiser of its own, it is not reset afterwards.
	  */
	 static Class eclipseResourcesClass;
	 @Override
	 public int getLastIndex() 
	 {
		 return (contents.length-1);
	 }

	static Class classForName(String className) 
	{
		try
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			// Rethrown as an Error so rb's field initialiser needs no checked-exception handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	 }
}
