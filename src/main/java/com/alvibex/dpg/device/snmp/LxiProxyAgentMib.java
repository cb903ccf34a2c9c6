package com.alvibex.dpg.device.snmp;

import com.alvibex.dpg.comm.snmp.LxSnmpVarbind;
import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxManagedDevice;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Vector;

/**
 * <p>Title: LxiProxyAgentMib</p>
 *
 * <p>Description: Provides support for managing a proxy mib.</p>
 *
 */
public interface LxiProxyAgentMib
{

        /*****************************************************************************
         * Implementations should use this method to initialize the primary mib data
         * objects that represent the proxy agent's mib.
         ******************************************************************************/
        public void init();


        /*****************************************************************************
         * <p>Implementations of this method should provide support for using the 
         * incoming {@link LxSnmpVarbind} to iterate through the mib.  
         * 
         * <p>Implementations should return the next vb that 'follows' the incoming vb
         * in the mib's list.
         * 
         * @param vb a registered varbind - varbind instance representing a mib
         *   symbol.
         * @return The varbind that 'follows' the incoming varbind. 
         ***************************************************************************/
        public LxSnmpVarbind getNextVarbind(LxSnmpVarbind vb);


        /*****************************************************************************
         * Apply the passed varbind to a mib object identified by it's contained,
         * unique object id.
         * 
         * @param vb varbind containing target mib object  id and the value to set it 
         * to.
         * 
         * @return flag indicating if operation was successful.
         ******************************************************************************/
        public boolean setVarbindValue(LxSnmpVarbind vb);


        /*****************************************************************************
         * This method provides a means for implementations to digest unit data.
         * 
         * @param init the identifier of the incoming data.
         * @param data the incoming data.
         * @param unitRef a reference to the unit the data belongs to.
         * 
         * @return a vector of results produced from the data.
         ******************************************************************************/
        public Vector processData(final LxDeviceDataId init, 
                        final LxiDeviceData data, LxManagedDevice unitRef);
}
