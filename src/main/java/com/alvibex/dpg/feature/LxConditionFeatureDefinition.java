package com.alvibex.dpg.feature;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.utility.LxProperties;

import java.util.MissingResourceException;
import java.util.Vector;

/** Information about an individual feature or condition  */
public final class LxConditionFeatureDefinition extends LxFeatureDefinition
{
  /** Last expected condition id. */
  public static final int WAY_LAST_CONDITION_ID = 128;

  /** Get the position this condition is located in the Bit Set of Conditions.
   * @return condition Id found in the configuration object  */
  public final int getConditionId() {
    return m_conditionId;
  }

  /** Get the severity for this condition.
   * @return the severity code for this condition  */
  public final LxConditionSeverity getSeverity() {
    return m_severityId;
  }

  /** Return the index to the instructions for resolving the condition.
   * @return the ID of the condition resolution help for this condition */
  public final int getHelpfulInstructionsId() {
    return m_helpfulInstructions;
  }

  /**
   * Return a descriptive string for the task to be performed to resolve the
   * condition.
   *
   * @return the instructions, or <b>null</b> if the resource is missing
   */
  public final String getHelpfulInstructions()
  {
    try {
      // The instruction id is passed as a key to getString; a missing resource is logged and gives
      // null.
      return LxConditionHelpfulInstructionsResources.rb.getString(m_helpfulInstructions);
    } catch(MissingResourceException e)
    {
      LxLogMgr.logError("WARNING: Missing a resource for # " + m_helpfulInstructions,
                        "LxConditionFeatureDefinition.getHelpfulInstructions()",
                        null, e);
    }
    return null;
  }

  /** Print out a <code>String</code> representation of all the data members in
   * easy to read (pretty) format for human consumption.
   * @return the string */
  public String toString()
  {
    String prStr = "";
    prStr += "conditionId=" + getConditionId() + ",\n";
    prStr += "severity=" + getSeverity() + ",\n";
    prStr += "helpfulInstructions='" + getHelpfulInstructions() + "'" + ",\n";
    prStr += super.toString();
    return prStr;
  }

  /** Create a new condition for the <code>LxProperties</code> configuration
   * item and register it in the list of condition definitions.
   * @param featId the feature Id for this item
   * @param props a <code>LxProperties</code> item made up from the
   * configuration source
   * @see #s_conditionDefs */
  LxConditionFeatureDefinition(LxFeatureId featId, LxProperties props)
  {
    super(featId, props);
    // Without a configured conditionId the position is 1, so several such definitions share one
    // bit.
    m_conditionId = props.getInteger("conditionId", 1);
    try {
      m_severityId = LxConditionSeverity.getFromName(
        props.getProperty("severity", LxConditionSeverity.INFORMATIONAL.getName()));
    } catch(LxFeatureException e) {
      // When the severity name is unsupported, the severity stays at its NORMAL field default, not
      // INFORMATIONAL.
      LxLogMgr.logError("WARNING: Severity unsupported for feature '" + featId.getName() + "'",
                        "LxConditionFeatureDefinition", null, e);
    }
    m_helpfulInstructions = props.getInteger("helpfulInstructions", 63);

    // Every constructed definition is added to the static list, with no check for duplicates.
    s_conditionDefs.addElement(this);
  }

  // Conditional feature members
  /** Index to condition in the bit set of conditions  */
  private int m_conditionId = 1;

  /** This is the default severity normal/not asserted. */
  private LxConditionSeverity m_severityId = LxConditionSeverity.NORMAL;

  /** Index into the condition helpful instructions resources. */
  private int m_helpfulInstructions = 63;

  // Static condition list members
  /** List of condition definitions */
  private static Vector s_conditionDefs = new Vector();
}
