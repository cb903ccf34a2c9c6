package com.alvibex.dpg.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.MessageFormat;

////////////////////////////////////////////////////////////////////////////////
/**
   Displays a horizontal bar gauge with the caption to the right of the bar.

   <br><br>* When there's insufficient height, the display elements are reduced
   in the following order: the bar border is dropped, the tick marks are drawn
   across the bar instead of below it, the space between the ticks and the value
   labels is dropped, and finally the value labels are dropped.
*/

public class LxHorizontalBarGauge extends LxBaseGauge
{
   ////////////////////////////////////////////////////////////////////////////////
   /****************************************************************************/
	public LxHorizontalBarGauge()
	{
		super();

      setValueColor( Color.red );

      setMinimumSize( new Dimension( 100, 23 ) );
      // The preferred size starts out equal to the minimum, so layouts give the gauge no more than
      // 100x23 unless it is resized.
      setPreferredSize( getMinimumSize() );
	}

   ////////////////////////////////////////////////////////////////////////////////
   /**
      Convenience constructor for giving values to most of the parameters.
      @param low   See lowestValue.
      @param hi    See highestValue.
      @param val   See value.
      @param grad  See getScaleGrad().
   */
   /****************************************************************************/
   public LxHorizontalBarGauge( double low, double hi, double val, double grad )
   {
      super( low, hi, val, grad );

      setValueColor( Color.red );

      // Same sizing as the default constructor, so both constructors produce a gauge with the same
      // appearance.
      setMinimumSize( new Dimension( 100, 23 ) );
      setPreferredSize( getMinimumSize() );
   }

   ////////////////////////////////////////////////////////////////////////////////
   /**
      Sets whether the minimum bar height will be the only height used, even
      when extra space is available.

      @param useMinBarHeightOnly True to use the only minimum bar size with no
         larger sizes.  False to allow larger sizes when more space is available.
   */
   /****************************************************************************/
   public void setUseMinBarHeightOnly( boolean useMinBarHeightOnly )
   {
      // This only takes effect at the next paint; no repaint is requested here.
      m_useMinBarHeightOnly = useMinBarHeightOnly;
   }

   ////////////////////////////////////////////////////////////////////////////////
   /**
      Returns whether the minimum bar height will be the only height used, even
      when extra space is available.

      @return If true, the minimum bar height will be the only height used, even
         when extra space is available.  If false, the extra space will be
         claimed such that the graphic elements are as large as they can be
         without overlapping.
   */
   /****************************************************************************/
   public boolean getUseMinBarHeightOnly()
   {
      return( m_useMinBarHeightOnly );
   }

   ////////////////////////////////////////////////////////////////////
   /**
      Does the actual painting of the meter.
      @param g The graphics context to use for painting.
   */
   ////////////////////////////////////////////////////////////////////

   protected void drawMeter( Graphics g )
   {
      int yOffset = 0;
      int xOffset = 0;

      // Using min and max lets lowestValue be larger than highestValue; the bar always fills from
      // the smaller end.
      double min = Math.min( m_lowestValue, m_highestValue );
      double max = Math.max( m_lowestValue, m_highestValue );

      //If the value outside the range, adjust it before painting.
      double value = Math.min( Math.max( m_value, min ), max );

      int     i;               //Loop index.
      String  text;            //A place to put text temporarily.

      boolean showLabels = true;
      boolean ticksBelowBar = true;
      boolean showBorder = true;
      boolean labelSpacing = true;

      int compAvailWidth = getBounds().width;
      int compAvailHeight = getBounds().height;

      // Only the ascent is used, so descenders on the numbers font are not counted in the height
      // budget.
      int labelHeight = getFontMetrics( getNumbersFont() ).getAscent();
      int captionHeight = getFontMetrics( getCaptionFont() ).getAscent();

      compAvailWidth += xOffset;
      compAvailHeight += yOffset;

      // Caption:
      g.setFont( getCaptionFont() );

      int drawCaptionWidth = 0;

      String captionText = "";

      if ( null != m_caption )
      {
         captionText = MessageFormat.format( m_caption, new Object[] { makeLabelText( m_value ) } );
         drawCaptionWidth = g.getFontMetrics().stringWidth( captionText );
      }

      // At least 24 pixels are kept for the bar and its 2-pixel gap, so with a long caption the
      // caption is the part that shrinks. Example: width 100 and a caption 90 wide gives a caption
      // allowance of 76.
      if ( compAvailWidth < 22 + 2 + drawCaptionWidth )
      {
         drawCaptionWidth = compAvailWidth - 24;
      }

      int drawBarWidth = compAvailWidth;
      drawBarWidth -= drawCaptionWidth + 2;

      // Bar border:
      if ( compAvailHeight < 10 + labelHeight )
      {
         showBorder = false;

         // Tick marks below the bar:
         if ( compAvailHeight  < 8 + labelHeight )
         {
            ticksBelowBar = false;

            // Label spacing:
            if ( compAvailHeight < 5 + labelHeight )
            {
               labelSpacing = false;

               // Labels:
               if ( compAvailHeight < 3 + labelHeight )
               {
                  showLabels = false;
               }
            }
         }
      }

      int    drawBarHeight;

         drawBarHeight = compAvailHeight;

         // Three pixels is the floor for the bar height, both when the minimum is requested and
         // when the space left over is smaller than that.
         if ( ( m_useMinBarHeightOnly ) || ( drawBarHeight < 3 ) )
         {
            drawBarHeight = 3;
         }
         else
         {
            // These subtractions are the reverse of the labelsHeight sums below. The bar gets
            // whatever height the other visible elements leave. Example: height 40 with a label
            // ascent of 10 gives 40-2-3-2-10 = 23.
            if ( showBorder )
            {
               drawBarHeight -= 2;  // border
            }
            if ( ticksBelowBar )
            {
               drawBarHeight -= 3;  // ticks
            }
            if ( labelSpacing )
            {
               drawBarHeight -= 2;  // label spacing
            }
            if ( showLabels )
            {
               drawBarHeight -= labelHeight;
            }

            if ( drawBarHeight < 3 )
            {
               drawBarHeight = 3;
            }
         }

      // labelsHeight is the total stacked height of bar, border, ticks, spacing and labels. It is
      // used to center the whole stack vertically.
      int labelsHeight = drawBarHeight;
      if ( showBorder )
         labelsHeight += 2;  // border
      if ( ticksBelowBar )
         labelsHeight += 3;  // ticks
      if ( labelSpacing )
         labelsHeight += 2;  // label spacing
      if ( showLabels )
         labelsHeight += labelHeight;

      // The border pixels are added back after labelsHeight is computed, so drawRect below gets
      // the outer size.
      if ( showBorder )
         drawBarHeight += 2;  // border

      // This centers the bar plus caption horizontally. Because the bar width was derived from the
      // full width, startX normally comes out near zero.
      int startX = ( xOffset + compAvailWidth / 2 ) - ( ( drawBarWidth + 2 + drawCaptionWidth ) / 2 );
      int barCenterY = ( yOffset + compAvailHeight / 2 );

      int barStartY = barCenterY - ( labelsHeight / 2 );

      int bottomBarY = barStartY + drawBarHeight;

      //Fill in the component background.
      g.setColor( getPanelColor() );
      g.fillRect( 0, 0, getBounds().width, getBounds().height );

      // Bar border:
      g.setColor( m_barBackground );
      // drawRect covers width+1 by height+1 pixels, so the border extends one pixel beyond
      // drawBarWidth.
      g.drawRect( startX, barStartY, drawBarWidth, drawBarHeight );

      int cOffset = ( ( showBorder ) ? 1 : 0 );

      // Bar background:
      if ( showBorder )
         g.fillRect( startX + cOffset, barStartY + cOffset, drawBarWidth - cOffset, drawBarHeight - cOffset );
      else
         g.fillRect( startX,   barStartY,   drawBarWidth,   drawBarHeight );

      // Value:
      double valuePerPixel = drawBarWidth / (  max - min );
      // The value was already clamped to [min, max], so the fill never extends past the bar.
      // Example: range 0..100, bar 200 wide, value 25 gives 50 pixels.
      int valueWidth = (int)( ( value - min ) * valuePerPixel );

      // Value color:
      g.setColor( getValueColor() );

      if ( showBorder )
         g.fillRect( startX + cOffset, barStartY + cOffset, valueWidth, drawBarHeight - 2*cOffset );
      else
         g.fillRect( startX,   barStartY,   valueWidth,   drawBarHeight );

      g.setColor( getForegroundColor() );

      // Draw the labels for the value at either end and any interior.
      double scaleGrad = Math.abs( m_scaleGrad );

      g.setFont( getNumbersFont() );

      // A zero grad would never advance the loop, so the range is split into 4 steps instead.
      if ( 0. == scaleGrad )
      {
         // If grad not given - default to 4 divisions.
         scaleGrad = ( max - min ) / 4;
      }

      int tickBottom = bottomBarY;
      if ( !ticksBelowBar )
      {
         int tickTop = tickBottom - drawBarHeight;
      }

      int intLabelWidth;
      int labelX;

      i = 0;
      // Each tick value is computed as min + i*grad rather than by accumulation, which avoids
      // drift. Floating rounding can still make the last step land just above max, so the max tick
      // may be skipped.
      for ( double tickValue = min;  tickValue <= max;  tickValue = min + i * scaleGrad )
      {
         //Figure out the horizontal offset for the tick and text.
         int tickX = startX + (int)( ( tickValue - min ) * valuePerPixel );

         // Draw ticks across or below the bar
         if ( !ticksBelowBar )
         {
            g.drawLine( tickX, bottomBarY - drawBarHeight, tickX, bottomBarY );
         }
         else
         {
            g.drawLine( tickX, bottomBarY, tickX, bottomBarY + 3 );
         }

         if ( showLabels )
         {
            text = makeLabelText( tickValue );

            intLabelWidth = getFontMetrics( getNumbersFont() ).stringWidth( text );

            // End labels stay within the bar, the others are centered under their tick.
            if ( tickValue == min )
            {
               labelX = tickX + 1;
            }
            else if ( tickValue == max )
            {
               labelX = tickX - intLabelWidth;
            }
            else
            {
               labelX = tickX - intLabelWidth / 2;
            }

            // The 2-pixel label gap only applies when the ticks are below the bar; otherwise the
            // labels sit directly under the bar.
            if ( ticksBelowBar && labelSpacing )
            {
               g.drawString( text, labelX, bottomBarY + labelHeight + 2 );
            }
            else
            {
               g.drawString( text, labelX, bottomBarY + labelHeight );
            }
         }

         i++;
         if ( 0. == scaleGrad )
            break;
      }

      g.setFont( getCaptionFont() );

      if ( m_caption != null )
      {
         g.setColor( getForegroundColor() );
         // The caption baseline is placed half the ascent below the component's vertical center.
         g.drawString( captionText, startX + drawBarWidth + 2, yOffset + compAvailHeight / 2 + captionHeight / 2 );
      }
   }

   /**
    * The default is true, so the bar stays 3 pixels tall until the caller allows it to grow.
    */
   private boolean  m_useMinBarHeightOnly = true;
   private Color    m_barBackground = Color.white;
}
