package com.alvibex.dpg.app.mainViewer;

import com.alvibex.dpg.app.LxiSavable;

/**
 * An Editor of Published data must implement this interface. The editor needs
 * to inform its parent when it modifies data. It needs to be able to report
 * whether the modified data is in a valid state. The parent needs the ability
 * to tell the editor to save or discard its data. An LxiPublishedDataEditor
 * implements this for the DND table and for the input and output property
 * dialogs. Implementing this interface is the equivalent of the following GUI
 * components alignment:

<br><br>
<code>LxiSavePublishedData -----------------------------------&gt; LxPageFrame </code>
<from><code>
&nbsp; &nbsp; ^ &nbsp;<br>
&nbsp; |<br> &nbsp;| &nbsp;save(), discard(), haveDataToSave(), validateData()<br>
 &nbsp;| &nbsp;<br>
 &nbsp;V &nbsp; &nbsp;LxPagePropertiesDialog<br>
&nbsp;LxPublicationEditor<br>
&lt;-------------------------------------------------------------------------Checkout()
<P>
In the DPG Publication system, the editors are the
<code>LxOutputDndTable, LxPagePropertiesDialog, and the LxOutputPropertiesDialog</code>. 

 * @see com.alvibex.dpg.app.mainViewer.LxPagePropertiesDialog
 * @see com.alvibex.dpg.app.mainViewer.LxOutputPropertiesDialog
 */
public interface LxiSavePublishedData extends LxiSavable
{

  // GuiObject tells its parent when it checks out and checks in a publication
  // It is up to the implementation to tell its parent when it modifies the 
  // publication checked out. Additionally, the parent gui must maintain a
  // state variable which it must consult before replacing checked out published
  // data.

  // It is up to the implementation of these methods to inform the parent gui
  // whether it is in a valid state.
  boolean validateData();

  // Determines whether this gui needs to obtain a lock on the publication
  boolean haveDataToSave();

}
