package com.alvibex.dpg.swing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon with a fixed size. By default 0x0.
 */
public class LxBlankIcon implements Icon
{
	/**
	 * These defaults of 0 are kept when the size identifier is not 2, 3 or 4.
	 */
	private int m_width = 0;
	private int m_height = 0;

	/**
	 * Creates an Icon with the dimensions (w, h) specified at construction.
	 *
	 * @param w width
	 * @param h height
	 */
	public LxBlankIcon(final int w, final int h)
	{
		m_width = w;
		m_height = h;
	}

	/**
	 * Creates an Icon from a size identifier.
	 *
	 * @param iconSize 2 for 16x16, 3 for 24x24, 4 for 32x32; any other value gives 0x0.
	 */
	public LxBlankIcon(final int iconSize)
	{
		// An unmatched identifier leaves the icon at 0x0 without raising an error.
		switch(iconSize)
		{
			case 2:
			{
				m_width = 16;
				m_height = 16;
				break;
			}
			case 3:
			{
				m_width = 24;
				m_height = 24;
				break;
			}
			case 4:
			{
				m_width = 32;
				m_height = 32;
				break;
			}
		} // switch
	}

	/**
	 * Paints nothing.
	 *
	 * @see Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
	 */
	public void paintIcon(final Component c, final Graphics g, final int x, final int y)
	{
	}

	public int getIconWidth()
	{
		return m_width;
	}

	public int getIconHeight()
	{
		return m_height;
	}

} // LxBlankIcon
