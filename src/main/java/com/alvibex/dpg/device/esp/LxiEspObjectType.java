/*
 * Decodes the value at an ESP interface offset and length into device data.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxiDeviceData;

public interface LxiEspObjectType
{
	LxiDeviceData getData(LxEspInterface lei, int offset, int length);
}
