package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;
import com.alvibex.dpg.device.LxiDeviceData;

import java.util.Enumeration;

/**
 * ESP's basic data type is a byte and hierarchy is formed with interfaces/objects.
 * An interface contains a number of pieces of data, called objects, and each object can
 * consist of more than one byte.
 *
 * @see LxEspInterface
 *
 */
public abstract class LxEspObjectDef {
    public static final int UNIMPLEMENTED = 0;
    public static final int READONLY      = 1;
    public static final int WRITEONLY     = 2;
    public static final int READWRITE     = 3;
    public static final int EXECUTABLE    = 7;

    public abstract int getVersion();
    public abstract int getIId();
    public abstract int getPollWeight();
    public abstract LxDeviceDataId getDid();

    public abstract Enumeration getObjectDefs();
    /**
     * Decodes this object's value from the interface cache, so the cache must hold its words
     * first.
     */
    public abstract LxiDeviceData getData(LxEspInterface lxeespi);
    /**
     * Offset and length count 16-bit words within the interface, not bytes.
     */
    public abstract int getOffset();
    public abstract int getLength();
    public abstract LxiEspObjectType getObjectType();
}
