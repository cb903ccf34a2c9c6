package com.alvibex.dpg.beans;

import com.alvibex.dpg.utility.LxCollectionUtility;

import java.beans.Customizer;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Vector;

/**
 * LxBaseValidatingCustomizer is useful as a base class for customizers
 * that require validation of GUI components as the user interacts with
 * them.
 */
public abstract class LxBaseValidatingCustomizer extends LxBaseCustomizer
   implements LxiValidatingCustomizer
{
// OPERATIONS
//______________________________________________________________________________
   /**
    * Configures whether updates are immediate.
    *
    * @param f True if updates should take place immediately. If false, updates
    * should not propagate until performBeanUpdate() is called. Others can
    * obtain the current setting of this property by calling isImmediateBeanUpdate()
    */
   public void setImmediateBeanUpdate(boolean f) {
       // The setting is passed to every registered nested validating customizer, so the whole tree
       // defers updates or applies them immediately together.
       m_isImmediateBeanUpdate = f;
       for(int i=0; i<m_nestedValidatingCustomizers.length; i++) {
           m_nestedValidatingCustomizers[i].setImmediateBeanUpdate(f);
       }
   }

   /**
    * Validates the properties of the current object being
    * customized.  If an error occurs, a VetoException is thrown.
    *
    * @exception PropertyVetoException if a problem occurs.
    */
   public final void validateProperties() throws PropertyVetoException {
       try {
           performBeanValidation();
       }
       catch (PropertyVetoException e) {
           // Any veto goes through rethrowPropertyVetoException, so subclasses only throw and do
           // not handle reporting.
           rethrowPropertyVetoException(e);
       }
   }

   /**
    * Overridable method that does the actual validation.
    * Nested customizers are checked automatically by this
    * method.
    *
    * @see #validateProperties
    */
   protected void performBeanValidation() throws PropertyVetoException {
       // skip validation if this is not a validatable bean
       if(!(getObject() instanceof LxiValidatingBean)) return;

       // Each property that holds a pending value is checked against its new value. Validation
       // stops at the first veto.
       final Enumeration enumeration = m_property2Value.keys();
       while(enumeration.hasMoreElements()) {
           String key = (String)enumeration.nextElement();
           validateProperty(
               key,
               getNewValue(key));
       }

       // validate all nested customizers
       for (int i=0; i<m_nestedValidatingCustomizers.length; i++) {
           m_nestedValidatingCustomizers[i].validateProperties();
       }
   }

   /**
    * Adds a VetoableChangeListener to the component's list of vetoable
    * change listeners.
    * @param vcl  The VetoableChangeListener to be added.
    */
   public final void addVetoableChangeListener(VetoableChangeListener vcl) {
       m_vcListeners.addElement(vcl);
   }

   /**
    * Removes a VetoableChangeListener from the component's list of
    * vetoable change listeners.
    * @param vcl  The VetoableChangeListener to be removed.
    */
   public final void removeVetoableChangeListener(VetoableChangeListener vcl) {
       m_vcListeners.removeElement(vcl);
   }

   /**
    * Whether this customizer has been modified. It is modified if and
    * only if it was modified itself or any nested validating customizer
    * has been modified.
    *
    * @return True iff modified.
    */
   public final boolean isModified() {
       boolean modified = m_isModified;
       // The loop stops at the first modified customizer, so the remaining nested customizers are
       // not queried.
       for (int i=0; !modified && i<m_nestedValidatingCustomizers.length; i++) {
           modified = modified || m_nestedValidatingCustomizers[i].isModified();
       }
       return modified;
   }

   public final VetoableChangeListener getVetoableChangeMulticaster() {
       return m_vcMulticaster;
   }

   // NESTED CUSTOMIZER OPERATIONS

   /**
    * This method registers a nested customizer. If the nested customizer
    * implements LxiValidatingCustomizer and its changes are registered,
    * it will also be validated and configured along with this customizer.
    * @param subcomponent The nested customizer
    * @param registerChanges True if the changes from the nested customizer
    * should be registered by the parent. False if they should be ignored.
    */
   public void addNestedCustomizer(Customizer subcomponent, boolean registerChanges) {
       super.addNestedCustomizer(subcomponent, registerChanges);
       // Only customizers whose changes are registered take part in validation. They take on this
       // customizer's current update mode at the moment they are added.
       if(subcomponent instanceof LxiValidatingCustomizer && registerChanges) {
           ((LxiValidatingCustomizer)subcomponent).setImmediateBeanUpdate(isImmediateBeanUpdate());
           java.util.Vector elements = LxCollectionUtility.toVector(m_nestedValidatingCustomizers);
           elements.addElement(subcomponent);
           // The array is replaced rather than changed in place, so loops already iterating over
           // the old array are not disturbed.
           m_nestedValidatingCustomizers = (LxiValidatingCustomizer[])LxCollectionUtility.toArray(LxiValidatingCustomizer.class, elements);
       }
   }

   public void removeNestedCustomizer(Customizer subcomponent) {
       super.removeNestedCustomizer(subcomponent);
       // Removal is attempted whether or not the customizer was registered. Removing one that is
       // absent leaves the array the same.
       if(subcomponent instanceof LxiValidatingCustomizer) {
           java.util.Vector elements = LxCollectionUtility.toVector(m_nestedValidatingCustomizers);
           elements.removeElement(subcomponent);
           m_nestedValidatingCustomizers = (LxiValidatingCustomizer[])LxCollectionUtility.toArray(LxiValidatingCustomizer.class, elements);
       }
   }
}
