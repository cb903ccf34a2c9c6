package com.alvibex.dpg.device.ups;

import com.alvibex.dpg.log.LxLogMgr;
import com.alvibex.dpg.publish.LxBroker;
import com.alvibex.dpg.publish.LxServiceId;
import com.alvibex.dpg.publish.LxServiceInvocationRequest;
import com.alvibex.dpg.publish.LxServiceInvocationResult;
import com.alvibex.dpg.publish.LxiServiceExecutionMgr;

import java.io.Serializable;

/**
 * LxBasicUpsCommands is a class that executes all the basic commands associated with a
 * UPS and returns the result of the commands to the caller.
 */
public final class LxBasicUpsCommands
{
    /**
     * Class constructor. Private since <code>LxBasicUpsCommands</code> is a stateless service.
     */
    private LxBasicUpsCommands()
    {
        // do nothing -- prevent outside instantiation
    }

    /**
     * Executes the UPS command devTest as a battery test by invoking the associated
     * data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     * @param duration unused
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doBatteryTest(String host, String deviceId, int duration)
    {
        // These methods share one pattern. A null deviceId or an unknown service returns false
        // without calling the service, and only a non-null result whose return value is 0 returns
        // true.
        Integer retval;
        boolean success = false;
        
        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        // doUpsTest looks up the same devTest service; the two methods differ only in the fixed
        // arguments they pass.
        serviceId = mgr.findServiceId("devTest", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devTest on host: " + host,
                "LxBasicUpsCommands.doBatteryTest");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        Serializable args[] = new Serializable[3];
        args[0] = deviceId;
        // The fixed values 1 and 2 are sent in place of duration, so the duration argument has no
        // effect on the request.
        args[1] = new Integer(1);
        args[2] = new Integer(2);
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            // Waits up to 120000 ms, that is 2 minutes, for the service. A timeout or any other
            // exception, including a ClassCastException when the return value is not an Integer,
            // is caught below and gives false.
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            // A non-Integer return value throws ClassCastException, which the catch below turns
            // into false.
            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doBatteryTest");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (retval.intValue() == 0);

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doBatteryTest",
                null,
                ex);

            return false;
        }

        // Reached only when the return value is null, and success is still false at that point.
        return success;
    }

    /**
     * Executes the UPS command devOutPutOff by invoking the associated data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     * @param finalShutdown seconds to wait before the final shutdown occurs.
     * @param maxWaitTime maximum amount of time to wait before shutdown occurs
     *
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doOutputOff(String host, String deviceId, int finalShutdown, int maxWaitTime)
    {
        Integer retval;
        boolean success = false;
        
        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        serviceId = mgr.findServiceId("devOutPutOff", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devOutPutOff on host: " + host,
                "LxBasicUpsCommands.doOutputOff");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        Serializable args[] = new Serializable[3];
        args[0] = deviceId;
        // finalShutdown and maxWaitTime are boxed and sent unchecked, so negative values reach the
        // service as they are.
        args[1] = new Integer(finalShutdown);
        args[2] = new Integer(maxWaitTime);
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doOutputOff");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (retval.intValue() == 0);

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doOutputOff",
                null,
                ex);

            return false;
        }

        return success;
    }

    /**
     * Executes the UPS command devOutPutOn by invoking the associated data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     * @param delay delay passed to the service
     *
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doOutputOn(String host, String deviceId, int delay)
    {
        Integer retval;
        boolean success = false;

        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        serviceId = mgr.findServiceId("devOutPutOn", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devOutPutOn on host: " + host,
                "LxBasicUpsCommands.doOutputOn");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        Serializable args[] = new Serializable[2];
        args[0] = deviceId;
        // delay is sent unchecked as the only argument after deviceId.
        args[1] = new Integer(delay);
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doOutputOn");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (retval.intValue() == 0);

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doOutputOn",
                null,
                ex);

            return false;
        }

        return success;
    }

    /**
     * Executes the UPS command devShutdown by invoking the associated data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     * @param finalShutdown seconds to wait before the final shutdown occurs.
     *
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doShutdown(String host, String deviceId, int finalShutdown)
    {
        Integer retval;
        boolean success = false;
        
        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        serviceId = mgr.findServiceId("devShutdown", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devShutdown on host: " + host,
                "LxBasicUpsCommands.doShutdown");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        Serializable args[] = new Serializable[2];
        args[0] = deviceId;
        // Sends finalShutdown unchecked; unlike doOutputOff, no maximum wait time is sent.
        args[1] = new Integer(finalShutdown);
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doShutdown");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (retval.intValue() == 0);

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doShutdown",
                null,
                ex);

            return false;
        }

        return success;
    }

    /**
     * Executes the UPS command devSilence by invoking the associated data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     *
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doSilence(String host, String deviceId)
    {
        Integer retval;
        boolean success = false;
        
        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        serviceId = mgr.findServiceId("devSilence", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devSilence on host: " + host,
                "LxBasicUpsCommands.doSilence");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        // devSilence takes only the device ID.
        Serializable args[] = new Serializable[1];
        args[0] = deviceId;
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doSilence");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (0 == retval.intValue() );

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doSilence",
                null,
                ex);

            return false;
        }

        return success;
    }

    /**
     * Executes the UPS command devTest as a UPS test by invoking the associated
     * data management service.
     *
     * @param host The name of the DPG device supporting this device being polled.
     * @param deviceId The unique ID of the device being polled.
     * @param delay unused
     * @return true if the command is successfully sent to the data manager,
     * otherwise false.
     */
    public static boolean doUpsTest(String host, String deviceId, int delay)
    {
        Integer retval;
        boolean success = false;
        
        if (deviceId == null)
        {
            return false;
        }

        // Invoke the service --
        LxiServiceExecutionMgr mgr = LxBroker.getServiceExecutionMgr();
        LxServiceId serviceId[];
        LxServiceId realId;
        LxServiceInvocationRequest request;
        LxServiceInvocationResult result;

        serviceId = mgr.findServiceId("devTest", host);

        if (serviceId == null || serviceId.length <= 0)
        {
            LxLogMgr.logError(
                "ERROR: Unable to find service ID for service: devTest on host: " + host,
                "LxBasicUpsCommands.doUpsTest");

            return false;
        }

        // Use the first matching service ID.
        realId = serviceId[0];

        Serializable args[] = new Serializable[3];
        args[0] = deviceId;
        // The fixed values 2 and 2 are sent in place of delay. The first one, 2, is the only
        // argument that differs from the 1 used in doBatteryTest.
        args[1] = new Integer(2);
        args[2] = new Integer(2);
        request = new LxServiceInvocationRequest(realId, args);

        try
        {
            result = mgr.invokeService(request, 120000L).getResult();

            if (result == null)
            {
                return false;
            }

            retval = (Integer) result.getReturnValue();

            LxLogMgr.log(
                "Device command pubdef: " + request.toString() + " Result: " + retval,
                    "LxBasicUpsCommands.doUpsTest");

            if (retval != null)
            {
                // Return zero (0) indicates that the service was executed successfully.
                success = (retval.intValue() == 0);

                return success;
            }
        }
        catch (Exception ex)
        {
            LxLogMgr.logError("Device command invocation failed.",
                "LxBasicUpsCommands.doUpsTest",
                null,
                ex);

            return false;
        }

        return success;
    }
}
