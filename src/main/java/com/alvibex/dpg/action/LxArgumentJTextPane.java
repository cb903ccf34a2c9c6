package com.alvibex.dpg.action;

import com.alvibex.dpg.i18n.LxEventReactMgrResources;
import com.alvibex.dpg.swing.event.LxDocumentAdapter;
import com.alvibex.dpg.utility.LxCollectionUtility;
import com.alvibex.dpg.utility.LxStringUtility;

import java.awt.Color;
import java.awt.Shape;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/*
 This text pane keeps parameter text that is substituted into its document
    as a unit the user cannot partly edit. Parameter text portions in the
    JTextPane's document are displayed in a different style (bold, blue).
 */
class LxArgumentJTextPane extends JTextPane {

    private Position[][] m_positionList;
    private Style m_parameterStyle;
    private Style m_normalStyle;
    private boolean m_isProgrammaticDocumentChange = false;

    transient int m_previousDot = -1;

    String[][] m_paramStrings;
    DefaultStyledDocument m_doc;

    static Class positionArrayClass;

    LxArgumentJTextPane(String initialText, String[][] paramStrings) {

        m_paramStrings = paramStrings;

        //  Define Styles for the Document's text.
        StyleContext sc = new StyleContext();
        Style defaultStyle = sc.getStyle(StyleContext.DEFAULT_STYLE);
        m_normalStyle = sc.addStyle("normal", defaultStyle);
        m_parameterStyle = sc.addStyle("paramStyle", defaultStyle);
        StyleConstants.setBold(m_parameterStyle, true);
        Color foreground = new Color(0, 0, 255);
        StyleConstants.setForeground(m_parameterStyle, foreground);

        m_doc = new DefaultStyledDocument(sc);
        LxCaretAdjustingEditorKit editorKit = new LxCaretAdjustingEditorKit(
                this, getEditorKit());
        this.setEditorKit(editorKit);
        this.setDocument(m_doc);

        String initText = initialText;
        if (null == initText || initText.length() == 0) {
            initText = LxStringUtility.substitute(
                    LxEventReactMgrResources.rb.getString(56), m_paramStrings);
        }
        setText(initText);

        // Remember the last caret position so that adjustPosition can
        // tell in which direction the caret is moving.
        addCaretListener(new CaretListener() {

            public void caretUpdate(CaretEvent evt) {
                m_previousDot = evt.getDot();
            }
        });

        // Determine any user interaction with the Parameter Text
        // so that we veto the action.        
        this.getDocument().addDocumentListener(new LxDocumentAdapter() {

            public void documentChanged(final DocumentEvent evt) {
                if (m_isProgrammaticDocumentChange) {
                    return;
                }
                //  The document cannot be modified from within its own
                //  listener, so the veto is deferred to a later runnable.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        synchronized (LxArgumentJTextPane.this.getDocument()) {
                            final int offset = evt.getOffset();
                            final int endOffset = offset + evt.getLength();
                            boolean vetoed = false;

                            for (int i = 0; i < m_positionList.length; i++) {
                                Position[] p = m_positionList[i];
                                int start = p[0].getOffset();
                                int end = p[1].getOffset();
                                // Zero-width range means the user deleted the whole parameter, so
                                // the list is rebuilt from the text and the scan stops, since the
                                // other entries may be stale.
                                if (start == end) {
                                    //  Update the position list because
                                    // the text was removed by the user.
                                    updatePositionList();
                                    break;
                                } else if (offset >= start && endOffset <= end + 1) {
                                    //  The user is attempting to edit (insert, remove, 
                                    // change character format) text inside a parameter range
                                    m_isProgrammaticDocumentChange = true;
                                    vetoed = true;
                                    // An insert or a style change is simply undone, leaving the
                                    // parameter text intact.
                                    if (evt.getType().equals(DocumentEvent.EventType.INSERT)
                                            || evt.getType().equals(DocumentEvent.EventType.CHANGE)) {
                                        ((AbstractDocument.DefaultDocumentEvent) evt).undo();
                                    }//  else a removal should be vetoed.                                
                                    else {
                                        ((AbstractDocument.DefaultDocumentEvent) evt).undo();
                                        // Remove the range associated with the user's edit.                                                
                                        start = p[0].getOffset();
                                        end = p[1].getOffset();
                                        try {
                                            // A removal is undone first and then the whole
                                            // parameter is removed, so a parameter is never partly
                                            // deleted; the length is end - start + 1 because end
                                            // is inclusive.
                                            LxArgumentJTextPane.this.getDocument().remove(start, (end - start + 1));
                                        } catch (BadLocationException ex) {
                                        }
                                    }
                                    m_isProgrammaticDocumentChange = false;
                                }
                            }
                            // Text inserted by the user is shown in the normal style
                            if (!vetoed && evt.getType().equals(DocumentEvent.EventType.INSERT)) {
                                m_isProgrammaticDocumentChange = true;
                                m_doc.setCharacterAttributes(offset, evt.getLength(),
                                        m_normalStyle, true);
                                m_isProgrammaticDocumentChange = false;
                            }
                        }
                    }
                });
            }
        });
    }

    /*
     *  Performs insert operations without triggering the document listener.
     */
    public void setText(String text) {
        // The flag must be set before super.setText so the listener ignores the replacement, and
        // cleared only after the positions are rebuilt.
        setProgrammaticDocumentChange(true);
        super.setText(text);
        updatePositionList();
        setProgrammaticDocumentChange(false);
    }

    /*
    This method will modify the text in the document so that the parameter text is shown 
    bold and blue, so it can be visually identified as parameter text.
     */
    public void insertParameterText(String parameterText) {
        try {
            setProgrammaticDocumentChange(true);
            Caret c = this.getCaret();
            // Dot and mark may be in either order, so min and max give the selection; with no
            // selection the length is zero and only an insert happens.
            int selStartPosition = c.getDot();
            int selEndPosition = c.getMark();

            int fromPosition = Math.min(selStartPosition, selEndPosition);
            int toPosition = Math.max(selStartPosition, selEndPosition);
            int length = toPosition - fromPosition;

            //  Remove the selected text
            m_doc.remove(fromPosition, length);

            //     Insert the text at the current location and highlight properly
            m_doc.insertString(fromPosition, parameterText, m_parameterStyle);

        } catch (BadLocationException e) {
        } finally {
            // Cleared in finally so a failed remove or insert cannot leave the listener
            // permanently disabled.
            setProgrammaticDocumentChange(false);
        }
        // Update the Position List with the highlighted parameter
        updatePositionList();
    }

    void setProgrammaticDocumentChange(boolean flag) {
        this.m_isProgrammaticDocumentChange = flag;
    }

    /**
     * Rebuilds m_positionList by searching the full text for every parameter display string in
     * m_paramStrings[i][1]; earlier positions are discarded, not merged.
     */
    private void updatePositionList() {
        // get the current positions of any parameter text in the text area
        Position[][] positions = new Position[0][2];

        try {
            Position startPosition = m_doc.getStartPosition();
            Position endPosition = m_doc.getEndPosition();
            // The end position sits one past the content, so this text includes the trailing
            // newline the document always holds.
            String textInTextArea = m_doc.getText(startPosition.getOffset(),
                    endPosition.getOffset() - startPosition.getOffset());

            //  Consider the parameter text in this document
            for (int i = 0; i < m_paramStrings.length; i++) {
                // get the current parameter string                
                String parameterText = m_paramStrings[i][1];
                // start looking for this parameter string from the beginning
                int startIdx = -1;

                // Searching from startIdx + 1 finds overlapping and repeated occurrences of the
                // same parameter.
                while ((startIdx = textInTextArea.indexOf(parameterText,
                        startIdx + 1)) != -1) {

                    // stop searching this parameter at a position that was already recorded
                    boolean tryAgain = false;
                    for (int p = 0; p < positions.length; p++) {
                        // Two parameters whose strings start at the same offset are recorded only
                        // once; the first string listed in m_paramStrings wins.
                        if (startIdx == positions[p][0].getOffset()) {
                            tryAgain = true;
                            break;
                        }
                    }
                    if (tryAgain) {
                        break;
                    }
                    // add the new position to the end of the array
                    Position[][] newPositions = new Position[1][2];
                    newPositions[0][0] = m_doc.createPosition(startIdx);
                    // The end position is inclusive, pointing at the last character, e.g. a
                    // 5-character parameter at 10 gives 10..14.
                    newPositions[0][1] = m_doc.createPosition(startIdx + parameterText.length() - 1);

                    // Highlight the parameter text
                    m_isProgrammaticDocumentChange = true;
                    m_doc.setCharacterAttributes(startIdx, parameterText.length(),
                            m_parameterStyle, true);
                    m_isProgrammaticDocumentChange = false;

                    positions = (Position[][]) LxCollectionUtility.concatenate(
                            positions, newPositions,
                            (positionArrayClass == null ? (positionArrayClass
                            = loadClass("[Ljavax.swing.text.Position;")) : positionArrayClass));
                }
            }
        } catch (BadLocationException ble) {
        }
        // Assigned even when a BadLocationException ends the scan, so the list then holds only the
        // ranges found so far.
        m_positionList = positions;
    }

    /**
     * Called by the views for every caret move and click; assumes m_positionList was built, which
     * the constructor's setText ensures.
     */
    protected int adjustPosition(int guess) {
        //  If the guess lies inside a parameter, move it to the start of the
        // parameter when moving left, or just past its end otherwise.
        int result = guess;

        // direction flag.  if m_previousDot is greater than guess then moving left
        boolean moveBeginning = (m_previousDot != -1 && m_previousDot > guess);
        for (int i = 0; i < m_positionList.length; i++) {
            int pos1 = m_positionList[i][0].getOffset();
            int pos2 = m_positionList[i][1].getOffset();
            // pos1 < guess lets the caret sit right before a parameter, and pos2 >= guess means it
            // is inside or just before the last character.
            if (pos1 < guess && pos2 >= guess) {
                if (moveBeginning) {
                    result = pos1;
                } else {
                    // pos2 is inclusive, so pos2 + 1 is the offset right after the parameter.
                    result = pos2 + 1;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Turns a missing class into an Error because callers treat the class as always present.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static class LxCaretLabelView extends LabelView {

        //  The text pane that adjusts caret positions around parameter text
        private final LxArgumentJTextPane m_pane;

        LxCaretLabelView(LxArgumentJTextPane pane, Element model) {
            super(model);
            m_pane = pane;
        }

        public int getNextVisualPositionFrom(int oldPos, Position.Bias bias, Shape alloc, int dir, Position.Bias[] returnBias) throws BadLocationException {
            // let the pane move the superclass's guess out of any parameter text
            int guess = super.getNextVisualPositionFrom(oldPos, bias, alloc,
                    dir, returnBias);
            return m_pane.adjustPosition(guess);
        }

        public int viewToModel(float fx, float fy, Shape a, Position.Bias[] returnBias) {
            int guess = super.viewToModel(fx, fy, a, returnBias);
            return m_pane.adjustPosition(guess);
        }
    };

    static class LxParagraphLabelView extends ParagraphView {

        //  The text pane that adjusts caret positions around parameter text
        private final LxArgumentJTextPane m_pane;

        LxParagraphLabelView(LxArgumentJTextPane pane, Element model) {
            super(model);
            m_pane = pane;
        }

        public int getNextVisualPositionFrom(int oldPos, Position.Bias bias, Shape alloc, int dir, Position.Bias[] returnBias) throws BadLocationException {
            // let the pane move the superclass's guess out of any parameter text
            int guess = super.getNextVisualPositionFrom(oldPos, bias, alloc,
                    dir, returnBias);
            return m_pane.adjustPosition(guess);
        }

        public int viewToModel(float fx, float fy, Shape a, Position.Bias[] returnBias) {
            int guess = super.viewToModel(fx, fy, a, returnBias);
            return m_pane.adjustPosition(guess);
        }
    };

    static class LxCaretAdjustingEditorKit extends StyledEditorKit {

        EditorKit m_delegateEditor;
        private final ViewFactory m_factory;
        final LxArgumentJTextPane m_pane;

        LxCaretAdjustingEditorKit(final LxArgumentJTextPane pane, EditorKit delegateEditor) {
            m_pane = pane;
            m_factory = new ViewFactory() {

                public View create(Element elem) {
                    String kind = elem.getName();
                    // intercept the element that would normally set
                    // up the LabelView on us
                    if (kind != null) {
                        if (kind.equals(AbstractDocument.ContentElementName)) {
                            return new LxCaretLabelView(m_pane, elem);
                        } else if (kind.equals(AbstractDocument.ParagraphElementName)) {
                            return new LxParagraphLabelView(m_pane, elem);
                        }
                    }
                    // Every other element kind gets the view the original editor kit would have
                    // made.
                    return m_delegateEditor.getViewFactory().create(elem);
                }
            };
            // Assigned after the factory is built, which is fine because create only reads it
            // later, when views are made.
            m_delegateEditor = delegateEditor;
        }

        public ViewFactory getViewFactory() {
            return m_factory;
        }
    };
}
