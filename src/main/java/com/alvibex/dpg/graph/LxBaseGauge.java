/*
 * An abstract Swing panel that holds a gauge's range, current value, tick spacing, caption,
 * colours, fonts and label units; subclasses draw it in drawMeter, which paint calls. Each
 * property setter stores its field and repaints, and the setters for tick, value, minimum,
 * maximum, value colour, caption and integer labels also fire a property change under the matching
 * name constant. writeConfiguration and readConfiguration save and restore a subset of these
 * properties as named entries, and readConfiguration restores the range before the value so that
 * the value is clamped against the restored bounds. The nested LxScalablePlane maps integer
 * coordinates from a source size to a target size.
 */
package com.alvibex.dpg.graph;

import com.alvibex.dpg.beans.LxiValidatingBean;
import com.alvibex.dpg.storedInfo.LxExternalizableUtility;
import com.alvibex.dpg.storedInfo.LxiExternalizable;
import com.alvibex.dpg.storedInfo.LxiStoredInfoReader;
import com.alvibex.dpg.storedInfo.LxiStoredInfoWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

import javax.swing.JPanel;

public abstract class LxBaseGauge extends JPanel
   implements LxiValidatingBean, LxiExternalizable
{
   /**
    * Starts at 1 and is only read and written through getPFVersion and setPFVersion.
    */
   private int m_persistedFormatVersion = 1;

   ///////////////////////////////////////////////////////////////
   ///////////////////////// Properties //////////////////////////
   ///////////////////////////////////////////////////////////////
   public final static String MIN_PROPNAME            = "minimum";
   /**
    * These names serve both as bound-property names in firePropertyChange and as keys in
    * writeConfiguration and readConfiguration, so changing one also changes the key that stored
    * configurations are read from.
    */
   public final static String MAX_PROPNAME            = "maximum";
   public final static String VALUECOLOR_PROPNAME     = "valueColor";
   public final static String CAPTION_PROPNAME        = "caption";
   public final static String TICK_PROPNAME           = "tick";
   public final static String INTEGER_LABELS_PROPNAME = "integerLabels";
   public final static String VALUE_PROPNAME          = "value";

   // Instance range and scale parameters.
   protected volatile double m_lowestValue;
   /**
    * Although the constructor parameter is called range, this field holds the absolute upper
    * bound, not a span above the minimum.
    */
   protected volatile double m_highestValue;
   protected volatile double m_scaleGrad; // Tick spacing
   /**
    * Only setValue clamps this into [m_lowestValue, m_highestValue]; the constructor stores it as
    * given, and setMinimum or setMaximum leave an existing value untouched.
    */
   protected volatile double m_value;

   private Font m_captionFont;
   private Font m_numbersFont;

   protected String m_caption           = null;  // Caption text.
   /**
    * A null value makes getPanelColor fall back to the inherited JPanel background.
    */
   private Color m_panelColor           = null;  // Background color.
   protected Color m_foregroundColor    = Color.black;
   protected Color m_valueColor         = Color.black;  // Indicator color.
   protected boolean m_useIntegers      = false; // Make tick labels whole numbers.
   protected String m_units             = "";

   /**
    * The name of the Gauge.
    */
   private String m_name;

   /**
    * All four arguments are stored as given, without ordering checks or clamping.
    */
   public LxBaseGauge(double minimum, double range, double tick, double value)
   {
      super();

      // Store instance properties.
      m_lowestValue  = minimum;
      m_highestValue = range;
      m_scaleGrad    = tick;
      m_value        = value;

      m_captionFont = new Font("SansSerif", Font.PLAIN, 15);
      m_numbersFont = new Font("SansSerif", Font.PLAIN, 10);
   } // LxBaseGauge(double, double, double, double)

   public LxBaseGauge()
   {
      // Defaults to a 0 to 100 range with tick 100, which gives a single gradation spanning the
      // whole scale, and a value of 0.
      this(0d, 100d, 100d, 0d);
   } // LxBaseGauge()

   public void setTick(double tick)
   {
      Double oldTick = new Double(m_scaleGrad);
      m_scaleGrad = tick;
      firePropertyChange(TICK_PROPNAME, oldTick, new Double(m_scaleGrad));
      repaint();
   } // setTick(double)

   public final double getTick()
   {
      return m_scaleGrad;
   } // getTick()

   public final double getValue()
   {
      return m_value;
   } // getValue()

   /**
    * Example: with minimum 0 and maximum 100, setValue(150) stores 100 and the event reports the
    * old value and 100; the Swing property support sends no event when the old and new values are
    * equal.
    */
   public final synchronized void setValue(double value)
   {
      Double oldValue = new Double(m_value);
      m_value = value;

      // Clamp the value into the gauge range.
      if (m_value < m_lowestValue)
         m_value = m_lowestValue;

      // The maximum is checked after the minimum, so if minimum exceeds maximum the value ends at
      // the maximum: with bounds 10 and 5, a value of 3 becomes 10 and then 5.
      if (m_value > m_highestValue)
         m_value = m_highestValue;

      firePropertyChange(VALUE_PROPNAME, oldValue, new Double(m_value));

      repaint();
   } // setValue(double)

   public final double getMinimum()
   {
      return m_lowestValue;
   } // getMinimum()

   public final double getMaximum()
   {
      return m_highestValue;
   } // getMaximum()

   /**
    * Neither setMaximum nor setMinimum checks the new bound against the other bound.
    */
   public final void setMaximum(double max)
   {
      Double oldValue = new Double(m_highestValue);
      m_highestValue = max;
      firePropertyChange(MAX_PROPNAME, oldValue, new Double(m_highestValue));
      repaint();
   } // setMaximum(double)

   public final void setMinimum(double min)
   {
      Double oldValue = new Double(m_lowestValue);
      m_lowestValue = min;
      firePropertyChange(MIN_PROPNAME, oldValue, new Double(m_lowestValue));
      repaint();
   } // setMinimum(double)

   public final void setPanelColor(Color panelColor)
   {
      m_panelColor = panelColor;
      repaint();
   } // setPanelColor(Color)

   public final Color getPanelColor()
   {
      // If we have not set the panel color, 
      // use that from our ancestor class.
      if (m_panelColor == null)
         return super.getBackground();
      else
         return m_panelColor;
   } // getPanelColor()

   public void setForegroundColor(Color foregroundColor)
   {
      m_foregroundColor = foregroundColor;
      repaint();
   } // setForegroundColor(Color)

   public final Color getForegroundColor()
   {
      return m_foregroundColor;
   } // getForegroundColor()

   public void setValueColor(Color valueColor)
   {
      Color oldColor = m_valueColor;
      m_valueColor = valueColor;
      firePropertyChange(VALUECOLOR_PROPNAME, oldColor, m_valueColor);

      repaint();
   } // setValueColor(Color)

   public final Color getValueColor()
   {
      return m_valueColor;
   } // getValueColor()

   public final void setCaption(String caption)
   {
      String oldCaption = m_caption;
      m_caption = caption;
      firePropertyChange(CAPTION_PROPNAME, oldCaption, m_caption);

      repaint();
   } // setCaption(String)

   public final String getCaption()
   {
      return m_caption;
   } // getCaption()

   public final Font getCaptionFont()
   {
      return m_captionFont;
   } // getCaptionFont()

   public void setCaptionFont(Font captionFont)
   {
      m_captionFont = captionFont;
      repaint();
   } // setCaptionFont(Font)

   public final Font getNumbersFont()
   {
      return m_numbersFont;
   } // getNumbersFont()

   public void setNumbersFont(Font numbersFont)
   {
      m_numbersFont = numbersFont;
      repaint();
   } // setNumbersFont(Font)

   public void setIntegerLabels(boolean integerLabels)
   {
      Boolean oldValue = new Boolean(m_useIntegers);
      m_useIntegers = integerLabels;
      firePropertyChange(
         INTEGER_LABELS_PROPNAME, 
         oldValue, 
         new Boolean(m_useIntegers));
      repaint(); 
   } // setIntegerLabels(boolean)

   public boolean isIntegerLabels()
   {
      return m_useIntegers;
   } // isIntegerLabels()

   public final String getUnits()
   {
      return m_units;
   } // getUnits()

   /**
    * Unlike the other setters, this neither fires an event nor repaints, so new units appear only
    * on the next repaint.
    */
   public void setUnits(String units)
   {
      m_units = units;
   } // setUnits()

   /**
    * With integer labels, the long cast truncates toward zero: 12.7 with units "V" gives "12V",
    * and -3.9 gives "-3V". Without them, Double.toString gives "12.7V", and 5.0 gives "5.0V". Null
    * units append the text "null".
    */
   protected final String makeLabelText(final double num)
   {
      StringBuffer numBuffer = new StringBuffer();
      numBuffer.append(isIntegerLabels() ? Long.toString((long)num) : Double.toString(num));
      numBuffer.append(getUnits());
      return numBuffer.toString();
   } // makeLabelText(double)

   /**
    * Paint the gauge.
    */
   public synchronized void paint(Graphics g)
   {
      // paint does not call super.paint, so no background, border or child components are painted
      // by JPanel; drawMeter must draw everything and runs while the instance lock is held.
      drawMeter(g);
   } // paint(Graphics)

   public void update(Graphics g)
   {
      paint(g);
   } // update(Graphics)

   /**
    * Subclasses render the entire gauge here, using the range, value and colour fields and
    * makeLabelText for scale labels.
    */
   protected abstract void drawMeter(final Graphics g);

   /**
    * Pure red has getRGB 0xFFFF0000; masking off the alpha leaves 0xFF0000, which is written as
    * "ff0000". Leading zeros are dropped, so pure blue is written as "ff", and readColor still
    * parses that back to 0x0000FF.
    */
   protected void writeColor(
      LxiStoredInfoWriter obj, 
      String name, 
      Color value)
      throws IOException
   {
      // Stored as a hex RGB string without the alpha component.
      obj.setValue(
         name,
         Integer.toHexString(value.getRGB() & 0x00FFFFFF));
   } // writeColor(LxiStoredInfoWriter, String, Color)

   protected Color readColor(
      LxiStoredInfoReader reader, 
      String name)
      throws ObjectStreamException, PropertyVetoException
   {
      // The hex text is parsed as an RGB integer, and the Color(int) constructor always yields a
      // fully opaque colour, so any alpha in the saved colour is lost.
      return new Color(
         Integer.parseInt(
            reader.getStringValue(name),
            16));
   } // readColor(LxiStoredInfoReader, String)

   public final int getPFVersion()
   {
      return m_persistedFormatVersion;
   } // getPFVersion()

   /**
    * Declares PropertyVetoException, but this implementation stores the version without vetoing.
    */
   public void setPFVersion(final int persistedFormatVersion)
      throws PropertyVetoException
   {
      m_persistedFormatVersion = persistedFormatVersion;
   } // setPFVersion(int)

   /**
    * Only the minimum, maximum, value, tick, caption, integer-label flag and value colour are
    * written; the panel and foreground colours, fonts, units and name are not stored.
    */
   public void writeConfiguration(final LxiStoredInfoWriter writer)
      throws IOException
   {
      writer.setValue(LxBaseGauge.MIN_PROPNAME, Double.toString(getMinimum()));
      writer.setValue(LxBaseGauge.MAX_PROPNAME, Double.toString(getMaximum()));
      writer.setValue(LxBaseGauge.VALUE_PROPNAME, Double.toString(getValue()));
      writer.setValue(LxBaseGauge.TICK_PROPNAME, Double.toString(getTick()));
      writer.setValue(LxBaseGauge.CAPTION_PROPNAME, getCaption());
      // The flag is stored as 1 or 0, and readConfiguration treats any value other than 1 as
      // false.
      writer.setValue(LxBaseGauge.INTEGER_LABELS_PROPNAME, isIntegerLabels() ? 1 : 0);
      writeColor(writer, LxBaseGauge.VALUECOLOR_PROPNAME, getValueColor());
   } // writeConfiguration(final LxiStoredInfoWriter)

   public void readConfiguration(final LxiStoredInfoReader reader)
      throws ObjectStreamException, PropertyVetoException
   {
      // The range must be restored before the value: with an old range of 0 to 100 and a saved
      // maximum of 200, restoring a saved value of 150 first would clamp it to 100.
      this.setMinimum((new Double(reader.getStringValue(LxBaseGauge.MIN_PROPNAME))).doubleValue());
      this.setMaximum((new Double(reader.getStringValue(LxBaseGauge.MAX_PROPNAME))).doubleValue());
      this.setTick((new Double(reader.getStringValue(LxBaseGauge.TICK_PROPNAME))).doubleValue());
      this.setValue((new Double(reader.getStringValue(LxBaseGauge.VALUE_PROPNAME))).doubleValue());
      this.setValueColor(readColor(reader, LxBaseGauge.VALUECOLOR_PROPNAME));
      this.setCaption(reader.getStringValue(LxBaseGauge.CAPTION_PROPNAME));
      this.setIntegerLabels(reader.getIntValue(LxBaseGauge.INTEGER_LABELS_PROPNAME) == 1);
   } // readConfiguration(final LxiStoredInfoReader)

   /////////////////////////////////////////////////////////////
   ////////////////////// Externalizable ///////////////////////
   /////////////////////////////////////////////////////////////
   public final void writeExternal(ObjectOutput out)
      throws IOException
   {
      // Both externalization methods are final and hand this gauge to LxExternalizableUtility,
      // which does the actual stream work.
      LxExternalizableUtility.writeExternal(this, out);
   } // writeExternal(ObjectOutput)

   public final void readExternal(ObjectInput in)
      throws IOException, ClassNotFoundException
   {
      LxExternalizableUtility.readExternal(this, in);
   } // readExternal(ObjectInput)

   /**
    * Exposes the vetoable change notification publicly.
    */
   public void fireVetoableChange(String propertyName, Object oldValue, Object newValue)
      throws PropertyVetoException
   {
      // Widens the inherited protected method to public so that code outside the component
      // hierarchy can raise a vetoable change for this gauge.
      super.fireVetoableChange(propertyName, oldValue, newValue);
   } // fireVetoableChange(String, Object, Object)

   /////////////////////////////////////////////////////////////
   /////////////////////// Nested Classes //////////////////////
   /////////////////////////////////////////////////////////////
   final class LxScalablePlane implements Cloneable
   {
      /**
       * Converts coordinates by the ratio of target size to source size. Example: a source of 200
       * by 100 and a target of 400 by 50 give x_scale 2.0 and y_scale 0.5, so x(10) is 20 and
       * y(10) is 5.
       */
      private final double x_scale;
      private final double y_scale;
      private final int x_origin;
      private final int y_origin;

      /**
       * Construct a dimensional scale converter.
       *
       * @param source_width The source window or system width to be scaled to
       * a destination width.
       *
       * @param source_height The source window or system height to be scaled to
       * a destination height.
       *
       * @param target_width The destination window width.
       *
       * @param target_height The destination window height.
       */
      public LxScalablePlane(
         int source_width, 
         int source_height,
         int target_width, 
         int target_height)
      {
         x_scale = (double)target_width / (double)source_width;
         y_scale = (double)target_height / (double)source_height;
         // A negative target size gives a negative scale, and the origin then moves to the source
         // edge so that the axis is mirrored: a source width of 200 and a target width of -200
         // give scale -1, and x(50) is 200 - 50 = 150.
         x_origin = x_scale < 0 ? source_width : 0;
         y_origin = y_scale < 0 ? source_height : 0;
      } // LxScalablePlane(int, int, int, int)

      public int x(int x)
      {
         // The int cast truncates toward zero after scaling: with scale 0.5, x(3) gives 1.
         return x_origin + (int)(x * x_scale);
      } // x(int)

      public int y(int y)
      {
         return y_origin + (int)(y * y_scale);
      } // y(int)
   } // LxScalablePlane
} // LxBaseGauge

// end of file
