package com.alvibex.dpg.gui;

import com.alvibex.dpg.images.LxImageUtility;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * This class represents a Window that displays a splash screen with
 * an image in it.  Although the window extends the Awt window class,
 * some of the methods are not supported.
 */
public class LxImageSplashScreen extends LxSplashScreen {

    /**
     * This constructor that initilizes the object.
     *
     * @param frame The owner Frame of the window.
     * @param imageFile The graphics image to display.
     */
    public LxImageSplashScreen(
	final Frame frame,
	final String imageFile
    )
    {
	super(frame);

        m_imagePath = imageFile;
	// The size is fixed from the image when the object is built; if the image is null or its
	// dimensions are not yet known, m_size may keep 0 or take -1.
	m_splashImage = loadSplashImage();
	if (null != m_splashImage) {
	    m_size.setSize(m_splashImage.getWidth(this), m_splashImage.getHeight(this));
	}
    }

    /**
     * This method loads the graphics data as an Image.
     *
     * @return The graphics data as an Image.
     */
    private java.awt.Image loadSplashImage()
    {
    	final java.awt.Image nodata = null;
	Image the_image = LxImageUtility.createImage(m_imagePath);
	// Falls back to the toolkit when LxImageUtility returns null, and blocks until loading
	// finishes so the width and height are available to the constructor.
	if (null == the_image) {
	    the_image = getDefaultToolkit().getImage(m_imagePath);
	    LxGuiUtility.waitForImageLoad(the_image, this);
	}
	return(the_image);
    }

    /**
     * This method returns the default windowing toolkit.
     *
     * @return The default windowing toolkit.
     */
    private Toolkit getDefaultToolkit()
    {
	if (null == m_toolkit) {
	    m_toolkit = Toolkit.getDefaultToolkit();
	}
	return(m_toolkit);
    }


    /**
     * This method renders itself.
     *
     * @param paintGraphics Graphics to paint on.
     */
    public void paint(
	Graphics paintGraphics
    )
    {
	// The image is scaled to m_size; with no image nothing is drawn.
	if (null != m_splashImage) {
	    paintGraphics.drawImage(m_splashImage, 0, 0, m_size.width, m_size.height, this);
	}
    }

    /****************************** Awt Component Methods *******************************/

    /**
     * This method returns the location and size of this component.
     *
     * @return The location and size of this component.
     */
    public Rectangle getBounds()
    {
	// The size methods below report m_size instead of the Window's real size, so layout and
	// centering follow the image dimensions.
	return(new Rectangle(getLocation(), m_size));
    }

    /**
     * This method returns the specified bounding rectangle.
     *
     * @param rtn Rectangle to fill in the location and size.
     * @return The specified bounding rectangle.
     */
    public Rectangle getBounds(
	final Rectangle rtn
    )
    {
	// A null argument gets a new Rectangle; otherwise the caller's object is filled in and
	// returned.
	if (null == rtn) {
	    return(new Rectangle(getLocation(), m_size));
	}
	rtn.setLocation(getLocation());
	rtn.setSize(m_size);
	return(rtn);
    }

    /**
     * This method returns the current height of this component.
     *
     * @return The current height of this component.
     */
    public int getHeight()
    {
	return(m_size.height);
    }

    /**
     * This method returns the current width of this component.
     *
     * @return The current width of this component.
     */
    public int getWidth()
    {
	return(m_size.width);
    }

    /**
     * This method returns the current size of this component.
     *
     * @return The current size of this component.
     */
    public Dimension getSize()
    {
      return(new Dimension(m_size));
    }

    /**
     * This method returns the specified current size of this component.
     *
     * @param rtn Dimension to fill in the size of this component.
     * @return The specified current size of this component.
     */
    public Dimension getSize(
	final Dimension rtn
    )
    {
	// A null argument gets a new Dimension; otherwise the caller's object is filled in and
	// returned.
	if (null == rtn) {
	    return(new Dimension(m_size));
	}
	rtn.setSize(m_size);
	return(rtn);
    }

    /**
     * This method returns the preferred size of this component.
     *
     * @return The preferred size of this component.
     */
    public Dimension getPreferredSize()
    {
      return(new Dimension(m_size));
    }

    /**
     * This method returns the minimum size of this component.
     *
     * @return The minimum size of this component.
     */
    public Dimension getMinimumSize()
    {
      return(new Dimension(m_size));
    }

    /**
     * This method returns the maximum size of this component.
     *
     * @return The maximum size of this component.
     */
    public Dimension getMaximumSize()
    {
      return(new Dimension(m_size));
    }

    private String m_imagePath = null;
    private java.awt.Image m_splashImage = null;
    private Toolkit m_toolkit = null;
    private Dimension m_size = new Dimension(0,0);	// contructor will override this
}
