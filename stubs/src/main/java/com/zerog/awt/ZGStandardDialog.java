/*
 * Stand-in for InstallAnywhere's ZGStandardDialog, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.awt;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A modal dialog with a message, an optional detail, a default button (1) and a cancel button (2).
 * show() returns once a button is pressed.
 */
public class ZGStandardDialog extends JDialog
{
    private final JButton defaultButton = new JButton("OK");
    private final JButton cancelButton = new JButton("Cancel");
    private int lastButtonPressed = 0;

    public ZGStandardDialog(Frame owner, String title, String message)
    {
        this(owner, title, message, null);
    }

    public ZGStandardDialog(Frame owner, String title, String message, String detail)
    {
        super(owner, title, true);
        JTextArea text = new JTextArea(detail == null ? message : message + "\n\n" + detail);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        text.setFocusable(false);
        text.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        text.setSize(400, Short.MAX_VALUE);
        add(text, BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        buttons.add(defaultButton);
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
        defaultButton.addActionListener(e -> press(1));
        cancelButton.addActionListener(e -> press(2));
        getRootPane().setDefaultButton(defaultButton);
    }

    private void press(int button)
    {
        lastButtonPressed = button;
        setVisible(false);
    }

    public void setDefaultButtonLabel(String label)
    {
        defaultButton.setText(label);
    }

    public void setCancelButtonLabel(String label)
    {
        cancelButton.setText(label);
    }

    public void setCancelButtonVisible(boolean visible)
    {
        cancelButton.setVisible(visible);
    }

    /** 1 for the default button, 2 for the cancel button, 0 when the dialog was closed otherwise. */
    public int getLastButtonPressed()
    {
        return lastButtonPressed;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void show()
    {
        pack();
        setLocationRelativeTo(getOwner());
        super.show();
    }
}
