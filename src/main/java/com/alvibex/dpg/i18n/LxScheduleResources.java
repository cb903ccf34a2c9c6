/*
 * Maps integer resource IDs to the English text for scheduling screens: daily, weekly, monthly and
 * single-shot schedule choices, plus a task list. Each public constant is an index into the
 * private contents array, and getContents and getLastIndex hand that array and its top index to
 * the LxBaseResourceBundle base. When the class is first initialized, the static rb field looks up
 * a bundle by this class's own fully qualified name, which classForName resolves and resourceClass
 * caches. Nothing but position links a constant to its string, so the constants and the array
 * entries must stay in the same order.
 */
package com.alvibex.dpg.i18n;

public class LxScheduleResources extends LxBaseResourceBundle
{

    /** invalid resource ID */
    public static final int INVALID_INDEX = 0;
    /**
     * Each constant's value is the position of its string in contents. Here 1 selects "Execute an
     * unlimited number of times", the element just after the null at index 0, so inserting or
     * removing an array element shifts every later constant onto the wrong text.
     */
    public static final int DAILY_SCH_CUST_EXEC_UMLIMIT = 1;
    public static final int DAILY_SCH_CUST_EXEC_FIXED_NUM = 2;
    public static final int DAILY_SCH_CUST_EXEC_EVERY = 3;
    public static final int DAILY_SCH_CUST_DAY = 4;
    /**
     * DAILY_SCH_CUST_DAY through DAILY_SCH_CUST_7_DAYS are consecutive values 4 to 10, so an
     * interval of n days sits at DAILY_SCH_CUST_DAY + n - 1. For example, 3 days gives 4 + 2 = 6,
     * which is "3 days".
     */
    public static final int DAILY_SCH_CUST_2_DAYS = 5;
    public static final int DAILY_SCH_CUST_3_DAYS = 6;
    public static final int DAILY_SCH_CUST_4_DAYS = 7;
    public static final int DAILY_SCH_CUST_5_DAYS = 8;
    public static final int DAILY_SCH_CUST_6_DAYS = 9;
    public static final int DAILY_SCH_CUST_7_DAYS = 10;
    public static final int DAILY_SCH_CUST_DAILY_SCHED = 11;
    public static final int SCH_CLASS_CHOOSER_ONCE = 12;
    public static final int SCH_CLASS_CHOOSER_DAILY = 13;
    public static final int SCH_CLASS_CHOOSER_WEEKLY = 14;
    public static final int SCH_CLASS_CHOOSER_MONTHLY = 15;
    public static final int SCH_TASK_CUST_WHEN = 16;
    public static final int SCH_TASK_CUST_SCHEDULE = 17;
    public static final int SCH_TASK_CUST_ACTION = 18;
    public static final int SCHEDULER_SCHED_TASKS = 19;
    public static final int SCH_TASK_LIST_CUST_EXEC_NOW = 20;
    public static final int SCH_TASK_LIST_CUST_TASK_LIST = 21;
    public static final int SCH_TASK_LIST_CUST_CALENDAR = 22;
    /**
     * The leading and trailing spaces in these strings matter when they are joined with a number
     * between them. For example, WEEK_SCH_CUST_EVERY, then "2", then WEEK_SCH_CUST_WEEK_ON reads
     * "Every 2 week(s) on:".
     */
    public static final int WEEK_SCH_CUST_WEEK_SCH = 23;
    public static final int WEEK_SCH_CUST_EVERY = 24;
    public static final int WEEK_SCH_CUST_WEEK_ON = 25;
    public static final int MONTH_SCH_MONTH_SCH = 26;
    public static final int MONTH_SCH_CUST_WEEKS = 27;
    public static final int MONTH_SCH_CUST_DAY = 28;
    public static final int MONTH_SCH_CUST_OF_THE_MONTH = 29;
    public static final int MONTH_SCH_CUST_DAYS_OF_WEEK = 30;
    /**
     * FIRST through LAST are consecutive values 31 to 35, in the same order as their ordinal words
     * in contents.
     */
    public static final int MONTH_SCH_CUST_FIRST = 31;
    public static final int MONTH_SCH_CUST_SECOND = 32;
    public static final int MONTH_SCH_CUST_THIRD = 33;
    public static final int MONTH_SCH_CUST_FOURTH = 34;
    public static final int MONTH_SCH_CUST_LAST = 35;
    public static final int SCH_TASK_LIST_CUST2_NAME = 36;
    public static final int SCH_TASK_LIST_CUST2_STATUS = 37;
    public static final int SCH_TASK_LIST_CUST2_FREQUENCY = 38;
    public static final int SCH_TASK_LIST_CUST2_NEXT_SCH_TIME = 39;
    public static final int SCH_TASK_LIST_CUST2_LAST_SCH_TIME = 40;
    public static final int SCH_TASK_LIST_CUST2_ENABLED = 41;
    public static final int SCH_TASK_LIST_CUST2_DISABLED = 42;
    public static final int SCH_TASK_LIST_CUST2_TASKS = 43;
    public static final int SCH_TASK_LIST_CUST2_EDIT_SCH_TASK = 44;
    public static final int SCH_TASK_LIST_CUST2_N_A = 45;
    public static final int SINGLE_SHOT_SCH_SINGLE = 46;
    public static final int SINGLE_SHOT_SCH_SINGLE_SHOT_SCH = 47;
    public static final int SINGLE_SHOT_SCH_CUST_MULT_INST = 48;
    public static final int SINGLE_SHOT_SCH_CUST_INVALID_DATE = 49;
    /**
     * The text holds a {0} placeholder, which the caller fills with the input that could not be
     * read as a date.
     */
    public static final int SINGLE_SHOT_SCH_CUST_REENTER_DATE = 50;
    public static final int SINGLE_SHOT_SCH_CUST_NEXT_RUNTIME = 51;
    public static final int SINGLE_SHOT_SCH_CUST_AT = 52;
    /**
     * The placeholder constants 53 to 92 each have a matching "UNUSED_n" string, which keeps the
     * array length at 93 so that getLastIndex reports 92. A new resource takes value 93, with its
     * string appended after "UNUSED_92".
     */
    public static final int UNUSED_53 = 53;
    public static final int UNUSED_54 = 54;
    public static final int UNUSED_55 = 55;
    public static final int UNUSED_56 = 56;
    public static final int UNUSED_57 = 57;
    public static final int UNUSED_58 = 58;
    public static final int UNUSED_59 = 59;
    public static final int UNUSED_60 = 60;
    public static final int UNUSED_61 = 61;
    public static final int UNUSED_62 = 62;
    public static final int UNUSED_63 = 63;
    public static final int UNUSED_64 = 64;
    public static final int UNUSED_65 = 65;
    public static final int UNUSED_66 = 66;
    public static final int UNUSED_67 = 67;
    public static final int UNUSED_68 = 68;
    public static final int UNUSED_69 = 69;
    public static final int UNUSED_70 = 70;
    public static final int UNUSED_71 = 71;
    public static final int UNUSED_72 = 72;
    public static final int UNUSED_73 = 73;
    public static final int UNUSED_74 = 74;
    public static final int UNUSED_75 = 75;
    public static final int UNUSED_76 = 76;
    public static final int UNUSED_77 = 77;
    public static final int UNUSED_78 = 78;
    public static final int UNUSED_79 = 79;
    public static final int UNUSED_80 = 80;
    public static final int UNUSED_81 = 81;
    public static final int UNUSED_82 = 82;
    public static final int UNUSED_83 = 83;
    public static final int UNUSED_84 = 84;
    public static final int UNUSED_85 = 85;
    public static final int UNUSED_86 = 86;
    public static final int UNUSED_87 = 87;
    public static final int UNUSED_88 = 88;
    public static final int UNUSED_89 = 89;
    public static final int UNUSED_90 = 90;
    public static final int UNUSED_91 = 91;
    public static final int UNUSED_92 = 92;
    /**
     * Returns the static array itself rather than a copy, so a change a caller makes to an element
     * is seen by every later lookup through any instance.
     */
    public String[] getContents()
    {
        return contents;
    }

    /**
     * Derives the highest valid resource ID from the array length instead of a stored constant.
     * Here that is 93 entries minus one, giving 92, and the value moves automatically when strings
     * are appended.
     */
    public int getLastIndex()
    {
        return contents.length - 1;
    }

    /**
     * Holds the Class object for this type once classForName has resolved it. It is null on first
     * use, which is what makes the ternary on the next line call classForName.
     */
    static Class resourceClass;
    /**
     * The expression resolves this class by name and then calls getName(), so the bundle is looked
     * up under "com.alvibex.dpg.i18n.LxScheduleResources". The result is cast, and the cast fails
     * with ClassCastException if the bundle found is not an LxBaseResourceBundle. Static fields
     * are initialized in the order they are written, so this assignment runs before contents below
     * is set.
     */
    public static LxBaseResourceBundle rb = (LxBaseResourceBundle)getBundle((resourceClass == null ? (resourceClass = classForName("com.alvibex.dpg.i18n.LxScheduleResources")): resourceClass).getName());
    /**
     * Index 0 is null to match INVALID_INDEX, and every later element must sit at the value of the
     * constant named in its trailing comment.
     */
    private static final String[] contents = {
	null,
	"Execute an unlimited number of times",       /* DAILY_SCH_CUST_EXEC_UMLIMIT */
	"Execute for a fixed number of times: ",      /* DAILY_SCH_CUST_EXEC_FIXED_NUM */
	"Execute every ",                             /* DAILY_SCH_CUST_EXEC_EVERY */
	"day",                                        /* DAILY_SCH_CUST_DAY */
	"2 days",                                     /* DAILY_SCH_CUST_2_DAYS */
	"3 days",                                     /* DAILY_SCH_CUST_3_DAYS */
	"4 days",                                     /* DAILY_SCH_CUST_4_DAYS */
	"5 days",                                     /* DAILY_SCH_CUST_5_DAYS */
	"6 days",                                     /* DAILY_SCH_CUST_6_DAYS */
	"7 days",                                     /* DAILY_SCH_CUST_7_DAYS */
	"Daily Schedule",                             /* DAILY_SCH_CUST_DAILY_SCHED */
	"Once",                                       /* SCH_CLASS_CHOOSER_ONCE */
	"Daily",                                      /* SCH_CLASS_CHOOSER_DAILY */
	"Weekly",                                     /* SCH_CLASS_CHOOSER_WEEKLY */
	"Monthly",                                    /* SCH_CLASS_CHOOSER_MONTHLY */
	"When",                                       /* SCH_TASK_CUST_WHEN */
	"Schedule",                                   /* SCH_TASK_CUST_SCHEDULE */
	"Action",                                     /* SCH_TASK_CUST_ACTION */
	"Schedules tasks",                            /* SCHEDULER_SCHED_TASKS */
	"Exec Now...",                                /* SCH_TASK_LIST_CUST_EXEC_NOW */
	"Task List",                                  /* SCH_TASK_LIST_CUST_TASK_LIST */
	"Calendar",                                   /* SCH_TASK_LIST_CUST_CALENDAR */
	"Weekly Schedule",                            /* WEEK_SCH_CUST_WEEK_SCH */
	"Every ",                                     /* WEEK_SCH_CUST_EVERY */
	" week(s) on:",                               /* WEEK_SCH_CUST_WEEK_ON */
	"Monthly Schedule",                           /* MONTH_SCH_MONTH_SCH */
	"Weeks: ",                                    /* MONTH_SCH_CUST_WEEKS */
	"Day",                                        /* MONTH_SCH_CUST_DAY */
	" of the month",                              /* MONTH_SCH_CUST_OF_THE_MONTH */
	"Days of the Week:",                          /* MONTH_SCH_CUST_DAYS_OF_WEEK */
	"First",                                      /* MONTH_SCH_CUST_FIRST */
	"Second",                                     /* MONTH_SCH_CUST_SECOND */
	"Third",                                      /* MONTH_SCH_CUST_THIRD */
	"Fourth",                                     /* MONTH_SCH_CUST_FOURTH */
	"Last",                                       /* MONTH_SCH_CUST_LAST */
	"Name",                                       /* SCH_TASK_LIST_CUST2_NAME */
	"Status",                                     /* SCH_TASK_LIST_CUST2_STATUS */
	"Frequency",                                  /* SCH_TASK_LIST_CUST2_FREQUENCY */
	"Next Scheduled Run Time",                    /* SCH_TASK_LIST_CUST2_NEXT_SCH_TIME */
	"Last Scheduled Run Time",                    /* SCH_TASK_LIST_CUST2_LAST_SCH_TIME */
	"Enabled",                                    /* SCH_TASK_LIST_CUST2_ENABLED */
	"Disabled",                                   /* SCH_TASK_LIST_CUST2_DISABLED */
	"Tasks:",                                     /* SCH_TASK_LIST_CUST2_TASKS */
	"Edit Scheduled Task",                        /* SCH_TASK_LIST_CUST2_EDIT_SCH_TASK */
	"N/A",                                        /* SCH_TASK_LIST_CUST2_N_A */
	"Single",                                     /* SINGLE_SHOT_SCH_SINGLE */
	"Single Shot Schedule",                       /* SINGLE_SHOT_SCH_SINGLE_SHOT_SCH */
	"Multiple Instances",                         /* SINGLE_SHOT_SCH_CUST_MULT_INST */
	"Could not understand date",                  /* SINGLE_SHOT_SCH_CUST_INVALID_DATE */
	"The value \"{0}\" could not be read as a date. Please enter a date here.",/* SINGLE_SHOT_SCH_CUST_REENTER_DATE */
	"Next Run Date/Time: ",                       /* SINGLE_SHOT_SCH_CUST_NEXT_RUNTIME */
	" at ",                                       /* SINGLE_SHOT_SCH_CUST_AT */
	"UNUSED_53",             /* UNUSED_53 */
	"UNUSED_54",             /* UNUSED_54 */
	"UNUSED_55",             /* UNUSED_55 */
	"UNUSED_56",             /* UNUSED_56 */
	"UNUSED_57",             /* UNUSED_57 */
	"UNUSED_58",             /* UNUSED_58 */
	"UNUSED_59",             /* UNUSED_59 */
	"UNUSED_60",             /* UNUSED_60 */
	"UNUSED_61",             /* UNUSED_61 */
	"UNUSED_62",             /* UNUSED_62 */
	"UNUSED_63",             /* UNUSED_63 */
	"UNUSED_64",             /* UNUSED_64 */
	"UNUSED_65",             /* UNUSED_65 */
	"UNUSED_66",             /* UNUSED_66 */
	"UNUSED_67",             /* UNUSED_67 */
	"UNUSED_68",             /* UNUSED_68 */
	"UNUSED_69",             /* UNUSED_69 */
	"UNUSED_70",             /* UNUSED_70 */
	"UNUSED_71",             /* UNUSED_71 */
	"UNUSED_72",             /* UNUSED_72 */
	"UNUSED_73",             /* UNUSED_73 */
	"UNUSED_74",             /* UNUSED_74 */
	"UNUSED_75",             /* UNUSED_75 */
	"UNUSED_76",             /* UNUSED_76 */
	"UNUSED_77",             /* UNUSED_77 */
	"UNUSED_78",             /* UNUSED_78 */
	"UNUSED_79",             /* UNUSED_79 */
	"UNUSED_80",             /* UNUSED_80 */
	"UNUSED_81",             /* UNUSED_81 */
	"UNUSED_82",             /* UNUSED_82 */
	"UNUSED_83",             /* UNUSED_83 */
	"UNUSED_84",             /* UNUSED_84 */
	"UNUSED_85",             /* UNUSED_85 */
	"UNUSED_86",             /* UNUSED_86 */
	"UNUSED_87",             /* UNUSED_87 */
	"UNUSED_88",             /* UNUSED_88 */
	"UNUSED_89",             /* UNUSED_89 */
	"UNUSED_90",             /* UNUSED_90 */
	"UNUSED_91",             /* UNUSED_91 */
	"UNUSED_92",             /* UNUSED_92 */
    };

    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an unchecked Error.
     * That lets it be called from a static field initializer, which may not throw checked
     * exceptions.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Only the exception's message is carried over, so the original stack trace is not
            // attached to the thrown error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
