/*
 * Tests the validate-then-update cycle of the customizer that the bean editing dialog builds for
 * an SMTP transport provider. setUp gives the provider a known mail server and opens the dialog on
 * it. It then finds the server's text field by searching the customizer's component tree for a
 * field that holds that known value. Each test types into the field and calls validateProperties
 * and performBeanUpdate directly. The provider keeps its old value until performBeanUpdate runs.
 */
package com.alvibex.dpg.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvibex.dpg.email.LxSMTPTransportProvider;
import com.alvibex.dpg.email.LxSMTPTransportProviderCustomizer;

import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.beans.PropertyVetoException;

import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * An SMTP transport provider edited in the bean editing dialog, through the customizer its BeanInfo
 * names (needs an X display).
 */
public class LxBaseCustomizerTest {

   private LxSMTPTransportProvider m_provider;
   private LxiValidatingCustomizer m_customizer;
   private JTextField m_serverField;

   @Before
   public void setUp() throws Exception {
      Beans.setGuiAvailable(false); // a veto is not shown in a dialog
      m_provider = new LxSMTPTransportProvider();
      // The field is found later by this exact text, so this value and the findField argument must
      // stay equal.
      m_provider.setMailServer("mail.old.example");
      LxBeanEditingDialog dialog = new LxBeanEditingDialog(null, "SMTP", false, m_provider);
      assertTrue(dialog.getCustomizer() instanceof LxSMTPTransportProviderCustomizer);
      m_customizer = (LxiValidatingCustomizer)dialog.getCustomizer();
      // The field is found by its content, so this returns null if the customizer does not show
      // the current server in a text field.
      m_serverField = findField((Container)m_customizer, "mail.old.example");
      assertNotNull(m_serverField);
   }

   @Test
   public void editedValueReachesBeanOnUpdate() throws PropertyVetoException {
      m_serverField.setText("smtp.example.org");
      // Typing into the field alone does not change the bean.
      assertEquals("mail.old.example", m_provider.getMailServer());

      m_customizer.validateProperties();
      m_customizer.performBeanUpdate();
      assertEquals("smtp.example.org", m_provider.getMailServer());
   }

   @Test
   public void emptyValueIsRefused() {
      m_serverField.setText("  ");
      try {
         m_customizer.validateProperties();
         fail("an empty mail server was accepted");
      }
      catch (PropertyVetoException e) {
         // The veto names the mail server property, so a caller can tell which field failed.
         assertEquals(LxSMTPTransportProvider.MAIL_SERVER_PROPNAME, e.getPropertyChangeEvent().getPropertyName());
      }
      // The veto is thrown before any update, so the bean keeps its old value.
      assertEquals("mail.old.example", m_provider.getMailServer());
   }

   /**
    * Searches the tree depth first and returns the first JTextField whose text equals the given
    * text, or null if there is none. Because a JTextField is itself a Container, a field that does
    * not match is searched too.
    */
   private static JTextField findField(Container c, String text) {
      for (Component child : c.getComponents()) {
         if (child instanceof JTextField && text.equals(((JTextField)child).getText())) return (JTextField)child;
         if (child instanceof Container) {
            final JTextField found = findField((Container)child, text);
            if (found != null) return found;
         }
      }
      return null;
   }
}
