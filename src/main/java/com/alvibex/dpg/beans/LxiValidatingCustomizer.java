package com.alvibex.dpg.beans;

import java.beans.Customizer;
import java.beans.PropertyVetoException;

/**
 * A customizer whose edits can be held back, validated and then written to the bean in one go.
 */
public interface LxiValidatingCustomizer extends Customizer
{
   /** If false, edits are kept until performBeanUpdate() is called. */
   void setImmediateBeanUpdate(boolean f);

   /**
    * Checks the held back edits; a PropertyVetoException means at least one edited value was
    * rejected by the bean.
    */
   void validateProperties() throws PropertyVetoException;

   /** Writes the held back edits to the bean. */
   void performBeanUpdate();

   /**
    * Reports whether edits have been made in this customizer.
    */
   boolean isModified();
}
