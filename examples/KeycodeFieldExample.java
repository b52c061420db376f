import com.dranetor.install.ia.KeycodeField;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows a KeycodeField in a window and prints its text when the window closes. Run after the build:
 * java -cp target/classes examples/KeycodeFieldExample.java
 */
public class KeycodeFieldExample
{
    public static void main(String[] args)
    {
        final KeycodeField field = new KeycodeField();
        final Frame frame = new Frame("KeycodeField");
        frame.add(field);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.out.println(field.getText());
                frame.dispose();
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
