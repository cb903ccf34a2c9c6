/*
 * Builds the two Swing panels of the daily schedule's customizer. One edits the bean's maximum
 * repetitions: 0 means unlimited, otherwise the count comes from a spinner field. The other maps a
 * fixed list of one-to-seven-day choices to the interval property in minutes. Both panels take
 * their initial state from the bean's current values. Both send user changes through
 * performConditionalUpdate, inherited from LxSingleShotScheduleCustomizer.
 */
package com.alvibex.dpg.schedule;

import com.alvibex.dpg.i18n.LxScheduleResources;
import com.alvibex.dpg.swing.LxJTextFieldInt;
import com.alvibex.dpg.swing.event.LxDocumentAdapter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;

//---------------------------------------------------------------------------------------------
public class LxDailyScheduleCustomizer extends LxSingleShotScheduleCustomizer
{
  /**Semantics associated with this customizer's scheduling capabilities with regards to
   * <br>- the {@link LxBaseSchedule#MAX_REPETITIONS_PROPNAME MaxRepetitions} property.*/
  //-------------------------------------------------------------------------------------------
  protected final JComponent buildRepitionButtonPanel()
  {
    final String everyDayString= LxScheduleResources.rb.getString(1);
    final String limitedCountString= LxScheduleResources.rb.getString(2);
    final JPanel bar=new JPanel(new GridBagLayout());
    final LxBaseSchedule b=getBean();
    final GridBagConstraints contraint=new GridBagConstraints();
    final LxJTextFieldInt repitionsAmount=new LxJTextFieldInt(1,12);
    // An unlimited schedule stores 0 repetitions, so the field shows at least 1. The field is
    // enabled only while the limited choice applies.
    repitionsAmount.setText(Math.max(1,b.getMaxRepitions()));
    repitionsAmount.setAllowZero(false);
    repitionsAmount.setEnabled(b.isRepitionLimited());
    repitionsAmount.addSpinner();

    //------------Choices
    final JRadioButton everyDayButton=new JRadioButton(everyDayString);
    final JRadioButton limitedCountButton=new JRadioButton(limitedCountString);
    ButtonGroup g=new ButtonGroup();
    g.add(everyDayButton);
    g.add(limitedCountButton);
    // Reads the buttons rather than the event, so the document listener can call it with a null
    // event. It sends 0 for every-day because isRepitionLimited needs a count above 0.
    ItemListener l=new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        Integer i= everyDayButton.isSelected()?
          new Integer(0):
          repitionsAmount.getInteger();
        performConditionalUpdate(LxBaseSchedule.MAX_REPETITIONS_PROPNAME,i);
        repitionsAmount.setEnabled(!everyDayButton.isSelected());
      }
    };
    // Only everyDayButton has the listener. In a ButtonGroup, selecting either button toggles
    // everyDayButton, which fires it. The listener is added before the initial selection, so
    // selecting everyDayButton on the next line already runs it once.
    everyDayButton.addItemListener(l);
    everyDayButton.setSelected(!b.isRepitionLimited());
    limitedCountButton.setSelected(b.isRepitionLimited());
    LxDocumentAdapter a=new LxDocumentAdapter()
    {public void documentChanged(DocumentEvent e){l.itemStateChanged(null);}};
    // Each edit to the count resends the currently chosen value to the bean.
    repitionsAmount.getDocument().addDocumentListener(a);
    //Build the layout
    contraint.fill= GridBagConstraints.HORIZONTAL;
    contraint.gridwidth= GridBagConstraints.REMAINDER;
    contraint.weightx=1d;
    bar.add(everyDayButton,contraint);
    // RELATIVE keeps the limited button and the count field on one row, with the field anchored
    // east.
    contraint.gridwidth= GridBagConstraints.RELATIVE;
    bar.add(limitedCountButton,contraint);
    contraint.gridwidth= GridBagConstraints.REMAINDER;
    contraint.anchor= GridBagConstraints.EAST;
    bar.add(repitionsAmount,contraint);
    return bar;
  }

  /**-------------------------------------------------------------------
   * Builds the panel for choosing the day interval of the schedule.
   * @return a panel holding the interval combo box*/
  //-------------------------------------------------------------------
  protected final JComponent buildRepitionChoice()
  {
    String text= LxScheduleResources.rb.getString(3);
    JPanel p=new JPanel(new GridBagLayout());
    //--Creat the combobox
    final LxDailySchedule s=(LxDailySchedule)getBean();
    // Interval choices in minutes, one to seven days, matched by index to the seven labels below.
    final int[] times= {LxDailySchedule.ONE_DAY,LxDailySchedule.ONE_DAY*2,LxDailySchedule.ONE_DAY*3,LxDailySchedule.ONE_DAY*4,LxDailySchedule.ONE_DAY*5,LxDailySchedule.ONE_DAY*6,LxDailySchedule.ONE_DAY*7};
    String[] label= {
        LxScheduleResources.rb.getString(4),
        LxScheduleResources.rb.getString(5),
        LxScheduleResources.rb.getString(6),
        LxScheduleResources.rb.getString(7),
        LxScheduleResources.rb.getString(8),
        LxScheduleResources.rb.getString(9),
        LxScheduleResources.rb.getString(10)};
      final JComboBox freq=new JComboBox(label);
      freq.setEditable(false);
      int currentTimeInterval= s.getInterval();
      int nearestTimeIndex=0;
      //Get the best start
      for (int i=0;i<times.length;i++)
      {
        if (times[i]>=currentTimeInterval)
        {nearestTimeIndex=i; break;}
      }
      freq.setSelectedIndex(nearestTimeIndex);
      freq.addItemListener(
      new ItemListener()
      {
        public void itemStateChanged(ItemEvent e)
        {
          int i=freq.getSelectedIndex();
          // getSelectedIndex returns -1 when nothing is selected.
          if (i>=0)
            performConditionalUpdate(LxDailySchedule.DAY_INTERVAL_PROPNAME, new Integer(times[i]));
        }
      });
      GridBagConstraints c=new GridBagConstraints();
      c.fill= GridBagConstraints.NONE;
      c.anchor= GridBagConstraints.WEST;
      c.gridwidth=GridBagConstraints.RELATIVE;
      c.weightx=0;
      p.add(new JLabel(text),c);
      c.gridwidth=GridBagConstraints.REMAINDER;
      c.weightx=1;
      p.add(freq,c);
      p.setBorder(BorderFactory.createTitledBorder(LxScheduleResources.rb.getString(11)));
    return p;
  }
  //-------------------------------------------------------------------
}
