package com.alvibex.dpg.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * This class provides a set of static utility methods for laying out Awt components
 */
public final class LxGuiUtility {

    /**
    * This contructor is private to prevent instances of this class.
    */
    private LxGuiUtility() {
    }

    /**
     * This method centers the argument Window on the screen.
     *
     * @param win The Window to use.
     */
    public static void centerWindowOnScreen(final Window win) {
	// The window should already have its final size, because the position is computed from the
	// size at this moment.
	Dimension winSize = win.getSize();
	Dimension screenSize = win.getToolkit().getScreenSize();
	int x = (screenSize.width - winSize.width) / 2;
	// A window larger than the screen would get a negative origin; clamping keeps its top-left
	// corner on screen.
	if(x < 0) {
	    x = 0;
	}

	int y = (screenSize.height - winSize.height) / 2;
	if(y < 0) {
	    y = 0;
	}

	win.setLocation(x, y);
    }

    /**
     * This method returns a Dimension that contains the larger of the corresponding
     * sizes between the two arguments.
     *
     * @param sizeA The first Dimension.
     * @param sizeB The second Dimension.
     * @return Dimension containing the largest corresponding values.
     */
    public static Dimension union(Dimension sizeA, Dimension sizeB) {
	Dimension reslt = new Dimension();
	reslt.width = sizeA.width > sizeB.width ? sizeA.width : sizeB.width;
	reslt.height = sizeA.height > sizeB.height ? sizeA.height : sizeB.height;
	return(reslt);
    }

    /**
     * This method returns a Dimension that contains the smaller of the corresponding
     * sizes between the two arguments.
     *
     * @param sizeA The first Dimension.
     * @param sizeB The second Dimension.
     * @return Dimension containing the smallest corresponding values.
     */
    public static Dimension intersection(Dimension sizeA, Dimension sizeB) {
	Dimension reslt = new Dimension();
	reslt.width = sizeA.width < sizeB.width ? sizeA.width : sizeB.width;
	reslt.height = sizeA.height < sizeB.height ? sizeA.height : sizeB.height;
	return(reslt);
    }

    /**
     * This method centers the first Window on the other.
     *
     * @param child First Window to center.
     * @param aux Second unmodified Window to use to seed the centering.
     */
    public static void centerWindowOnWindow(final Window child, final Window aux) {
	Dimension childSize = child.getSize();
	Dimension auxSize = aux.getSize();
	Point auxLocation = aux.getLocation();

	// Position is relative to the aux window's own origin, so the child ends up centred over it in
	// screen coordinates.
	int x = auxLocation.x + (auxSize.width - childSize.width) / 2;
	if(x < 0) {
	    x = 0;
	}

	int y = auxLocation.y + (auxSize.height - childSize.height) / 2;
	if(y < 0) {
	    y = 0;
	}
	child.setLocation(x,y);
    }

    /**
     * This method center the argument Window on the argument component.
     *
     * @param win The Window to center.
     * @param comp The Component to use as the center reference.
     */
    public static void centerWindowOnComponent(final Window win, final Component comp ) {
	Dimension winSize = win.getSize();
	Dimension compSize = comp.getSize();

	// getLocationOnScreen throws if the component is not showing, so the component must be visible
	// on screen before this call.
	Point compLocation = comp.getLocationOnScreen();
	int x = (compLocation.x + (compSize.width - winSize.width) / 2);
	int y =( compLocation.y + (compSize.height - winSize.height) / 2);

	// Only the top-left corner is clamped; the right and bottom edges may still extend past the
	// screen.
	x = Math.max(x, 0);
	y = Math.max(y, 0);

	win.setLocation(x, y);
  }

    /**
     * This method searches for a Frame containing the argument Component.
     *
     * @param comp Child of Frame.
     * @return The parent Frame of the argument Component or null if it can't find a Frame.
     */
    public static Frame getFrame(Component comp) {
	// The loop runs to the top of the hierarchy without stopping, so with nested frames the
	// outermost Frame is returned.
	Frame frame = null;
	for (; comp != null; comp = comp.getParent()) {
	    if (comp instanceof Frame) {
		frame = (Frame)comp;
	    }
	}
	return(frame);
    }

    /**
     * This method searches for a Window containing the argument Component.
     *
     * @param comp Child of Window.
     * @return The parent Window of the argument Component or null if it can't find a Window.
     */
    public static Window getWindow(Component comp) {
	// Unlike getFrame, this returns the nearest enclosing Window, including the component itself.
	while(comp != null) {
	    if (comp instanceof Window) {
		return((Window)comp);
	    }
	
	    comp = comp.getParent();
	}
	return(null);
    }

    /**
     * This method waits until the argument Image is fully loaded.
     *
     * @param image Image to load.
     * @param comp Component to draw the Image on.
     * @return True if the Image loaded without error; otherwise, false.
     */
    public static boolean waitForImageLoad(final Image image, final Component comp) {
	// Fixed tracker ID; safe only because each call creates its own MediaTracker.
	final int traceForID = 99998;
	MediaTracker tracker = new MediaTracker (comp);

	try {
	    tracker.addImage (image, traceForID);
	    tracker.waitForID (traceForID);
	} catch (InterruptedException ie) {
	    // Restores the interrupt flag so that callers further up can still see the interruption.
	    Thread.currentThread().interrupt();
	    return(false);
	}
	return(!tracker.isErrorID (traceForID));
    }

    /**
     *  This method recursively enables or disables components under this component.
     *  This method will trickle down to all children.
     *
     * @param comp Component
     * @param enabled boolean
     */
    public static void setEnabled(
	final Component comp,
	final boolean enabled
    )
    {
	// A component that implements LxiEnableable handles its own subtree, so recursion stops there
	// and the component's own setEnabled is not called.
	if (comp instanceof LxiEnableable) {
	    ((LxiEnableable)comp).setAllEnabled(enabled);
	} else {
	    if (comp instanceof Container) {
		Component child[] = ((Container)comp).getComponents();
		for (int ii=0; ii < child.length; ii++)
		{
		    // Containers recurse so that nested LxiEnableable children get the same chance to
		    // handle themselves.
		    if (child[ii] instanceof Container)
			setEnabled((Container)child[ii], enabled);
		    else
			child[ii].setEnabled(enabled);
		}
	    }
	    comp.setEnabled(enabled);
	}
    }

    /**
     *  This method enables this component and all sub copmponents between this component and the argument container.
     *  This function will enable the children first and then the parents.
     *
     * @param comp the component to enable
     * @param root the root container.
     */
    public static void enable(
	final Component comp,
	final Container root
    )
    {
	comp.setEnabled(true);
	// Walks upward from comp to root, enabling each ancestor. If root is not an ancestor, every
	// ancestor up to the top is enabled.
	if (comp != root) {
	    Container parent = comp.getParent();
	    if (parent != null) {
		LxGuiUtility.enable(parent, root);
	    }
	}
    }

    /**
     *  This method returns the screen coordinates of a component.
     *
     * @param comp Component whose position is wanted.
     * @return The screen coordinates of the argument component.
     */
    public static Point getScreenPosition(final Component comp) 
    {
	Rectangle bounds = comp.getBounds();
	Point pos = new Point(bounds.x, bounds.y);
	// The recursion stops at a Window, whose bounds are taken as screen coordinates; each
	// ancestor's x and y offsets are added along the way.
	if (!(comp instanceof Window)) { // a Window's bounds are already screen coordinates
	    Container parent = comp.getParent();
	    if (parent != null) {
		Point parentPos = LxGuiUtility.getScreenPosition (parent);
		pos.x += parentPos.x;
		pos.y += parentPos.y;
	    }
	}

	return(pos);
    }

    /**
     *  This method scans for the argument Component in the argument Container.  The method
     *  uses recersion.
     *
     * @param root Container to search.
     * @param found Component to find.
     * @return True if the Component was found; otherwise, false.
     */
    public static boolean contains(
	Container root,
	Component found
    )
    {
	// Checks ancestors only, so a component is not reported as contained in itself. A null found
	// throws.
	Container parent = found.getParent();
	if(parent != null) {
	    if (parent.equals(root)) {
		return(true);
	    } else {
		return(LxGuiUtility.contains(root, parent));
	    }
	}
	return(false);
    }
    
    private static Font s_fixedFont = null;
    private static final int IMAGE_ID = 99998;
}
