/*
 * Stand-in for the InstallAnywhere installer, the host program that loads and runs this project's
 * custom code. It plays the host's part and no more.
 */
package standin;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Runs an installer project file: lines NAME=value set the starting variables, and every other
 * line that is neither blank nor a # comment names a custom code class, run in order. Actions are
 * installed; panels are shown in one window with Previous, Next and Cancel. $IA_PROJECT_DIR$ is
 * the project file's folder.
 */
public class Installer extends CustomCodePanelProxy implements GUIAccess
{
    private static final Object NEXT = "next";
    private static final Object PREVIOUS = "previous";
    /** Cancel and closing the window abort with this status. */
    public static final int CANCELLED = 1;

    private final List<Object> sequence = new ArrayList<Object>();
    /** Next, Previous, or an Integer abort status, from the window to the run. */
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<Object>();
    private JFrame frame;
    private JLabel title;
    private JPanel holder;
    private JButton previous;
    private JButton next;
    /** The panel that Next and Previous answer for, null once answered. Used on the event thread. */
    private CustomCodePanel current;

    public Installer(File projectFile) throws Exception
    {
        setVariable("IA_PROJECT_DIR", projectFile.getAbsoluteFile().getParent());
        for (String line : Files.readAllLines(projectFile.toPath(), StandardCharsets.UTF_8))
        {
            if (line.trim().isEmpty() || line.startsWith("#"))
                continue;
            int equals = line.indexOf('=');
            if (equals > 0)
                setVariable(line.substring(0, equals), line.substring(equals + 1));
            else
                sequence.add(Class.forName(line.trim()).getDeclaredConstructor().newInstance());
        }
    }

    /** Runs the sequence. Returns 0 when it completes, else the status the install was aborted with. */
    public int run() throws Exception
    {
        try
        {
            int i = 0;
            while (i < sequence.size())
            {
                Object code = sequence.get(i);
                if (code instanceof CustomCodeAction)
                {
                    CustomCodeAction.installerProxy = this;
                    ((CustomCodeAction) code).install(this);
                    i++;
                    continue;
                }
                show((CustomCodePanel) code, previousPanel(i) >= 0);
                Object answer = answers.take();
                if (answer instanceof Integer)
                {
                    System.out.println("Installation aborted with status " + answer);
                    return (Integer) answer;
                }
                i = answer == NEXT ? i + 1 : previousPanel(i);
            }
            System.out.println("Installation complete");
            return 0;
        }
        finally
        {
            if (frame != null)
                SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private int previousPanel(int index)
    {
        for (int i = index - 1; i >= 0; i--)
            if (sequence.get(i) instanceof CustomCodePanel)
                return i;
        return -1;
    }

    private void show(final CustomCodePanel panel, final boolean hasPrevious) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            if (frame == null)
                createFrame();
            panel.customCodePanelProxy = this;
            panel.setupUI(this);
            title.setText(panel.getTitle());
            holder.removeAll();
            holder.add(panel, BorderLayout.CENTER);
            holder.revalidate();
            holder.repaint();
            previous.setEnabled(hasPrevious);
            next.setEnabled(true);
            current = panel;
            frame.setVisible(true);
            panel.panelIsDisplayed();
        });
    }

    private void createFrame()
    {
        frame = new JFrame("Installer");
        title = new JLabel();
        title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        holder = new JPanel(new BorderLayout());
        previous = new JButton("Previous");
        next = new JButton("Next");
        JButton cancel = new JButton("Cancel");
        previous.addActionListener(e -> {
            if (current != null && current.okToGoPrevious())
                answer(PREVIOUS);
        });
        next.addActionListener(e -> {
            if (current != null && current.okToContinue())
                answer(NEXT);
        });
        cancel.addActionListener(e -> abortInstallation(CANCELLED));
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                abortInstallation(CANCELLED);
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(previous);
        buttons.add(next);
        buttons.add(cancel);
        frame.add(title, BorderLayout.NORTH);
        frame.add(holder, BorderLayout.CENTER);
        frame.add(buttons, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setLocationRelativeTo(null);
    }

    private void answer(Object answer)
    {
        current = null;
        answers.add(answer);
    }

    public Frame getFrame()
    {
        return frame;
    }

    public void setNextButtonEnabled(boolean enabled)
    {
        next.setEnabled(enabled);
    }

    public Object getService(Class<?> service)
    {
        return service.isInstance(this) ? this : null;
    }

    public void abortInstallation(int status)
    {
        answers.add(status);
    }

    /** Runs the project file given, prints every variable as NAME=value, and exits with the run's status. */
    public static void main(String[] args) throws Exception
    {
        Installer installer = new Installer(new File(args[0]));
        int status = installer.run();
        installer.variables.forEach((name, value) -> System.out.println(name + "=" + value));
        System.exit(status);
    }
}
