/*
 * A password text field that accepts at most 32 letters or digits and records whether its text has
 * been edited since the last reset or init. It listens to its own document, so every insert,
 * remove or attribute change sets the changed flag, which callers read through isChanged.
 */
package com.alvibex.dpg.security;

import com.alvibex.dpg.i18n.LxSwingResources;
import com.alvibex.dpg.swing.LxSwingUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class LxPasswordField extends JPasswordField implements DocumentListener
{
    /**
     * The length limit applied in isValid; LxLocalPasswordDialog also passes it as the
     * constructor's second argument, which JPasswordField takes as the column count.
     */
    public static final int PWMAXCHAR = 32;
    
    private volatile boolean m_valueChanged;
    private static Color s_enabledTextColor;
    private static Color s_enabledBkgndColor;
    private static Color s_disabledTextColor;
    private static Color s_disabledBkgndColor;
	
    public LxPasswordField()
	{
		super();
		// The field registers itself as its own document listener so that every edit sets the
		// changed flag.
		getDocument().addDocumentListener(this);
	}

	public LxPasswordField( String starter, int maxLength)
	{
		super( starter, maxLength );
		getDocument().addDocumentListener(this);
	}

	public boolean isValid()
	{
		boolean valid = false; // responsive to all errors.
		if (null == getDocument()) return valid; // asked by JComponent's constructor, before the document

		char[] candidate = getPassword();
		// More than 32 characters is invalid. Otherwise each character must be a letter or digit,
		// and the loop stops at the first failure: "ab1" is valid, while "ab-1" fails at '-'.
		if ( LxPasswordField.PWMAXCHAR >= candidate.length )
		{
			// check that the password only contains letters or digits.
			valid = true;
			for (int i=0; i < candidate.length && valid; i++)
			{
				valid = Character.isLetterOrDigit(candidate[i]);
			}
			// NB: By making valid = true above, we cover the string being zero-sized.
			candidate = null;
		}
        return valid;
	}

	public boolean equals(Object o)
	{
	    boolean eq = false;
	    if (this == o)
	        eq = true;
	    else if ((null != o) && (getClass() == o.getClass()) )
	    {
	        LxPasswordField pw = (LxPasswordField) o;
	        char[] inA = this.getPassword();
            char[] inB = pw.getPassword();

            // Lengths are compared first, then each character in turn until one differs.
            eq = inA.length == inB.length;
            for (int i=0; i < inA.length && eq; i++)
            {
                eq = inA[i] == inB[i];
            }
            inA = null;
            inB = null;
	    }
	    return eq;
	}

	public static String getNonMatchMsg()
	{
		return LxSwingResources.rb.getString(70);
	}

	public static String getInvalidMsg()
	{
		return LxSwingResources.rb.getString(69);
	}

	public final boolean isChanged()
	{
	    return m_valueChanged;
	}

	public void reset( String starter )
	{
	    setText(starter);
	    // setText fires document events that set the flag, so it must be cleared after the text is
	    // replaced.
	    m_valueChanged = false;
	}

	public static String getDescriptiveText()
	{
	    return LxSwingResources.rb.getString( 68 );
	}

	public void init()
	{
        Font f = LxSwingUtility.getFixedFont();

        // The changed flag is cleared only when a fixed font is found.
        if (null != f)
        {
            setFont(f);
            m_valueChanged = false;
        }

        setMargin( new Insets( 1, 2, 1, 2 ));
        Dimension ps = getPreferredSize();
        // Setting the minimum size to the preferred size stops layouts that honour the minimum
        // size from shrinking the field below its computed width.
        setMinimumSize(ps);
	}

	public void removeUpdate(DocumentEvent doc)
	{
	    // Any removal marks the value changed, even one that leaves the text identical to the
	    // starting value.
	    m_valueChanged = true;
	}
	public void insertUpdate(DocumentEvent doc)
	{
	    m_valueChanged = true;
	}
	public void changedUpdate(DocumentEvent doc)
	{
	    m_valueChanged = true;
	}
}
