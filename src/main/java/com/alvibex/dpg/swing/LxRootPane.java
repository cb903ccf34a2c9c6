package com.alvibex.dpg.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;
import javax.swing.JRootPane;

/**
 * Root pane that adds an optional status bar along the bottom of the frame content layer, below
 * the content pane and menu bar.
 */
public class LxRootPane
    extends JRootPane
{
    /**
     * Held outside the content pane; RootLayout reads it directly for sizing and placement, so it
     * is null whenever no status bar is set.
     */
    private LxStatusBar m_statusBar;


    /**
     * Constructor.
     */
    public LxRootPane()
    {
        super();
    }

    /**
     * Returns the current status bar
     * @return The current status bar or <code>null</code> if no status bar
     * has been set.
     */
    public LxStatusBar getStatusBar()
    {
        return m_statusBar;
    }

    /**
     * Adds a status bar to the root pane.  If a status bar has already
     * been added, the old status bar is removed.
     * @param statusBar The status bar to be added.
     */
    public void setStatusBar(LxStatusBar statusBar)
    {
        JLayeredPane layeredPane = getLayeredPane();

        // Removes the old bar only if it is still a child of this layered pane, so a bar that was
        // moved elsewhere is left with its new parent.
        if ((null != m_statusBar) && (null != m_statusBar.getParent()))
        {
            if (m_statusBar.getParent().equals(layeredPane))
            {
                layeredPane.remove(m_statusBar);
            }
        }

        // Passing null just clears the bar; the layout then gives its height back to the content
        // pane.
        m_statusBar = statusBar;

        if (null != m_statusBar)
        {
            // Uses the same layer as the content pane and menu bar, so the glass pane and popups
            // still paint above it.
            layeredPane.add(m_statusBar, JLayeredPane.FRAME_CONTENT_LAYER);
        }
    }

    /**
     * Overrides method to return an <code>LxRootPane.RootLayout</code> object
     * instead of the default <code>javax.swing.JRootPane.RootLayout</code>
     * object.
     * @return layout manager.
     */
    protected LayoutManager createRootLayout()
    {
        // Returning this layout is what makes room for the status bar, because the default root
        // layout would not know about it.
        return new RootLayout();
    }

    /**
     * A subclass of <code>LayoutManager</code> that the default JRootPane
     * uses as its layout manager.  Arranges the content pane, the menu
     * bar along the top and the status bar along the bottom.
     * @see #createRootLayout
     */
    private class RootLayout
        implements LayoutManager2, Serializable
    {
        /**
         * Returns the amount of space the layout would like to have.
         * @param parent the <code>Container</code> for which this layout
         *               manager is being used
         * @return a <code>Dimension</code> object containing the
         * layout's preferred size
         */
        public Dimension preferredLayoutSize(Container parent)
        {
            // Preferred height is content plus menu plus status; width is the widest of the three.
            // Example: content 400x300, menu 380x20, status 420x18 gives 420x338 before the insets
            // are added.
            Dimension size;

            Insets insets = getInsets();
            Container contentPane = getContentPane();
            if (contentPane != null)
            {
                size = contentPane.getPreferredSize();
            }
            else // defensive programming
            {
                // With no content pane, the parent's current size stands in for the content, so
                // the result grows by the bars and insets on every pass.
                size = parent.getSize();
            }

            // Add in menu bar.
            Dimension menuSize;
            JMenuBar menuBar = getJMenuBar();
            if (menuBar != null)
            {
                menuSize = menuBar.getPreferredSize();
            }
            else // No menu bar, use zero size.
            {
                menuSize = new Dimension(0, 0);
            }

            // Add in status bar.
            Dimension statusSize;
            if (m_statusBar != null)
            {
                statusSize = m_statusBar.getPreferredSize();
            }
            else
            {
                // A missing status bar adds nothing, which keeps the size the same as a plain root
                // pane.
                statusSize = new Dimension(0,0);
            }

            int maxWidth = Math.max(size.width, menuSize.width);
            maxWidth = Math.max(maxWidth, statusSize.width);

            int maxHeight = size.height + menuSize.height + statusSize.height;

            return new Dimension(maxWidth + insets.left + insets.right,
                    maxHeight + insets.top + insets.bottom);
        }

        /**
         * Returns the minimum amount of space the layout needs.
         * @param parent parent the <code>Container</code> for which this layout
         *               manager is being used
         * @return a <code>Dimension</code> object containing the
         * layout's minimum size
         */
        public Dimension minimumLayoutSize(Container parent)
        {
            // Same sum as preferredLayoutSize but with minimum sizes, so the frame cannot be
            // shrunk below content, menu and status stacked.
            Dimension size;

            Insets insets = getInsets();
            Container contentPane = getContentPane();
            if (contentPane != null)
            {
                size = contentPane.getMinimumSize();
            }
            else // defensive programming
            {
                size = parent.getSize();
            }

            // Add in menu bar.
            Dimension menuSize;
            JMenuBar menuBar = getJMenuBar();
            if (menuBar != null)
            {
                menuSize = menuBar.getMinimumSize();
            }
            else // No menu bar, use zero size.
            {
                menuSize = new Dimension(0, 0);
            }

            // Add in status bar.
            Dimension statusSize;
            if (m_statusBar != null)
            {
                statusSize = m_statusBar.getMinimumSize();
            }
            else
            {
                statusSize = new Dimension(0,0);
            }

            int maxWidth = Math.max(size.width, menuSize.width);
            maxWidth = Math.max(maxWidth, statusSize.width);

            int maxHeight = size.height + menuSize.height + statusSize.height;

            return new Dimension(maxWidth + insets.left + insets.right,
                    maxHeight + insets.top + insets.bottom);
        }

        /**
         * Returns the maximum amount of space the layout can use.
         * @param target the <code>Container</code> for which this layout
         *               manager is being used
         * @return a <code>Dimension</code> object containing the
         * layout's maximum size
         */
        public Dimension maximumLayoutSize(Container target)
        {
            Insets insets = getInsets();
            JMenuBar menuBar = getJMenuBar();

            // Get menu and status bar size.
            Dimension menuSize;
            if (menuBar != null)
            {
                menuSize = menuBar.getMaximumSize();
            }
            else // No menu bar, use zero size.
            {
                menuSize = new Dimension(0, 0);
            }

            Dimension statusSize;
            if (m_statusBar != null)
            {
                statusSize = m_statusBar.getMaximumSize();
            }
            else // No status bar, use zero size.
            {
                statusSize = new Dimension(0, 0);
            }

            // Use the content pane's maximum size if we have a content pane.
            Dimension contentSize;
            Container contentPane = getContentPane();
            if (contentPane != null)
            {
                contentSize = contentPane.getMaximumSize();
            }
            else
            {
                // Height is reduced by the insets, the bars and 2, so adding them back later stays
                // below Integer.MAX_VALUE and does not overflow.
                contentSize = new Dimension(Integer.MAX_VALUE,
                                            Integer.MAX_VALUE - insets.top -
                                                    insets.bottom - menuSize.height -
                                                    statusSize.height - 2);
            }

            int maxWidth = Math.max(contentSize.width, menuSize.width);
            maxWidth = Math.max(maxWidth, statusSize.width);

            // With a content pane whose maximum height is near Integer.MAX_VALUE, this sum plus
            // the insets can wrap to a negative value.
            int maxHeight = contentSize.height + menuSize.height + statusSize.height;

            return new Dimension(maxWidth + insets.left + insets.right,
                    maxHeight + insets.top + insets.bottom);
        }

        /**
         * Lays out the children. The menu bar, status bar and content pane are positioned in
         * layered pane coordinates, so their y values start at 0 and not at insets.top.
         */
        public void layoutContainer(Container parent)
        {
            Rectangle bounds = parent.getBounds();
            Insets insets = getInsets();
            // Running top edge for the content pane; only the menu bar moves it down.
            int nextY = 0;
            int w = bounds.width - insets.right - insets.left;
            int h = bounds.height - insets.top - insets.bottom;

            // Set layered pane size.
            JLayeredPane lp = getLayeredPane();
            if (lp != null)
            {
                lp.setBounds(insets.left, insets.top, w, h);
            }

            // Glass pane.
            Component glassPane = getGlassPane();
            if (glassPane != null)
            {
                glassPane.setBounds(insets.left, insets.top, w, h);
            }

            // Menu/title bar.
            Dimension menuSize;
            JMenuBar menuBar = getJMenuBar();
            // A hidden menu bar takes no space, which matches the isVisible check used for the
            // status bar.
            if (menuBar != null && menuBar.isVisible())
            {
                menuSize = menuBar.getPreferredSize();
                menuBar.setBounds(0, nextY, w, menuSize.height);
                nextY += menuSize.height;
                h -= menuSize.height;
            }

            // Status bar, positioned in layered pane coordinates.
            Dimension statusSize;
            if (m_statusBar != null && m_statusBar.isVisible())
            {
                statusSize = m_statusBar.getPreferredSize();
                int sbH = statusSize.height;

                // Pinned to the bottom of the layered pane, which is h high before the bars are
                // subtracted. Example: 500 high with 0 insets and an 18 high bar puts it at y=482.
                m_statusBar.setBounds(0, bounds.height - insets.top - insets.bottom - sbH,
                                      w, sbH);
                // The content pane loses the status height from the bottom, because nextY is not
                // changed here.
                h -= statusSize.height;
            }

            // Content pane.
            Container contentPane = getContentPane();
            if (contentPane != null)
            {
                contentPane.setBounds(0, nextY, w, h);
            }
        }

        /**
         * Children are found through JRootPane getters and not registered here, so the add, remove
         * and invalidate hooks have nothing to do.
         */
        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        public void addLayoutComponent(Component comp, Object constraints)
        {
        }

        public float getLayoutAlignmentX(Container target)
        {
            return 0.0f;
        }

        public float getLayoutAlignmentY(Container target)
        {
            return 0.0f;
        }

        public void invalidateLayout(Container target)
        {
        }
    }
}
