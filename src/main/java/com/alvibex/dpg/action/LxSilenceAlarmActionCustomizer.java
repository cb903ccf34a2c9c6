/*
 * Builds the silence-alarm settings panel. The panel has no controls: when the device cannot
 * silence the alarm it shows a single explanatory label, and otherwise it stays empty.
 */
package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.LxMultiLineLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * LxSilenceAlarmActionCustomizer builds GUI for configuring
 * the silence alarm reaction.
 */
public class LxSilenceAlarmActionCustomizer extends LxBaseActionCustomizer
{
  /**
   * Shows an informational label when silencing the alarm is not supported.
   */
  protected void initialize()
  {
    super.initialize();
    setLayout(new GridBagLayout());

    final LxSilenceAlarmActionBean action =
            (LxSilenceAlarmActionBean) getObject();

    // The label is added only when the bean reports silencing as unsupported.
    if (!action.isSilenceAlarmSupported())
    {
      String descr =
              LxEventReactMgrResources.rb.getString(130);
      final LxMultiLineLabel description = new LxMultiLineLabel(descr, 40);

      // Weight 1 in both directions with NORTH anchoring keeps the label at the top and lets it
      // take all free space, padded by 20 on each side.
      GridBagConstraints elements = new GridBagConstraints();
      elements.anchor = GridBagConstraints.NORTH;
      elements.fill = GridBagConstraints.HORIZONTAL;
      elements.gridwidth = GridBagConstraints.REMAINDER;
      elements.weighty = 1;
      elements.weightx = 1;
      elements.insets = new Insets(20, 20, 20, 20);

      add(description, elements);
    }
  }
}
