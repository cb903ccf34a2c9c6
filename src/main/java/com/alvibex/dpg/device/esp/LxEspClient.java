/*
 * Connects to an ESP server through an LxEspDriver, builds a table from device data IDs to
 * features (an interface plus an object definition), and serves reads, writes and periodic polling
 * from that table. open must run first to store the driver, and connect then reads the interface
 * directory, the protocol attributes, the optional exception list and the UPS architecture
 * interface, initializes every interface, maps its DIDs and fills the cache. readData and
 * writeData look up a feature and go through its interface, while updateCache polls in phases.
 * Communication results pass through isConnectionOk, where two failures in a row clear
 * m_connected. A server reporting a non-normal state sets m_softReset, so that isReconnecting
 * reruns connect.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxFloatData;
import com.alvibex.dpg.device.LxIntegerData;
import com.alvibex.dpg.device.LxManagedDeviceType;
import com.alvibex.dpg.device.LxiDeviceClient;
import com.alvibex.dpg.device.LxiDeviceData;
import com.alvibex.dpg.device.LxiDeviceProtocolDriver;
import com.alvibex.dpg.log.LxLogMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Device client for the ESP protocol.
 *    This class deals with the interface to the ESP server through an LxEspDriver.
 */
public class LxEspClient implements LxiDeviceClient {

   /**
    * These three helpers are created with the client and reused by every later connect, including
    * soft-reset reconnects.
    */
   private LxEspInterfaceDirectory  m_interfaceDir   = new LxEspInterfaceDirectory();
   private LxEspExceptionList       m_espExceptions  = new LxEspExceptionList();
   private LxEspProtocol            m_espProtocol    = new LxEspProtocol();
   /**
    * Set only by open, so connect, reads and writes depend on open having been called first.
    */
   private LxEspDriver              m_driver;
   /**
    * Set at the end of connect. isConnectionOk clears it after a second consecutive failure, and
    * so does phase 0 of updateCache.
    */
   private boolean                  m_connected;
   /**
    * Maps LxDeviceDataId to LxEspFeature. Each connect clears and refills it, and DIDs remapped by
    * the UPS architecture interface appear only under their new key.
    */
   private Hashtable                m_deviceFeatureList;
   /**
    * Keyed by Integer interface ID. connect removes interfaces that LxEspIdl does not support, so
    * polling never visits them.
    */
   private Hashtable                m_espInterfaces;
   /**
    * Records one failed exchange, so that the next failure marks the client disconnected.
    */
   private boolean                  m_previousCommsFail;
   /**
    * Set when interface -95 reports a non-zero REREAD value, and consumed when the differential
    * update reaches interface -94.
    */
   private boolean                  m_reReadSettings;
   /**
    * Set when the server state is not 0. It forces connect to rerun even while m_connected is
    * true.
    */
   private boolean                  m_softReset;
   /**
    * Cursor over m_espInterfaces for differential polling. It is restarted when exhausted and
    * after each connect.
    */
   private Enumeration              m_updateList;
   /**
    * Key of the interface refreshed by phase 1; connect sets it to -108.
    */
   private Integer                  m_updateSet_p1;


   /**
    * Only stores the driver; no communication with the server happens here.
    */
   public void open(LxiDeviceProtocolDriver driver) throws IOException {
      m_connected      = false;
      try  {
         // A wrong driver type is turned into an IOException, so callers handle one checked
         // failure type.
         m_driver = (LxEspDriver) driver;                                // cast driver, so it has correct lxi-like interface
      } catch (ClassCastException e) {
         LxLogMgr.logError("ERROR: invalid driver", "LxEspClient.open", null, e);
         throw new IOException("LxEspClient opened with other than LxEspDriver.");
      }
   }


   /**
    * The full initialization runs only when not connected or when a soft reset is pending,
    * otherwise the current state is returned without server traffic. Any failing step returns
    * false at once and skips the rest of the sequence.
    */
   public boolean connect() {
      if ((m_connected == false) || (m_softReset))	{
         //...get special interface attr object
         m_driver.setTransactionTimeout(100);                                  // this is the power-up comm timeout
         if (!m_interfaceDir.initAttr(m_driver))                               // initialize interface directory attr parameters
            return false;
         // A directory with zero interfaces counts as a failed connection.
         if (0 == m_interfaceDir.getNumInterfaces())
            return false;
         if (!m_interfaceDir.initDir(m_driver))                                // initialize interface directory
            return false;
         // The directory's transfer size is pushed to the protocol, the exception list, the UPS
         // architecture interface and every interface before each of them reads from the server.
         int maxTransfer = m_interfaceDir.getMaxTransfer();
         m_espProtocol.setMaxTransfer(maxTransfer);                            // initialize protocol
         if (!m_espProtocol.initAttr(m_driver))
            return false;
         if (!m_espProtocol.updateCache(m_driver))
            return false;
         LxLogMgr.log("ESP packet timeout =" + m_espProtocol.getServerTimeout(), "LxEspClient.connect");
         m_driver.setTransactionTimeout(m_espProtocol.getServerTimeout());
         //...get special interface exception list class
         if (m_interfaceDir.hasExceptionList()) {
            m_espExceptions.setMaxTransfer(maxTransfer);
            if (!m_espExceptions.initAttr(m_driver))                              // initialize exception list
               return false;
            if (!m_espExceptions.initExceptions(m_driver))                        // initialize exception list
               return false;
         }
         //...initialize the global interface list
         m_espInterfaces = new Hashtable(m_interfaceDir.getNumInterfaces());
         // The directory fills the new table itself, one entry per interface keyed by interface
         // ID.
         m_interfaceDir.putInterfaceList(m_espInterfaces);

         //...initialize the global feature list
         if (m_deviceFeatureList != null)
            m_deviceFeatureList.clear();
         else
            m_deviceFeatureList = new Hashtable(LxDeviceDataId.size());
         //...special interface attribute classes
         LxEspInterface     lei   = (LxEspInterface)     m_espInterfaces.get(new Integer(-119));    // get pointer to scaling source interface
         // Interfaces -119 and -120 are looked up by key, and either may be absent. A null -119 is
         // still handed to every interface as its scaling source.
         LxEspUpsArchInterface  leuai = (LxEspUpsArchInterface)  m_espInterfaces.get(new Integer(-120));    // get pointer to UPS architecture interface

         // Without a UPS architecture interface, the voltage remapping below is skipped and phase
         // DIDs keep their own keys.
         if (leuai != null) {
            if (!leuai.initAttr(m_driver))                                  // initialize ups arch attr parameters
               return false;
            leuai.setMaxTransfer(maxTransfer);
            if (!leuai.updateCache(m_driver))
               return false;
         }

         //...need to remember which interface requires periodic updating in differential updateCache() mode
         m_updateSet_p1 = new Integer(-108);

         //...create DID hashtable and map it
         Enumeration enumeration = m_espInterfaces.elements();
         // Each interface gets its attributes and scaling source before the support check, so
         // unsupported ones are still initialized and then dropped.
         while (enumeration.hasMoreElements()) {
            LxEspInterface iface = (LxEspInterface) enumeration.nextElement();
            iface.setMaxTransfer(maxTransfer);
            if (!iface.initAttr(m_driver))                                   // initialize interface attr parameters
               return false;
            iface.setScalingSource(lei);
            // Unsupported interfaces leave the table, so neither the DID mapping nor polling uses
            // them.
            if (!LxEspIdl.isSupported(iface.getInterFaceID()))
               m_espInterfaces.remove(new Integer(iface.getInterFaceID()));  // eliminate interfaces we can't support in our global list
            else {
               //...map this interface's DIDs into our global feature list
               Enumeration espObjectList = LxEspIdl.getInterfaceDefElements(iface.getInterFaceID());
               while (espObjectList.hasMoreElements()) {
                  LxEspObjectDef espObjectDef = (LxEspObjectDef) espObjectList.nextElement();
                  LxDeviceDataId did = espObjectDef.getDid();
                  if (did != null) {
                     // On a truncated interface, break ends this interface's object loop, so it
                     // and all later object definitions of that interface stay unmapped.
                     if (iface.isTruncated(espObjectDef))                     // check for truncated interfaces
                        break;                                                // dispose of rest of processing
                     if (m_interfaceDir.hasExceptionList()) {                 // include only DIDs that exist in the exception list
                        // With an exception list, a DID is mapped only when its exception code is
                        // non-zero.
                        if (m_espExceptions.getException(espObjectDef) != 0)
                           m_deviceFeatureList.put(did, new LxEspFeature(iface, espObjectDef));
                     }
                     else {
                        m_deviceFeatureList.put(did, new LxEspFeature(iface, espObjectDef));
                     }
                     //...with a UPS architecture interface, phase voltage DIDs are remapped
                     //...to the voltage type it reports
                     if (leuai != null) {
                        // The phase DID is removed and re-added under the DID the UPS architecture
                        // interface returns for it. If the DID was never added because of the
                        // exception list, the remove yields null and nothing is added.
                        if ((did.equals(LxDeviceDataId.val_InpVoltsRMS_ax)) ||
                            (did.equals(LxDeviceDataId.val_InpVoltsRMS_bx)) ||
                            (did.equals(LxDeviceDataId.val_InpVoltsRMS_cx))) {
                           LxDeviceDataId remappedDid = leuai.getInputVoltageType(did);
                           LxEspFeature feature = (LxEspFeature)m_deviceFeatureList.remove(did);
                           if (feature != null)
                              m_deviceFeatureList.put(remappedDid, new LxEspFeature(iface, espObjectDef));
                        }
                        else if ((did.equals(LxDeviceDataId.val_OutVoltsRMS_ax)) ||
                                 (did.equals(LxDeviceDataId.val_OutVoltsRMS_bx)) ||
                                 (did.equals(LxDeviceDataId.val_OutVoltsRMS_cx))) {
                           LxDeviceDataId remappedDid = leuai.getOutputVoltageType(did);
                           LxEspFeature feature = (LxEspFeature)m_deviceFeatureList.remove(did);
                           if (feature != null)
                              m_deviceFeatureList.put(remappedDid, new LxEspFeature(iface, espObjectDef));
                        }
                        else if ((did.equals(LxDeviceDataId.val_SBSVoltsInpRMS_ax)) ||
                                 (did.equals(LxDeviceDataId.val_SBSVoltsInpRMS_bx)) ||
                                 (did.equals(LxDeviceDataId.val_SBSVoltsInpRMS_cx))) {
                           LxDeviceDataId remappedDid = leuai.getBypassVoltageType(did);
                           LxEspFeature feature = (LxEspFeature)m_deviceFeatureList.remove(did);
                           if (feature != null)
                              m_deviceFeatureList.put(remappedDid, new LxEspFeature(iface, espObjectDef));
                        }
                     }
                  }
               }
            }
         }
         // m_connected is set before updateCache(0) because phase 0 may clear it when two
         // consecutive interfaces fail. The returned value reflects that outcome.
         m_connected = true;
         // After the initial cache fill, the failure flags are reset and the differential cursor
         // restarts from the first interface.
         updateCache(0);
         m_previousCommsFail = false;
         m_reReadSettings = false;
         m_softReset = false;
         m_updateList = m_espInterfaces.elements();
      } // if not connected
      return m_connected;
   }


   /**
    * Always reports a UPS, whatever interfaces were found.
    */
   public LxManagedDeviceType getDeviceType() {
      return LxManagedDeviceType.UPS;
   }


   /**
    * Lists the DIDs mapped by the last connect, including remapped voltage DIDs in place of the
    * phase DIDs.
    */
   public Enumeration getDidList() {
      return m_deviceFeatureList.keys();
   }


   public boolean isConnected() {
      return m_connected;
   }


   /**
    * With a soft reset pending, this tries a reconnect and returns true while the reconnect is
    * still pending. A successful connect also clears m_softReset itself.
    */
   public boolean isReconnecting() {
      if (m_softReset) {
         if (connect())
            m_softReset = false;
      }
      return m_softReset;
   }


   /**
    * Returns the value held by the interface without contacting the server. The DID must be one
    * from getDidList, because the feature is used without a null check.
    */
   public LxiDeviceData readCacheData(LxDeviceDataId did) {
      LxEspFeature espFeature = (LxEspFeature) m_deviceFeatureList.get(did);      // get interface feature
      return espFeature.getDeviceData();
   }


   /**
    * Returns null when the DID is unmapped, the feature has no interface, or the read fails. A
    * failure counts toward disconnection through isConnectionOk.
    */
   public LxiDeviceData readData(LxDeviceDataId did) {
      LxEspFeature espFeature = (LxEspFeature) m_deviceFeatureList.get(did);      // get interface feature
      if (espFeature == null)
         return null;

      LxEspInterface espInterface = espFeature.m_espInterface;
      if (espInterface == null)
         return null;

      // A successful read clears the failure flag, so isolated failures separated by successes
      // never disconnect.
      if (espInterface.readData(m_driver, espFeature.m_espObjectDef))             // send read cmd to interface
         m_previousCommsFail = false;
      else {
         isConnectionOk(false);
         return null;
      }

      return espFeature.getDeviceData();                                          // retrieve info from interface
   }


   // Writes (access 1) or executes (access 2) the ESP object mapped to the DID.
   public LxiDeviceData writeData(LxDeviceDataId did, LxiDeviceData data) {

      // Access type 0 marks a DID that cannot be written, and it is rejected together with
      // unmapped DIDs.
      LxEspFeature espFeature = (LxEspFeature) m_deviceFeatureList.get(did);      // get interface feature
      int accessType = did.getAccess();
      if ((accessType == 0) || (espFeature == null)) {
         LxLogMgr.log("Attempted unsupported write to DID: " + did, "LxEspClient.writeData");
         return null;
      }
      LxEspObjectDef espObjectDef = espFeature.m_espObjectDef;
      LxEspInterface espInterface = espFeature.m_espInterface;

      // When the exception code is not -1, it bounds what is allowed: a write needs at least 2 and
      // an execute at least 7. For example, code 3 accepts a write but rejects an execute.
      int exception = m_espExceptions.getException(espObjectDef);
      if (exception != -1) {
         if ((accessType == 1) && (exception < 2)) {
            LxLogMgr.log("Attempt to write to an ESP object that is not writeable!", "LxEspClient.writeData");
            return null;
         }
         if ((accessType == 2) && (exception < 7)) {
            LxLogMgr.log("Attempt to execute an ESP object that is not executable!", "LxEspClient.writeData");
            return null;
         }
      }

      // A failed write returns null and counts toward disconnection, just like a failed read.
      if (espInterface.writeData(m_driver, espObjectDef, data))                   // send write cmd to interface
         m_previousCommsFail = false;
      else {
         isConnectionOk(false);
         return null;
      }
      // After an execute, the cached value is returned without another exchange. After a write,
      // the value is read back from the server, so the result shows what the device accepted.
      if (2 == accessType)
         return readCacheData(did);
      else
         return readData(did);
   }


   public boolean clearData(LxDeviceDataId did) {
      // Always false; callers must treat clearing as unavailable.
      return false;                                                               // no ESP support for clearing
   }


   //...periodic updating (polling) as follows:
   //...phase = 0  read and cache all interfaces
   //   phase = 1  read and cache special interface
   //   otherwise  differential update of the next interface in turn
   public void updateCache(int phase) {
      // Phase 0 is run by connect. Phase 1 refreshes only interface m_updateSet_p1, and any other
      // phase refreshes at most one interface per call.
      boolean failedUpdate;
      Enumeration enumeration;
      //...initial cache update
      int maxTransfer = m_interfaceDir.getMaxTransfer();
      // Phase 0 tolerates single failures: the sequence fail, ok, fail stays connected, but two
      // consecutive failing interfaces clear m_connected and stop the pass.
      if (0 == phase) {                                                          // initial cache update
         failedUpdate = false;
         enumeration = m_espInterfaces.elements();
         while (enumeration.hasMoreElements()) {
            LxEspInterface lei = (LxEspInterface) enumeration.nextElement();
            lei.setMaxTransfer(maxTransfer);
            if (!lei.updateCache(m_driver)) {                                    // get interface data
               if (failedUpdate) {
                  m_connected = false;
                  return;
               }
               failedUpdate = true;
            }
            else
               failedUpdate = false;
         }
         // The cursor is only created if missing, and connect restarts it afterwards anyway.
         if (null == m_updateList)
            m_updateList = m_espInterfaces.elements();                             // ready for later differential calls
      }
      else if (1 == phase) {                                                     // update special interface
         LxEspInterface lei = (LxEspInterface) m_espInterfaces.get(m_updateSet_p1);
         lei.setMaxTransfer(maxTransfer);
         // The phase 1 result feeds the shared failure counter, so two failed polls in a row
         // disconnect.
         isConnectionOk(lei.updateCache(m_driver));
      }
      else {                                                                     // differential update all the rest
         // At the end of the list, the cursor wraps around, so successive calls cycle through all
         // interfaces.
         if (! m_updateList.hasMoreElements())
            m_updateList = m_espInterfaces.elements();
         boolean goon = true;
         // goon true means skip to the next interface. The first interface that sets it false gets
         // its cache refreshed below.
         LxEspInterface lei = (LxEspInterface) m_updateList.nextElement();
         while (goon) {
            lei.setMaxTransfer(maxTransfer);
            switch (lei.getInterFaceID()) {
               // Interfaces -127 to -125, -120 and -119 are never refreshed by differential
               // polling; they are only passed over.
               case -127: // fall thru
               case -126: // fall thru
               case -125:
                  goon = true;
                  break;
               case -120: // fall thru
               case -119:
                  goon = true;
                  break;
               case -108:
                  // Interface -108 only checks the server state. A communication failure, or a
                  // state other than 0, ends the call with no refresh, and the latter also
                  // schedules a soft reset.
                  if (!isConnectionOk(m_espProtocol.readServerState(m_driver)))
                     return;
                  if (m_espProtocol.getServerState() != 0) { // server is not in its normal state
                     m_softReset = true;
                     return;
                  }
                  goon = true;
                  break;
               case -95:
                  // Interface -95 is refreshed only when its REREAD field is non-zero, and that
                  // also arms a one-time refresh of -94.
                  if (!isConnectionOk(lei.readData(m_driver, LxEspUpsSettings1.REREAD)))
                     return;
                  LxIntegerData lid = (LxIntegerData)lei.getInt(LxEspUpsSettings1.REREAD.getOffset());
                  if ((Integer)lid.getValue() != 0) {
                     m_reReadSettings = true;
                     goon = false;
                  }
                  break;
               case -94:
                  // Interface -94 is refreshed once after a REREAD request and skipped otherwise.
                  if (m_reReadSettings) {
                     m_reReadSettings = false;
                     goon = false;
                  }
                  break;
               default:
                  // Every other interface is refreshed when the cursor reaches it.
                  goon = false;
                  break;
            }
            // If the list ends while every interface was skipped, nothing is refreshed in this
            // call and the next call restarts the cursor.
            if ((! goon) || (! m_updateList.hasMoreElements()))
               break;
            lei = (LxEspInterface) m_updateList.nextElement();
         }
         if (! goon)
            isConnectionOk(lei.updateCache(m_driver));                           // read one interface
      }
   }


   //...support routines for LxEspClient
   // static function for breaking data types into components
   static byte[] getEspByteArray(LxEspInterface lei, LxEspObjectDef def, LxiDeviceData data) {
      // The branch is chosen by the value's runtime type, and any type or definition mismatch
      // yields null, apart from the bitfield case below.
      Class stringClass, integerClass, booleanClass, floatClass;
      try {
         stringClass  = Class.forName("java.lang.String");
         integerClass = Class.forName("java.lang.Integer");
         booleanClass = Class.forName("java.lang.Boolean");
         floatClass   = Class.forName("java.lang.Float");
      } catch (ClassNotFoundException e) {
         return null;
      }
      Object object = data.getValue();
      if (stringClass.isInstance(object)) {
         LxEspStringObjDef espObjectType;
         // A String is accepted only for a string object definition.
         LxiEspObjectType obd = def.getObjectType();

         try {
            espObjectType = (LxEspStringObjDef)obd;
         } catch(ClassCastException e) {
            return null;
         }
         byte[] ba;
         String s = (String) object;
         try {
            // The definition's encoding is tried first, then ISO 8859-1, and if neither is
            // supported the result is null.
            ba = s.getBytes(espObjectType.getEncoding());
         } catch(UnsupportedEncodingException e) {
            try {
               ba = s.getBytes("8859_1");                                         // fall back to ISO 8859-1
            } catch(UnsupportedEncodingException ee) {
              LxLogMgr.logError("Associated and default (8859_1) String encoding schemes not supported!",
                                 "LxEspClient.getEspByteArray", null, ee);
               return null;
            }
         }
         //...pad string to fill entire memory block and do word swap
         int fullLength = def.getLength() * 2;                                    // word length -> byte length
         byte[] output = new byte[fullLength];                                    // padded array of proper length
         for (int i = 0; i < fullLength; i++)
            output[i] = 0;
         for (int i = 0; i < fullLength; i += 2) {                                // copy bytes into padded array, word swapping
            if ((i   < output.length) & (i+1 < ba.length))
               output[i]   = ba[i + 1];
            if ((i+1 < output.length) & (i   < ba.length))
               output[i+1] = ba[i];
         }
         return output;
      }
      if (integerClass.isInstance(object)) {
         LxEspBitfieldObjDef espObjectType;
         // The value is shifted left until it sits on the mask's lowest set bit, masked, and
         // merged with the cached bits outside the mask. Example: mask 0x0030, value 2 gives 0x20.
         // If any cast fails, the exception is ignored and intValue is encoded as it stands.
         int intValue = ((Integer) object).intValue();
         LxiEspObjectType obd = def.getObjectType();
         try {
            espObjectType = (LxEspBitfieldObjDef)obd;
            int bitmask = espObjectType.getBitMask();                             // move new bits into place under mask
            int m = bitmask;
            while ((m & 1) == 0) {
               m >>= 1;
               intValue <<= 1;
            }
            intValue = (intValue & bitmask);
            intValue = intValue |
                       (((Integer)((LxIntegerData) lei.getInt(def.getOffset())).getValue()).intValue() & ~bitmask); // add preserved bits
         } catch(ClassCastException e) {
         }
         // Encoded as two bytes, high byte first, so 0x1234 becomes 0x12, 0x34 and bits above 16
         // are dropped.
         byte[] us = new byte[2];
         us[0] = (byte)(0x000000FF & (intValue >> 8));
         us[1] = (byte)(0x000000FF & intValue);
         return us;
      }
      // true becomes 1 and false becomes 0, placed under the flag mask the same way, with the
      // other bits taken from the object's current value.
      if (booleanClass.isInstance(object)) {
         LxEspBitflagObjDef espObjectType;
         int intValue = 0;
         Boolean bool = (Boolean) object;
         if (bool.booleanValue())
            intValue = 1;
         LxiEspObjectType obd = def.getObjectType();
         try {
            espObjectType = (LxEspBitflagObjDef)obd;
         } catch(ClassCastException e) {
            return null;
         }
         int bitmask = espObjectType.getBitMask();                                // move new bits into place under mask
         int m = bitmask;
         while ((m & 1) == 0) {
            m >>= 1;
            intValue <<= 1;
         }
         intValue = (intValue & bitmask) | (((Integer)(def.getData(lei).getValue())).intValue() & ~bitmask); // add preserved bits
         byte[] us = new byte[2];
         us[0] = (byte)(0x000000FF & (intValue >> 8));
         us[1] = (byte)(0x000000FF & intValue);
         return us;
      }
      // The raw value is (value - offset) / scalar, truncated to int, with scalar and offset read
      // from the interface's scaling source. For example, scalar 0.5, offset 10 and value 120 give
      // 220, encoded as 0x00, 0xDC.
      if (floatClass.isInstance(object)) {
         LxEspScaledObjDef espObjectType;
         LxiEspObjectType obd = def.getObjectType();
         try {
            espObjectType = (LxEspScaledObjDef)obd;
            int padr = espObjectType.getScalarOffset();
            int oadr = espObjectType.getOffsetOffset();
            LxEspInterface scalingProvider = lei.getScalingSource();
            float p = ((Float) ((LxFloatData) scalingProvider.getFloat(padr)).getValue()).floatValue();
            float o = ((Float) ((LxFloatData) scalingProvider.getFloat(oadr)).getValue()).floatValue();
            Float flt = (Float) object;
            int intValue = (int)((flt.floatValue() - o)/p);
            byte[] us = new byte[2];
            us[0] = (byte)(0x000000FF & (intValue >> 8));
            us[1] = (byte)(0x000000FF & intValue);
            return us;
         } catch(ClassCastException e) {
            // A Float sent to an object that is not scaled is logged and refused.
            LxLogMgr.logError("An attempt was made to set a float value on the ESP server. This is not supported.",
                               "LxEspClient.getEspByteArray", null, e);
            return null;
         }
      }
      // Values of any type other than String, Integer, Boolean and Float are logged and produce
      // null.
      LxLogMgr.logError("An attempt was made to set an unknown data type on the ESP server. This is not supported.",
                         "LxEspClient.getEspByteArray");
      return null;
   }


   /**
    * Returns m_connected after applying the result. One failure only sets the flag, a second
    * consecutive failure disconnects, and any success clears the flag.
    */
   boolean isConnectionOk(boolean ok) {
      if (!ok) {
         if (m_previousCommsFail)
            m_connected = false;
         m_previousCommsFail = true;
      }
      else
         m_previousCommsFail = false;
      return m_connected;
   }
}
