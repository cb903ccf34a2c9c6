/*
 * Defines a four-level status scale in which a lower number means a better state, and maps each
 * status and icon size to an icon loaded once per class. The static initializer loads twenty icons
 * through LxImageUtility.createClassIcon, one for each pair of status base name and LxiGuiItem
 * size constant. getStatusIcon only picks among those static fields. calcBestStatus and
 * calcWorstStatus compare raw numbers, so they rely on the order NORMAL < INFORMATIONAL < IMPAIRED
 * < CRITICAL.
 */
package com.alvibex.dpg.gui;

import com.alvibex.dpg.images.LxImageUtility;

import javax.swing.Icon;

/**
 * This class is an implemenattion of the LxiGuiStatusDef interface.
 */
public class LxGuiStatusDef4Pack implements LxiGuiStatusDef {

    /**
     * The values 1 to 4 are contiguous and ordered from best to worst. The min/max combination and
     * the isStatusValid range check both depend on this, so any new level must keep the order and
     * the contiguity.
     */
    public static final int NORMAL = 1;
    public static final int INFORMATIONAL = 2;
    public static final int IMPAIRED = 3;
    public static final int CRITICAL = 4;

    /**
     * The smaller value wins. For example, calcBestStatus(IMPAIRED, INFORMATIONAL) is min(3, 2),
     * which gives 2 (INFORMATIONAL). Inputs are not validated, so an out-of-range value such as 0
     * is returned as the "best".
     */
    public int calcBestStatus(final int statusA, final int statusB) {
	return(Math.min(statusA, statusB));
    }
    
    /**
     * The larger value wins. For example, calcWorstStatus(NORMAL, CRITICAL) is max(1, 4), which
     * gives 4 (CRITICAL).
     */
    public int calcWorstStatus(final int statusA, final int statusB) {
	return(Math.max(statusA, statusB));
    }
    
    public Icon getStatusIcon(
	final int status,
	final int statusIconSize
    ) {
	// Outer switch on status, inner switch on size. An unknown size breaks out of the inner
	// switch, and an unknown status matches no case. Both fall through to return null, and that
	// includes LxiGuiItem.NO_ICON (0).
	switch(status) {

	    case NORMAL:
		switch(statusIconSize) {
		    case LxiGuiItem.TINY_ICON:
			return(s_tinyNormalStatusIcon);
		    case LxiGuiItem.SMALL_ICON:
			return(s_smallNormalStatusIcon);
		    case LxiGuiItem.MEDIUM_ICON:
			return(s_mediumNormalStatusIcon);
		    case LxiGuiItem.LARGE_ICON:
			return(s_largeNormalStatusIcon);
		    case LxiGuiItem.HUGE_ICON:
			return(s_hugeNormalStatusIcon);
		}
		break;

	    case INFORMATIONAL:
		switch(statusIconSize) {
		    case LxiGuiItem.TINY_ICON:
			return(s_tinyInformationalStatusIcon);
		    case LxiGuiItem.SMALL_ICON:
			return(s_smallInformationalStatusIcon);
		    case LxiGuiItem.MEDIUM_ICON:
			return(s_mediumInformationalStatusIcon);
		    case LxiGuiItem.LARGE_ICON:
			return(s_largeInformationalStatusIcon);
		    case LxiGuiItem.HUGE_ICON:
			return(s_hugeInformationalStatusIcon);
		}
		break;

	    case IMPAIRED:
		switch(statusIconSize) {
		    case LxiGuiItem.TINY_ICON:
			return(s_tinyImpairedStatusIcon);
		    case LxiGuiItem.SMALL_ICON:
			return(s_smallImpairedStatusIcon);
		    case LxiGuiItem.MEDIUM_ICON:
			return(s_mediumImpairedStatusIcon);
		    case LxiGuiItem.LARGE_ICON:
			return(s_largeImpairedStatusIcon);
		    case LxiGuiItem.HUGE_ICON:
			return(s_hugeImpairedStatusIcon);
		}
		break;

	    case CRITICAL:
		switch(statusIconSize) {
		    case LxiGuiItem.TINY_ICON:
			return(s_tinyCriticalStatusIcon);
		    case LxiGuiItem.SMALL_ICON:
			return(s_smallCriticalStatusIcon);
		    case LxiGuiItem.MEDIUM_ICON:
			return(s_mediumCriticalStatusIcon);
		    case LxiGuiItem.LARGE_ICON:
			return(s_largeCriticalStatusIcon);
		    case LxiGuiItem.HUGE_ICON:
			return(s_hugeCriticalStatusIcon);
		}
		break;
	}

	return(null);
    }

    /**
     * The best status is the lowest number, which matches the min used by calcBestStatus.
     */
    public int getBestStatus() {
	return(NORMAL);
    }

    /**
     * The worst status is the highest number, which matches the max used by calcWorstStatus.
     */
    public int getWorstStatus() {
	return(CRITICAL);
    }

    public int getNormalStatus() {
	return(NORMAL);
    }

    /**
     * Only NORMAL yields true. The other three levels and any out-of-range value yield false.
     */
    public boolean isStatusNormal(final int statusValue) {
	switch (statusValue) {
	    case NORMAL:
		return(true);
	    case INFORMATIONAL:
		return(false);
	    case IMPAIRED:
		return(false);
	    case CRITICAL:
		return(false);
	}
	return(false);
    }

    /**
     * NORMAL and INFORMATIONAL count as good. IMPAIRED, CRITICAL and any value outside 1 to 4
     * yield false.
     */
    public boolean isStatusGood(final int statusValue) {
	switch(statusValue) {
	    case NORMAL:
		return(true);
	    case INFORMATIONAL:
		return(true);
	    case IMPAIRED:
		return(false);
	    case CRITICAL:
		return(false);
	}
	return(false);
    }

    /**
     * Inclusive range check. For example, 1 and 4 pass, while 0 and 5 fail.
     */
    public boolean isStatusValid(final int statusValue) {
	return((statusValue >= NORMAL) && (statusValue <= CRITICAL));
    }

    /**
     * These icons are static and shared by every instance. The static block below must stay after
     * these declarations, because Java runs static initializers in textual order, and a block
     * placed above would have its results reset to null by these initializers.
     */
    private static Icon		s_tinyNormalStatusIcon = null;
    private static Icon		s_smallNormalStatusIcon = null;
    private static Icon		s_mediumNormalStatusIcon = null;
    private static Icon		s_largeNormalStatusIcon = null;
    private static Icon		s_hugeNormalStatusIcon = null;
    private static Icon		s_tinyInformationalStatusIcon = null;
    private static Icon		s_smallInformationalStatusIcon = null;
    private static Icon		s_mediumInformationalStatusIcon = null;
    private static Icon		s_largeInformationalStatusIcon = null;
    private static Icon		s_hugeInformationalStatusIcon = null;
    private static Icon		s_tinyImpairedStatusIcon = null;
    private static Icon		s_smallImpairedStatusIcon = null;
    private static Icon		s_mediumImpairedStatusIcon = null;
    private static Icon		s_largeImpairedStatusIcon = null;
    private static Icon		s_hugeImpairedStatusIcon = null;
    private static Icon		s_tinyCriticalStatusIcon = null;
    private static Icon		s_smallCriticalStatusIcon = null;
    private static Icon		s_mediumCriticalStatusIcon = null;
    private static Icon		s_largeCriticalStatusIcon = null;
    private static Icon		s_hugeCriticalStatusIcon = null;

    static {
	// Each status uses one base name for all five sizes, and only the size constant changes
	// between calls.
	s_tinyNormalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"normalStatus",
		LxiGuiItem.TINY_ICON
	    );
	s_smallNormalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"normalStatus",
		LxiGuiItem.SMALL_ICON
	    );
	s_mediumNormalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"normalStatus",
		LxiGuiItem.MEDIUM_ICON
	    );
	s_largeNormalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"normalStatus",
		LxiGuiItem.LARGE_ICON
	    );
	s_hugeNormalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"normalStatus",
		LxiGuiItem.HUGE_ICON
	    );

	// The INFORMATIONAL icons follow the same pattern, using the "informationalStatus" base name.
	s_tinyInformationalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"informationalStatus",
		LxiGuiItem.TINY_ICON
	    );
	s_smallInformationalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"informationalStatus",
		LxiGuiItem.SMALL_ICON
	    );
	s_mediumInformationalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"informationalStatus",
		LxiGuiItem.MEDIUM_ICON
	    );
	s_largeInformationalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"informationalStatus",
		LxiGuiItem.LARGE_ICON
	    );
	s_hugeInformationalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"informationalStatus",
		LxiGuiItem.HUGE_ICON
	    );

	// The IMPAIRED icons use the "impairedStatus" base name across the five sizes.
	s_tinyImpairedStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"impairedStatus",
		LxiGuiItem.TINY_ICON
	    );
	s_smallImpairedStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"impairedStatus",
		LxiGuiItem.SMALL_ICON
	    );
	s_mediumImpairedStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"impairedStatus",
		LxiGuiItem.MEDIUM_ICON
	    );
	s_largeImpairedStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"impairedStatus",
		LxiGuiItem.LARGE_ICON
	    );
	s_hugeImpairedStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"impairedStatus",
		LxiGuiItem.HUGE_ICON
	    );

	// The CRITICAL icons use the "criticalStatus" base name. This is the last group, and it
	// completes the twenty fields that getStatusIcon selects from.
	s_tinyCriticalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"criticalStatus",
		LxiGuiItem.TINY_ICON
	    );
	s_smallCriticalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"criticalStatus",
		LxiGuiItem.SMALL_ICON
	    );
	s_mediumCriticalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"criticalStatus",
		LxiGuiItem.MEDIUM_ICON
	    );
	s_largeCriticalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"criticalStatus",
		LxiGuiItem.LARGE_ICON
	    );
	s_hugeCriticalStatusIcon = 
	    LxImageUtility.createClassIcon(
		LxGuiStatusDef4Pack.class,
		"criticalStatus",
		LxiGuiItem.HUGE_ICON
	    );
    }
}
