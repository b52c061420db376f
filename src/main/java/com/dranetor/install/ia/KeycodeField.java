/*
 * An AWT panel for typing a keycode in three text fields of 5, 7 and 7 columns, with a "-" label
 * between each pair. The panel registers itself as key listener on every part, so one handler
 * covers all three fields and moves focus forward once a part is nearly full. getText joins the
 * parts' text with hyphens, while setText fills only the first part from the start of the given
 * text.
 */
package com.dranetor.install.ia;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Iterator;
import java.util.Vector;

public class KeycodeField extends Panel implements KeyListener
{
    /**
     * Holds the part fields in display order, so the element at position i is the field whose
     * getIndex() is i; keyPressed relies on this to find the next part.
     */
    Vector partVector;

    /**
     * A TextField that remembers its position in the panel so the shared key handler can tell
     * which part fired the event.
     */
    private static class KeycodePartField extends TextField
    {
        private int index;
        private int size;
        private KeycodeField parent;

        /**
         * Construction both lays out and wires the field: it adds itself to the parent panel and
         * registers the parent as its key listener, so the order of construction in createUI is
         * the visual order.
         */
        KeycodePartField(int index, int cols,KeycodeField parent)
        {
            this.index = index;
            this.setColumns(cols);
            this.addKeyListener(parent);
            this.parent = parent;
            this.parent.add(this);
        }

        int getIndex()
        {
            return this.index;
        }

    }

    public KeycodeField(String keycode)
    {
        createUI();
        this.setText(keycode);
    }

    public KeycodeField()
    {
        createUI();
    }

    private void createUI()
    {
        // Part fields and separator labels are added to the panel in turn, giving part, label,
        // part, label, part; the labels are not stored in partVector.
        this.partVector = new Vector(3);

        // add part 1 of keycode
        this.partVector.add(0,new KeycodePartField(0,5,this));

        // add separator
        this.add(new Label("-"));

        // add part 2 of keycode
        this.partVector.add(1,new KeycodePartField(1,7,this));

        // add separator
        this.add(new Label("-"));

        // add part 3 of keycode
        this.partVector.add(2,new KeycodePartField(2,7,this));
    }

    /**
     * Valid indexes are 0 to 2; any other index makes Vector.get throw
     * ArrayIndexOutOfBoundsException.
     */
    public KeycodePartField getPartField(int index)
    {
        KeycodePartField part = (KeycodePartField)this.partVector.get(index);

        return part;
    }

    public String getText()
    {
        String result = "";

        Iterator iterator = this.partVector.iterator();

        // Empty parts still get their separators: parts "ABCDE", "1234567" and "" give
        // "ABCDE-1234567-".
        while (iterator.hasNext())
        {
            KeycodePartField part = (KeycodePartField)iterator.next();

            result += part.getText();

            // no trailing '-'
            if (iterator.hasNext())
            {
                result += "-";
            }
        }

        return result;
    }

    public void setText(String t)
    {
        // text is in format xxxxx-xxxxxxx-xxxxxxx
        // only the first part field is filled

        Iterator iterator = this.partVector.iterator();

        // beginIndex stays 0, so the copied text always starts at the first character.
        int beginIndex = 0;
        int endIndex = 0;

        if (!iterator.hasNext())
        {
            return;
        }

        KeycodePartField part = (KeycodePartField)iterator.next();
        
        if (t == null)
        {
            part.setText("");
        }
        else
        {

            // The first part was created with 5 columns, so endIndex is 5: "ABCDE-1234567-7654321"
            // puts "ABCDE" in the first field, "ABC" is copied whole, and null clears it. The
            // other two parts are never changed here.
            endIndex = part.getColumns();

            if (t.length() >= endIndex)
            {
                //get substring starting at beginIndex, up to endIndex
                part.setText(t.substring(beginIndex,endIndex));
            }
            else
            {
                // not enough text
                part.setText(t.substring(beginIndex));
                t = null;
            }
        }
    }

    public void keyTyped(KeyEvent e)
    {
        // no action
    }

    /**
     * The check runs on key press, before the typed character is added, so it fires once a field
     * already holds columns minus one characters (4 for the first part). Focus then moves on; for
     * the first two parts the event's source is set to the next part, and on the last part the
     * event is consumed.
     */
    public void keyPressed(KeyEvent e)
    {
        // The cast holds because the panel is only registered as listener on its KeycodePartField
        // children.
        KeycodePartField tf = (KeycodePartField)e.getSource();
        
        if (tf.getText().length() >= (tf.getColumns() - 1))
        {
            tf.transferFocus();
            
            if ((tf.getIndex() <  (this.partVector.size() - 1)) )
            {
                KeycodePartField nextPart = (KeycodePartField)this.partVector.get(tf.getIndex() + 1);
                
                e.setSource(nextPart);
            }
            else
            {
                e.consume();
            }
        }   
    }

    public void keyReleased(KeyEvent e)
    {
        // no action
    }

}
