package com.alvibex.dpg.comm.snmp;

import java.util.Enumeration;

/**
 * Enumeration of possible snmp message status values.
 *<p>
 * Dependencies: <br>
 *     LxSnmpJniNativeApiConversionException - Exception thrown when parsing 
 *      a status.
 *<p>
 * See Also: <br>
 *     <code>LxSnmpMessage</code> - Uses this class as a message attribute. 
 *<p>
**/
public final class LxSnmpMessageStatus

{
   /**
   * Description:  Returns an enumeration of the possible message status values.
   * @return - Enumeration of the possible values of
   *    <code>LxSnmpMessageStatus</code>.
   */
  public static Enumeration elements() {
    return(
      new Enumeration() {
        // The enumeration walks the next() links from first(). It reflects every constant built so
        // far, in declaration order.
        private LxSnmpMessageStatus curr = first();
        public boolean hasMoreElements() { return (curr != null); }
        public Object nextElement() {
          LxSnmpMessageStatus temp = curr;
          // Calling nextElement() after the last element throws NullPointerException rather than
          // NoSuchElementException.
          curr = curr.next();
          return(temp);
        }
      }
    );
  }
  /**
   * Description:  Returns a string representation of the status.
   * @return - The string representation of the status.
   */
  public String toString() {
    return("LxSnmpMessageStatus: id:" + getId() + ", code:" + getNativeCodeValue());
  }
  /**
   * Description:  Returns the string id of the value.
   * @return - The string id of the value.
   */
  public String getId() { return(m_id); }
  /**
   * Description:  Returns the underlying jni native api integer value for the
   *    status.
   * @return - integer value of the value.
   */
  public int getNativeCodeValue() { return(m_nativeCodeValue); }
  /**
   * Description:  Returns the message status that corresponds to the given
   *    code from the native jni api.
   * @param nativeCode - The native api constant value to return an
   *    LxSnmpMessageStatus from.
   * @return - The status corresponding to the given code from the native jni 
   *    api.
   * @throws LxSnmpJniNativeApiConversionException - Thrown if an unknown 
   *    status value is used for conversion.
   */
  static LxSnmpMessageStatus getFromJniNativeCode(int nativeCode) throws LxSnmpJniNativeApiConversionException {
    // This is a linear search over the 19 constants. The first match wins, and every native code
    // here is unique, 0 through 18.
    Enumeration enumeration = elements();
    while(enumeration.hasMoreElements()) {
      LxSnmpMessageStatus nextElement = (LxSnmpMessageStatus) enumeration.nextElement();
      if (nativeCode == nextElement.getNativeCodeValue()) { return(nextElement); }
    }
      
    // An unmatched code always throws. Callers decide the fallback, for example GEN_ERR in message
    // parsing.
    throw new LxSnmpJniNativeApiConversionException(
            LxSnmpJniNativeApiConversionException.CONVERSION_ERROR_MESSAGE_STATUS, "LxSnmpMessageStatus.getFromJniNativeCode: unknown native status " + nativeCode);
  }
  //
  // **** utilities ****
  //
  /**
   * Description:  Returns the number of elements in the enumeration.
   * @return - The number of elements in the enumeration.
   */
  public static int size() { return(s_upperBound); }
  /**
   * Description:  Returns the first element of the preset values for this 
   *    class.  Generally this is used for navigational purposes.
   * @return - The first element of the preset values for this class.
   */
  public static LxSnmpMessageStatus first() { return(s_first); }
  /**
   * Description:  Returns the last element of the preset values for this 
   *    class.  Generally this is used for navigational purposes.
   * @return - The last element of the preset values for this class.
   */
  public static LxSnmpMessageStatus last() { return(s_last); }
  /**
   * Description:  Returns the previous value in the current enumerated list.  
   *    Can be <code>null</code> if there is no previous element for the first,
   *    element in the collection.
   * @return - The previous value in the current enumerated list.  Can be
   *    <code>null</code>, if this is the first value.
   */
  public LxSnmpMessageStatus prev() { return(m_prev); }
  /**
   * Description:  Returns the next value in the current enumerated list.  Can
   *    be <code>null</code> if there is no next element for the last element
   *    in the enumerated values of this class.
   * @return - The next value in the current enumerated list.  Can be
   *    <code>null</code>, if this is the last value.
   */
  public LxSnmpMessageStatus next() { return(m_next); }
  /**
   * Description:  Constructor.
   * @param id - The string id of the status.
   * @param nativeCodeValue - The value of the status as represented in the
   *    native api.
   */
  private LxSnmpMessageStatus(String id, int nativeCodeValue)
  {
    m_id = id;
    m_nativeCodeValue = nativeCodeValue;
    // Each constructor call grows the count and appends to the list, so size() equals the number
    // of constants, 19. Creating another instance would change both.
    s_upperBound++;
    // The first instance built becomes the head and never changes afterwards.
    if (null == s_first) { s_first = this; }
    if (null != s_last) {
      m_prev = s_last;
      // This links the new value after the previous tail, so prev() and next() follow declaration
      // order.
      s_last.m_next = this;
    }
    s_last = this;
  }
  private String m_id;
  private int m_nativeCodeValue;

  /**
   * Description:  Pointer to the previous value in the enumerated list of 
   *    values.
   */
  private LxSnmpMessageStatus m_prev;

  /**
   * Description:  Pointer to the next value in the enumerated list of values.
   */
  private LxSnmpMessageStatus m_next;

  /**
   * These statics must be declared before the constants below. Static initialisers run in textual
   * order, and moving them after the constants would reset the list to empty after it was built.
   */
  private static int s_upperBound = 0;
  private static LxSnmpMessageStatus s_first = null;
  private static LxSnmpMessageStatus s_last = null;
   // **** Initialize the enumerations *****
  /** No error occurred.  **/
  public final static LxSnmpMessageStatus NO_ERROR = new LxSnmpMessageStatus("NoError", 0);

  /** Response message would have been too large to be sent over the wire.  **/
  public final static LxSnmpMessageStatus TOO_BIG = new LxSnmpMessageStatus("TooBig", 1);

  /** No such object was found that matches the variable oid.  **/
  public final static LxSnmpMessageStatus NO_SUCH_NAME = new LxSnmpMessageStatus("NoSuchName", 2);

  /** Bad value.  **/
  public final static LxSnmpMessageStatus BAD_VALUE = new LxSnmpMessageStatus("BadValue", 3);

  /** Read only.  **/
  public final static LxSnmpMessageStatus READ_ONLY = new LxSnmpMessageStatus("ReadOnly", 4);

  /** General error occurred on the target.  **/
  public final static LxSnmpMessageStatus GEN_ERR = new LxSnmpMessageStatus("GeneralError", 5);

  /** Access denied.  **/
  public final static LxSnmpMessageStatus NO_ACCESS = new LxSnmpMessageStatus("NoAccess", 6);

  /** Wrong type.  **/
  public final static LxSnmpMessageStatus WRONG_TYPE = new LxSnmpMessageStatus("WrongType", 7);

  /** Wrong length.**/
  public final static LxSnmpMessageStatus WRONG_LENGTH = new LxSnmpMessageStatus("WrongLength", 8);

  /** Wrong encoding.  **/
  public final static LxSnmpMessageStatus WRONG_ENCODING = new LxSnmpMessageStatus("WrongEncoding", 9);

  /** Wrong value.  **/
  public final static LxSnmpMessageStatus WRONG_VALUE = new LxSnmpMessageStatus("WrongValue", 10);

  /**
   * Codes 11 to 18 continue the standard SNMP error-status numbering after WRONG_VALUE.
   */
  public final static LxSnmpMessageStatus NO_CREATION = new LxSnmpMessageStatus("NoCreation", 11);

  public final static LxSnmpMessageStatus INCONSISTENT_VALUE = new LxSnmpMessageStatus("InconsistentValue", 12);

  public final static LxSnmpMessageStatus RESOURCE_UNAVAILABLE = new LxSnmpMessageStatus("ResourceUnavailable", 13);

  public final static LxSnmpMessageStatus COMMIT_FAILED = new LxSnmpMessageStatus("CommitFailed", 14);

  public final static LxSnmpMessageStatus UNDO_FAILED = new LxSnmpMessageStatus("UndoFailed", 15);

  public final static LxSnmpMessageStatus AUTHORIZATION_ERROR = new LxSnmpMessageStatus("AuthorizationError", 16);

  public final static LxSnmpMessageStatus NOT_WRITABLE = new LxSnmpMessageStatus("NotWritable", 17);

  public final static LxSnmpMessageStatus INCONSISTENT_NAME = new LxSnmpMessageStatus("InconsistentName", 18);
  // ***** end of enum definitions in the class.
}
