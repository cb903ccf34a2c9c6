/*
 * Draws several icons in a row as a single Icon. The row starts after a left offset, has a fixed
 * gap between icons, and each icon is centred vertically in the tallest one. Width and height are
 * computed on first request and cached, with -1 meaning not yet computed. Null entries in the
 * array are skipped when painting and measuring.
 */
package com.alvibex.dpg.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LxMultipleImageIcon
   implements Icon {
   private Icon[] m_iconArray;
   private int m_xBias = 0;
   private int m_width = -1;
   private int m_height = -1;
   private int m_iconGap = 0;

   public LxMultipleImageIcon(Icon icon1, Icon icon2) {
      this(new Icon[]{icon1, icon2}, 0, 0);
   }

   public LxMultipleImageIcon(Icon icon1, Icon icon2, int xBias, int gap) {
      this(new Icon[]{icon1, icon2}, xBias, gap);
   }

   public LxMultipleImageIcon(Icon[] iconArray) {
      this(iconArray, 0, 0);
   }

   public LxMultipleImageIcon(Icon[] iconArray, int xBias, int gap) {
      this.m_iconArray = iconArray;
      // Negative offsets and gaps are clamped to 0.
      this.m_xBias = Math.max(xBias, 0);
      this.setIconGap(gap);
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      int xBias = this.m_xBias;
      int yBias = 0;

      for(int i = 0; i < this.m_iconArray.length; ++i) {
         Icon icon = this.m_iconArray[i];
         if (null != this.m_iconArray[i]) {
            // Example: cached height 16 and an icon 10 high give yBias 3, centring it.
            yBias = (this.m_height - icon.getIconHeight()) / 2;
            icon.paintIcon(c, g, x + xBias, y + yBias);
            // Example: xBias 2, icons 16 and 10 wide and gap 4 put the first icon at x+2 and the
            // second at x+22.
            xBias += icon.getIconWidth() + this.m_iconGap;
         }
      }

   }

   /**
    * Width is xBias plus the non-null widths plus gap times (array length - 1), e.g. 2+16+10+4 =
    * 32; it stays cached until setIconGap resets it.
    */
   public int getIconWidth() {
      if (this.m_width < 0) {
         int tempWidth = this.m_xBias;

         for(int i = 0; i < this.m_iconArray.length; ++i) {
            if (null != this.m_iconArray[i]) {
               tempWidth += this.m_iconArray[i].getIconWidth();
            }
         }

         if (this.m_iconArray.length > 1) {
            tempWidth += this.m_iconGap * (this.m_iconArray.length - 1);
         }

         this.m_width = tempWidth;
      }

      return this.m_width;
   }

   /**
    * Height is the tallest non-null icon, or 0 if there are none, and it is cached for the life of
    * the icon.
    */
   public int getIconHeight() {
      if (this.m_height < 0) {
         int tempHeight = 0;

         for(int i = 0; i < this.m_iconArray.length; ++i) {
            if (null != this.m_iconArray[i]) {
               tempHeight = Math.max(tempHeight, this.m_iconArray[i].getIconHeight());
            }
         }

         this.m_height = tempHeight;
      }

      return this.m_height;
   }

   public int getIconGap() {
      return this.m_iconGap;
   }

   public void setIconGap(int gap) {
      this.m_iconGap = Math.max(gap, 0);
      // The gap changes the total width, so the cached width is cleared.
      this.m_width = -1;
   }
}
