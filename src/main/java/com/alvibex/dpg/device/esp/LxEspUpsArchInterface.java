/*
 * Extends the ESP interface so that, after each successful cache refresh, the 16-bit word in cache
 * bytes 2..3 is split into three 4-bit flag groups for input, output and bypass. The three
 * get*VoltageType methods use the matching group to map the _ax, _bx or _cx id to the _ab, _bc or
 * _ca id when both bits of 0xC are set, and to the _an, _bn or _cn id otherwise. Any other id, and
 * every id while the cache is null, is returned unchanged.
 */
package com.alvibex.dpg.device.esp;

import com.alvibex.dpg.device.LxDeviceDataId;

public class LxEspUpsArchInterface extends LxEspInterface
{
  /**
   * Each holds one 4-bit group of the word in cache bytes 2..3; they stay 0 until updateCache
   * succeeds, and a failed refresh keeps the previous values.
   */
  private int m_inputFlags;
  private int m_outputFlags;
  private int m_bypassFlags;

  protected boolean updateCache(LxEspDriver driver)
  {
    boolean retVal = super.updateCache(driver);

    if (true == retVal)
    {
      // Bytes are masked with 0xFF so that values of 0x80 or above are read as unsigned;
      // e.g. 0x01, 0xC5 gives 0x1C5.
      int upsArch = ( ((int)(m_cache[2]) & 0xFF) * 256) + ((int)(m_cache[3]) & 0xFF);

      // Continuing the 0x1C5 example: input flags 0x5, output 0xC, bypass 0x1; the top four bits
      // are dropped.
      m_inputFlags  = upsArch & 0x000F;
      m_outputFlags = (upsArch & 0x00F0) >> 4;
      m_bypassFlags = (upsArch & 0x0F00) >> 8;
    }

    return retVal;
  }

  protected int getInterFaceID()
  {
    return -120;
  }

  protected LxDeviceDataId getInputVoltageType(LxDeviceDataId phaseVolts)
  {
    LxDeviceDataId retVal = phaseVolts;

    // With no cache the id is returned unchanged; otherwise phaseVolts must be non-null, since
    // equals is called on it.
    if (null != m_cache)
    {
      if (phaseVolts.equals(LxDeviceDataId.val_InpVoltsRMS_ax))
      {
        // Both bits 0x8 and 0x4 must be set: input flags 0x5 give 0x4 and select _an, while 0xC or
        // 0xF select _ab.
        if (0xC == (m_inputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_ab;
        }
        else
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_an;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_InpVoltsRMS_bx))
      {
        if (0xC == (m_inputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_bc;
        }
        else
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_bn;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_InpVoltsRMS_cx))
      {
        if (0xC == (m_inputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_ca;
        }
        else
        {
          retVal = LxDeviceDataId.val_InpVoltsRMS_cn;
        }
      }
    }

    return retVal;
  }

  protected LxDeviceDataId getOutputVoltageType(LxDeviceDataId phaseVolts)
  {
    LxDeviceDataId retVal = phaseVolts;

    if (null != m_cache)
    {
      if (phaseVolts.equals(LxDeviceDataId.val_OutVoltsRMS_ax))
      {
        // Same test on the output group; output flags 0xC select _ab.
        if (0xC == (m_outputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_ab;
        }
        else
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_an;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_OutVoltsRMS_bx))
      {
        if (0xC == (m_outputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_bc;
        }
        else
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_bn;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_OutVoltsRMS_cx))
      {
        if (0xC == (m_outputFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_ca;
        }
        else
        {
          retVal = LxDeviceDataId.val_OutVoltsRMS_cn;
        }
      }
    }

    return retVal;
  }

  protected LxDeviceDataId getBypassVoltageType(LxDeviceDataId phaseVolts)
  {
    LxDeviceDataId retVal = phaseVolts;

    if (null != m_cache)
    {
      if (phaseVolts.equals(LxDeviceDataId.val_SBSVoltsInpRMS_ax))
      {
        // Same test on the bypass group; bypass flags 0x1 give 0 and select _an.
        if (0xC == (m_bypassFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_ab;
        }
        else
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_an;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_SBSVoltsInpRMS_bx))
      {
        if (0xC == (m_bypassFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_bc;
        }
        else
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_bn;
        }
      }
      else if (phaseVolts.equals(LxDeviceDataId.val_SBSVoltsInpRMS_cx))
      {
        if (0xC == (m_bypassFlags & 0xC))
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_ca;
        }
        else
        {
          retVal = LxDeviceDataId.val_SBSVoltsInpRMS_cn;
        }
      }
    }

    return retVal;
  }
}
