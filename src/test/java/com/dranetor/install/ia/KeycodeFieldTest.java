/*
 * Checks KeycodeField: a keycode given to the constructor fills only the first part, so
 * "12345-6789012-3456789" reads "12345--", and setText also replaces only the first part, keeping
 * the third.
 */
package com.dranetor.install.ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.TextField;
import java.awt.event.KeyEvent;

import org.junit.Test;

public class KeycodeFieldTest
{
    @Test
    public void keycodeFieldJoinsPartsFillsTheFirstAndMovesOn()
    {
        KeycodeField field = new KeycodeField("12345-6789012-3456789");
        assertEquals("12345--", field.getText());

        TextField first = (TextField) field.getPartField(0);
        ((TextField) field.getPartField(2)).setText("3456789");
        field.setText("987");
        assertEquals("987--3456789", field.getText());

        // With four characters already in the first part, keyPressed is expected to switch the
        // event's source to the second part field.
        first.setText("9876");
        KeyEvent key = new KeyEvent(first, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_5, '5');
        field.keyPressed(key);
        assertSame(field.getPartField(1), key.getSource());
    }
}
