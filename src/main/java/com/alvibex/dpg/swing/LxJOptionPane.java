package com.alvibex.dpg.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * JOptionPane variant whose *MLL methods wrap long message texts over
 * several lines.
 */
public class LxJOptionPane extends JOptionPane
{
	/**
	 * The maximum number of characters per line.
	 */
	public static final int MESSAGE_WIDTH = 40;
	
	/**
	 * Constructor.
	 *
	 * @param message The message
	 */
	public LxJOptionPane(Object message)
	{
		// All constructors pass their arguments straight to JOptionPane.
		super(message);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message
	 * @param messageType The message type
	 */
	public LxJOptionPane(Object message, int messageType)
	{
		super(message, messageType);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message
	 * @param messageType The message type
	 * @param optionType The option type
	 */
	public LxJOptionPane(Object message, int messageType, int optionType)
	{
		super(message, messageType, optionType);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message
	 * @param messageType The message type
	 * @param optionType The option type
	 * @param icon The icon
	 */
	public LxJOptionPane(Object message, int messageType, int optionType, Icon icon)
	{
		super(message, messageType, optionType, icon);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message
	 * @param messageType The message type
	 * @param optionType The option type
	 * @param icon The icon
	 * @param options The options
	 */
	public LxJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options)
	{
		super(message, messageType, optionType, icon, options);
	}

	/**
	 * Constructor.
	 *
	 * @param message The message
	 * @param messageType The message type
	 * @param optionType The option type
	 * @param icon The icon
	 * @param options The options
	 * @param initialValue The initial value
	 */
	public LxJOptionPane(Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
	}
	
	/**
	 * Shows a question-message dialog requesting confirmation
	 * with the Yes/No/Cancel options.
	 * So far this method is not supported!
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the object to display
	 * @exception RuntimeException Please use another method instead
	 */
	public static int showConfirmDialog(
		Component parentComponent,
		Object message)
	{
		// This overload always throws, so a caller must pick an overload that takes a title.
		throw new RuntimeException("THIS METHOD IS NOT SUPPORTED!");
	}

	/**
	 * Shows a question-message dialog requesting confirmation
	 * with the Yes/No/Cancel options.
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the object to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *		YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @return an int indicating the option selected by the user
	 */
	public static int showConfirmDialog(
		Component parentComponent,
		Object message,
		String title,
		int optionType)
	{
		// Without a message type, the dialog uses QUESTION_MESSAGE and its icon.
		return showConfirmDialog(parentComponent, message, title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Shows a question-message dialog requesting confirmation
	 * with the Yes/No/Cancel options.
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param messageText  the text to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *		YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @return an int indicating the option selected by the user
	 */
	public static int showConfirmDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int optionType)
	{
		// The text is wrapped when it is longer than MESSAGE_WIDTH; shorter text is shown as it
		// is.
		return showConfirmDialog(parentComponent, getMessageObject(messageText), title, optionType, QUESTION_MESSAGE);
	}

	/**
	 * Shows a dialog requesting confirmation from the user.  
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 * The dialog displays an icon, a message,
	 * and two or three buttons.
	 * If the optionType parameter is YES_NO_OPTION, the
	 * two buttons are Yes and No.
	 * If the optionType parameter is YES_NO_CANCEL_OPTION,
	 * the three buttons are Yes, No, and Cancel.
	 * The message parameter can be a <code>Component</code>
	 *  which is displayed in the dialog.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the object to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param messageType an int designating the kind of message this is, 
	 *			primarily an aid to the pluggable look and feel's 
	 *			in selecting an icon: 
	 *		ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, 
	 *		QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @return an int indicating the option the user chose
	 */
	public static int showConfirmDialog(
		Component parentComponent,
		Object message,
		String title,
		int optionType,
		int messageType)
	{

		// A null icon lets the look and feel choose one from messageType.
		return showConfirmDialog(parentComponent, message, title, optionType, messageType, null);

	}

	/**
	 * Shows a dialog requesting confirmation from the user, wrapping a long
	 * message text over several lines.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param messageText  the text to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param messageType an int designating the kind of message this is
	 * @return an int indicating the option the user chose
	 */
	public static int showConfirmDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int optionType,
		int messageType)
	{

		return showConfirmDialog(parentComponent, getMessageObject(messageText), title, optionType, messageType, null);

	}

	/**
	 * Shows a dialog requesting confirmation from the user.  
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 * The dialog displays an icon, a message,
	 * and two or three buttons.
	 * If the optionType parameter is YES_NO_OPTION, the
	 * two buttons are Yes and No.
	 * If the optionType parameter is YES_NO_CANCEL_OPTION,
	 * the three buttons are Yes, No, and Cancel.
	 * The messageType argument will normally be one of the following values: 
	 * <menu>
	 *  <li>ERROR_MESSAGE
	 * <li> INFORMATION_MESSAGE
	 * <li> WARNING_MESSAGE
	 * <li> QUESTION_MESSAGE 
	 * <li> PLAIN_MESSAGE
	 * </menu>
	 * <p>
	 * If the <code>icon</code> parameter is <code>null</code>, then the 
	 * icon used in the dialog will be determined by the <code>messageType</code>
	 * parameter, as follows:
	 * <menu>
	 * <li>ERROR_MESSAGE -	<code>UIManager.getIcon("OptionPane.errorIcon")</code>
	 * <li>INFORMATION_MESSAGE -	<code>UIManager.getIcon("OptionPane.informationIcon")</code> 
	 * <li>WARNING_MESSAGE -	<code>UIManager.getIcon("OptionPane.warningIcon")</code>
	 * <li>QUESTION_MESSAGE -	<code>UIManager.getIcon("OptionPane.questionIcon")</code>
	 * <li>PLAIN_MESSAGE,	<code>null</code>
	 * </menu>
	 * <p>
	 * The message parameter can be a <code>Component</code>which is placed 
	 * in the dialog.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the object to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param messageType an int designating the kind of message this is, 
	 *			primarily an aid to the pluggable look and feel's 
	 *			in selecting an icon: 
	 *		ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, 
	 *		QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon the icon to display in the dialog
	 * @return an int indicating the option the user chose
	 */
	public static int showConfirmDialog(
		Component parentComponent,
		Object message,
		String title,
		int optionType,
		int messageType,
		Icon icon)
	{
		// Null options let the look and feel supply the buttons for optionType, and the result is
		// the button constant.
		return showOptionDialog(
			parentComponent, 
			message, 
			title, 
			optionType, 
			messageType, 
			icon, 
			null, 
			null);
	}

	/**
	 * Shows a dialog requesting confirmation from the user.  
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 * The dialog displays an icon, a message,
	 * and two or three buttons.
	 * If the optionType parameter is YES_NO_OPTION, the
	 * two buttons are Yes and No.
	 * If the optionType parameter is YES_NO_CANCEL_OPTION,
	 * the three buttons are Yes, No, and Cancel.
	 * The messageType argument will normally be one of the following values: 
	 * <menu>
	 *  <li>ERROR_MESSAGE
	 * <li> INFORMATION_MESSAGE
	 * <li> WARNING_MESSAGE
	 * <li> QUESTION_MESSAGE 
	 * <li> PLAIN_MESSAGE
	 * </menu>
	 * <p>
	 * If the <code>icon</code> parameter is <code>null</code>, then the 
	 * icon used in the dialog will be determined by the <code>messageType</code>
	 * parameter, as follows:
	 * <menu>
	 * <li>ERROR_MESSAGE -	<code>UIManager.getIcon("OptionPane.errorIcon")</code>
	 * <li>INFORMATION_MESSAGE -	<code>UIManager.getIcon("OptionPane.informationIcon")</code> 
	 * <li>WARNING_MESSAGE -	<code>UIManager.getIcon("OptionPane.warningIcon")</code>
	 * <li>QUESTION_MESSAGE -	<code>UIManager.getIcon("OptionPane.questionIcon")</code>
	 * <li>PLAIN_MESSAGE,	<code>null</code>
	 * </menu>
	 * <p>
	 * A long message text is wrapped over several lines.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param messageText  the text to display
	 * @param title  the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, or YES_NO_CANCEL_OPTION
	 * @param messageType an int designating the kind of message this is, 
	 *			primarily an aid to the pluggable look and feel's 
	 *			in selecting an icon: 
	 *		ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, 
	 *		QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon the icon to display in the dialog
	 * @return an int indicating the option the user chose
	 */
	public static int showConfirmDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int optionType,
		int messageType,
		Icon icon)
	{
		return showOptionDialog(
			parentComponent, 
			getMessageObject(messageText), 
			title, 
			optionType, 
			messageType, 
			icon, 
			null, 
			null);
	}

	/**
	 * Shows a question-message dialog requiring input from the user.
	 * So far this method is not supported!
	 *
	 * @param message   the <code>Object</code> to display
	 * @return user's input
	 */
	public static String showInputDialog(Object message)
	{
		// This overload always throws; use the one that takes a title and message type.
		throw new RuntimeException("THIS METHOD IS NOT SUPPORTED!");
	}

	/**
	 * Shows a question-message dialog requiring input from the user
	 * parented to <code>parentComponent</code>.
	 * So far this method is not supported!
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the <code>Object</code> to display
	 * @return user's input
	 */
	public static String showInputDialog(
		Component parentComponent,
		Object message)
	{
		// This overload always throws; use the one that takes a title and message type.
		throw new RuntimeException("THIS METHOD IS NOT SUPPORTED!");
	}

	/**
	 * Shows a question-message dialog requiring input from the user, with the
	 * specified message type and the <code>parentComponent</code> for the
	 * dialog.
	 * The dialog is displayed on top of the <code>Component</code>'s frame,
	 * and is usually positioned below the <code>Component</code>.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message  the <code>Object</code> to display
	 * @param title    the <code>String</code> to display in the dialog
	 *                    title bar
	 * @param messageType the type of message to be displayed:
	 *                    ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 *                    QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @return user's input
	 */
	public static String showInputDialog(
		Component parentComponent,
		Object message,
		String title,
		int messageType)
	{

		// With null selection values the pane offers a text field, so the input is a String.
		return (String) showInputDialog(parentComponent, message, title, messageType, null, null, null);

	}

	/**
	 * Prompts the user for input in a blocking dialog where the
	 * initial selection, possible selections, and all other options can be specified. The user will able to choose
	 * from <code>selectionValues</code>, where <code>null</code> implies the
	 * user can input
	 * whatever they wish, usually by means of a <code>JTextField</code>.
	 * <code>initialSelectionValue</code> is the initial value to prompt
	 * the user with.  It is up to the UI to decide how best to represent
	 * the <code>selectionValues</code>, but usually a
	 * <code>JComboBox</code>, <code>JList</code>, or
	 * <code>JTextField</code> will be used.
	 * The dialog is displayed on top of the <code>Component</code>'s frame, 
	 * and is usually positioned below the <code>Component</code>.
	 *
	 * @param parentComponent  the parent <code>Component</code> for the dialog
	 * @param message    the <code>Object</code> to display
	 * @param title     the <code>String</code> to display in the
	 *                          dialog title bar
	 * @param messageType the type of message that is to be displayed:
	 *                          ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE,
	 *                          QUESTION_MESSAGE, or PLAIN_MESSAGE
	 * @param icon               the <code>Icon</code> image to display
	 * @param selectionValues  an array of <code>Object</code>s that
	 *                                  gives the possible selections
	 * @param initialSelectionValue the value used to initialize the input
	 *                                 field
	 * @return user's input
	 */
	public static Object showInputDialog(
		Component parentComponent,
		Object message,
		String title,
		int messageType,
		Icon icon,
		Object[] selectionValues,
		Object initialSelectionValue)
	{
		// OK_CANCEL_OPTION is fixed here; the caller cannot choose the buttons of an input dialog.
		JOptionPane pane =
			new JOptionPane(message, messageType, OK_CANCEL_OPTION, icon, null, null);

		pane.setWantsInput(true);
		pane.setSelectionValues(selectionValues);
		pane.setInitialSelectionValue(initialSelectionValue);

		JDialog dialog = pane.createDialog(parentComponent, title);
		// A component message, such as a multi-line label, is invalidated and the dialog packed
		// again, so the dialog is sized to the component.
		Object pmObject = pane.getMessage();
		if (pmObject instanceof Component)
		{
			((Component) pmObject).invalidate();
			dialog.pack();
		}

		pane.selectInitialValue();
		// The dialog from createDialog is modal, so show blocks until the user closes it.
		dialog.show();

		Object valueReturned = pane.getInputValue();
		// UNINITIALIZED_VALUE means no input was committed, for example after Cancel or closing
		// the window; the caller then gets null.
		if (valueReturned == UNINITIALIZED_VALUE)
		{
			return null;
		}

		return valueReturned;
	}

	/**
	 * Shows an informational-message dialog titled "Message".
	 * So far this method is not supported!
	 *
	 * @param message  the <code>Object</code> to display
	 */
	public static void showMessageDialog(
		Component parentComponent,
		Object message)
	{
		// This overload always throws; use the one that takes a title and message type.
		throw new RuntimeException("THIS METHOD IS NOT SUPPORTED!");
	}

	/**
	 * Brings up a dialog displaying a message.
	 *
	 * @param message  the <code>Object</code> to display
	 */
	public static void showMessageDialog(
		Component parentComponent,
		Object message,
		String title,
		int messageType)
	{
		// With no icon, the message type decides which icon is shown.
		showMessageDialog(parentComponent, message, title, messageType, null);
	}

	/**
	 * Converts a long text to several lines with at maximum MESSAGE_WIDTH
	 * characters. The lines are then embedded in a Label.
	 *
	 * @param messageText  the text to be displayed
	 */
	public static void showMessageDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int messageType)
	{
		showMessageDialog(parentComponent, getMessageObject(messageText), title, messageType, null);
	}


	/**
	 * Brings up a dialog displaying a message, specifying all parameters.
	 *
	 * @param parentComponent  determines the <code>Frame</code> 
	 *		in which the dialog is displayed; if <code>null</code>, 
	 *		or if the <code>parentComponent</code> has no <code>Frame</code>, 
	 *		a default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title    the title string for the dialog
	 * @param messageType the type of message to be displayed:
	 *                        ERROR_MESSAGE, INFORMATION_MESSAGE,
	 *			      WARNING_MESSAGE, QUESTION_MESSAGE,
	 *			      or PLAIN_MESSAGE
	 * @param icon               an icon to display in the dialog that helps the user
	 *                           identify the kind of message that is being displayed
	 * @see #getRootFrame
	 * @see #getFrameForComponent
	 */
	public static void showMessageDialog(
		Component parentComponent,
		Object message,
		String title,
		int messageType,
		Icon icon)
	{

		// DEFAULT_OPTION gives a single confirming button, and the returned choice is dropped.
		showOptionDialog(
			parentComponent,
			message,
			title,
			JOptionPane.DEFAULT_OPTION,
			messageType,
			icon,
			null,
			null);
	}

	/**
	 * Brings up a dialog displaying a message, specifying all parameters.
	 *
	 * @param parentComponent  determines the <code>Frame</code> 
	 *		in which the dialog is displayed; if <code>null</code>, 
	 *		or if the <code>parentComponent</code> has no <code>Frame</code>, 
	 *		a default <code>Frame</code> is used
	 * @param messageText   the text to display
	 * @param title    the title string for the dialog
	 * @param messageType the type of message to be displayed:
	 *                        ERROR_MESSAGE, INFORMATION_MESSAGE,
	 *			      WARNING_MESSAGE, QUESTION_MESSAGE,
	 *			      or PLAIN_MESSAGE
	 * @param icon               an icon to display in the dialog that helps the user
	 *                           identify the kind of message that is being displayed
	 * @see #getRootFrame
	 * @see #getFrameForComponent
	 */
	public static void showMessageDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int messageType,
		Icon icon)
	{

		showOptionDialog(
			parentComponent,
			getMessageObject(messageText),
			title,
			JOptionPane.DEFAULT_OPTION,
			messageType,
			icon,
			null,
			null);
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial 
	 * choice is determined by the <code>initialValue</code> parameter and 
	 * the number of choices is determined by the <code>optionType</code> parameter.
	 * <p>
	 * If <code>optionType</code> is <code>YES_NO_OPTION</code>, or 
	 * <code> YES_NO_CANCEL_OPTION</code>
	 * and the <code>options</code> parameter is <code>null</code>, 
	 * then the options are
	 * supplied by the look and feel.
	 * <p>
	 * The <code>messageType</code> parameter is primarily used to supply
	 * a default icon from the look and feel.
	 *
	 * @param parentComponent  determines the <code>Frame</code> in which the
	 *		dialog is displayed; if <code>null</code>, 
	 *			or if the <code>parentComponent</code> has no <code>Frame</code>, 
	 *			a default <code>Frame</code> is used
	 * @param message   the <code>Object</code> to display
	 * @param title    the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, YES_NO_CANCEL_OPTION, 
	 *			OK_CANCEL_OPTION, or DEFAULT_OPTION
	 * @param messageType an integer designating the kind of message this is, 
	 *			primarily used to determine the icon from the pluggable 
	 *			look and feel
	 * @param icon               the icon to display in the dialog
	 * @param options            an array of objects indicating the possible choices the user 
	 *                           can make; if the objects are components, they are rendered
	 *                           properly; non-<code>String</code> 
	 *			     objects are 
	 *                           rendered using their <code>toString</code> methods;
	 *                           if this parameter is <code>null</code>,
	 *                           the options are determined by the Look and Feel
	 * @param initialValue      the object that represents the default selection for
	 *                          the dialog; only meaningful if <code>options</code>
	 *		        is used; can be <code>null</code>
	 * @return an integer indicating the option chosen by the user, 
	 *		or <code>CLOSED_OPTION</code> if the user closed 
	 *		the dialog
	 * @see #getRootFrame
	 * @see #getFrameForComponent
	 */
	public static int showOptionDialog(
		Component parentComponent,
		Object message,
		String title,
		int optionType,
		int messageType,
		Icon icon,
		Object[] options,
		Object initialValue)
	{
		// The pane is made through this class, so createFrame and the constructors here apply to
		// it.
		LxJOptionPane pane =
			new LxJOptionPane(message, messageType, optionType, icon, options, initialValue);

		pane.setInitialValue(initialValue);

		JDialog dialog = pane.createDialog(parentComponent, title);
		Object pmObject = pane.getMessage();
		if (pmObject instanceof Component)
		{
			((Component) pmObject).invalidate();
			dialog.pack();
		}

		pane.selectInitialValue();
		dialog.show();

		Object selectedValue = pane.getValue();

		// A null value means the window was closed without pressing a button.
		if (selectedValue == null)
		{
			return CLOSED_OPTION;
		}
		// Without custom options the value is the Integer of the pressed button; any other value
		// counts as closed.
		if (options == null)
		{
			if (selectedValue instanceof Integer)
			{
				return ((Integer) selectedValue).intValue();
			}

			return CLOSED_OPTION;
		}
		else
		{

			// With custom options, the result is the index of the first option equal to the chosen
			// value. Example: if the user picks the second of "Yes", "No", "Later", the result is
			// 1. A value matching no option gives CLOSED_OPTION.
			int counter = 0;
			int maxCounter = options.length;

			for (; counter < maxCounter; ++counter)
			{
				if (options[counter].equals(selectedValue))
				{
					return counter;
				}
			}
		}

		return CLOSED_OPTION;
	}

	/**
	 * Brings up a dialog with a specified icon, where the initial 
	 * choice is determined by the <code>initialValue</code> parameter and 
	 * the number of choices is determined by the <code>optionType</code> parameter.
	 * A long message text is wrapped over several lines.
	 *
	 * @param parentComponent  determines the <code>Frame</code> in which the
	 *		dialog is displayed; if <code>null</code>, 
	 *			or if the <code>parentComponent</code> has no <code>Frame</code>, 
	 *			a default <code>Frame</code> is used
	 * @param messageText   the text to display
	 * @param title    the title string for the dialog
	 * @param optionType an int designating the options available on the dialog: 
	 *			YES_NO_OPTION, YES_NO_CANCEL_OPTION, 
	 *			OK_CANCEL_OPTION, or DEFAULT_OPTION
	 * @param messageType an integer designating the kind of message this is, 
	 *			primarily used to determine the icon from the pluggable 
	 *			look and feel
	 * @param icon               the icon to display in the dialog
	 * @param options            an array of objects indicating the possible choices the user 
	 *                           can make
	 * @param initialValue      the object that represents the default selection for
	 *                          the dialog; only meaningful if <code>options</code>
	 *		        is used; can be <code>null</code>
	 * @return an integer indicating the option chosen by the user, 
	 *		or <code>CLOSED_OPTION</code> if the user closed 
	 *		the dialog
	 * @see #getRootFrame
	 * @see #getFrameForComponent
	 */
	public static int showOptionDialogMLL(
		Component parentComponent,
		String messageText,
		String title,
		int optionType,
		int messageType,
		Icon icon,
		Object[] options,
		Object initialValue)
	{
		return showOptionDialog(
			parentComponent,
			getMessageObject(messageText),
			title,
			optionType,
			messageType,
			icon,
			options,
			initialValue);
	}
	
	/**
	 * Shows this pane in a frame that is not modal. The frame is packed but not made visible, so
	 * the caller must show it and read the value later.
	 */
	public JFrame createFrame(String title)
	{
		final JFrame frame = new JFrame(title);
		final Container contentPane = frame.getContentPane();

		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
		frame.pack();
		
		frame.addWindowListener(new WindowAdapter() {
			boolean gotFocus = false;
			
			public void windowClosing(WindowEvent we)
			{
				// Closing the window sets the value to null, which fires the property listener
				// below and disposes the frame; the caller sees that as closed.
				setValue(null);
			}
			
			public void windowActivated(WindowEvent we)
			{
				// once window gets focus, set initial focus
					if (!gotFocus)
					{
						// Initial focus is set only on the first activation, so focus is not taken
						// back each time the user returns to the window.
						selectInitialValue();
						gotFocus = true;
					}
			}
		});

		addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e)
				{
					// close the frame once a value or input value has been set
					if ((frame.isVisible())
					&& (e.getSource() == LxJOptionPane.this)
					&& (e.getPropertyName().equals(VALUE_PROPERTY)
						|| e.getPropertyName().equals(INPUT_VALUE_PROPERTY)))
					{
						frame.setVisible(false);
						frame.dispose();
					}
				}
			});
		return frame;
	}
    
	private static Object getMessageObject(String messageText)
	{
		// Text of at most MESSAGE_WIDTH (40) characters stays a plain String. Longer text becomes
		// a multi-line label with lines of that width, e.g. 90 characters give at least three
		// lines. A null text throws NullPointerException here.
		if (messageText.length() <= MESSAGE_WIDTH)
		{
			return messageText;
		}

		return new LxMultiLineLabel(messageText, MESSAGE_WIDTH);
	}
}
