package com.alvibex.dpg.feature;

import java.io.Serializable;
import java.util.BitSet;

/** A list of boolean values (true or false) designating various features in
 * the product.  This is the base class used to track "features" or items
 * that are conditions as well as "attributes".
 */
public class LxBitSetFeatureValue implements Serializable
{
  static final long serialVersionUID = -7714785823036101103L;

  /** Get the state of a condition feature.
   * @param id the feature id to look up
   * @return the state, or <b>false</b> if the feature is unknown or not a
   * condition */
  public final boolean getState(LxFeatureId id)
  {
    LxFeatureDefinition fdef = null;
    try
    {
      // Look for the feature/condition Id
      fdef = LxFeatureFactory.getFeatureDefinition(id);
    }
    catch (LxFeatureException e)
    {
      return false;
    }
    // A known feature that is not a condition reads as false.
    if (fdef.isCondition())
    {
      int conditionId = ((LxConditionFeatureDefinition)fdef).getConditionId();
      return m_bitset.get(conditionId);
    }
    return false;
  }

  /** Set the state of a condition feature.  Unknown features are ignored.
   * @param id the feature id to set
   * @param state the new state
   * @throws LxFeatureException if the value is read-only */
  public final void setState(LxFeatureId id, boolean state)
    throws LxFeatureException
  {
    if (m_readOnly)
    {
      // Read-only values reject any change with an exception, while setBitSet silently ignores
      // one.
      throw new LxFeatureException(5,
                                   "LxBitSetFeatureValue.setState for feature '"
                                   + id.toString() + "'");
    }
    LxFeatureDefinition fdef = null;
    try
    {
      // Look for the feature/condition Id
      fdef = LxFeatureFactory.getFeatureDefinition(id);
    }
    catch (LxFeatureException e)
    {
      return;
    }
    // A known feature that is not a condition is ignored, as in getState.
    if (!fdef.isCondition())
      return;
    int conditionId = ((LxConditionFeatureDefinition)fdef).getConditionId();
    if (state)
      m_bitset.set(conditionId);
    else
      m_bitset.clear(conditionId);
  }

  /** Check if the values are locked
   * @return <b>true</b> (can't be changed), <b>false</b> (read/write)
   */
  public final boolean getReadOnly() {
    return m_readOnly;
  }

  /** Locks the bit set so it can no longer be replaced. */
  public final void setReadOnly() {
    m_readOnly = true;
  }

  protected static final String PROPERTY_BITSET   = "bitset";
  protected static final String PROPERTY_READ_ONLY   = "readOnly";

  /** A <code>BitSet</code> of boolean values defining various items as either
   * a "feature" or "condition", indexed by condition id. */
  private BitSet m_bitset = new BitSet();

  /** A boolean indicating whether the values are locked. The default is
   * false.  */
  private boolean m_readOnly = false;

  /** Get the current state BitSet of all conditions.
   * @return the BitSet */
  public final BitSet getBitSet()
  {
    return m_bitset;
  }
  /** Set the BitSet for the conditions.  Ignored when the object is
   * read-only.
   * @param bitSet holds the value you are setting */
  public final void setBitSet(BitSet bitSet)
  {
    // Only set the values if the object is not frozen
    if (!getReadOnly())
      m_bitset = bitSet;
  }

  /** Compare the bit sets of both objects to determine if they have the same
   * value.
   * @param object the other object to compare this object to
   * @return a boolean indicating the objects are the same */
  public boolean equals(Object object)
  {
    if (object instanceof LxBitSetFeatureValue)
    {
      LxBitSetFeatureValue valueObject = (LxBitSetFeatureValue)object;
      // Equality looks only at the bits; the read-only flag is ignored.
      return (m_bitset.equals(valueObject.m_bitset));
    }
    return false;
  }
}
