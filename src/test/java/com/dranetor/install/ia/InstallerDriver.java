package com.dranetor.install.ia;

import static org.junit.Assert.fail;

import com.zerog.awt.ZGStandardDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import standin.Installer;

/**
 * Runs a project file made in a folder with the stand-in installer, as the installer runs the
 * shipped one, and drives its window the way a user would.
 */
public class InstallerDriver
{
    public final Installer installer;
    private final FutureTask<Integer> run;

    public InstallerDriver(File folder, String... projectLines) throws Exception
    {
        File project = new File(folder, "test.project");
        Files.write(project.toPath(), Arrays.asList(projectLines), StandardCharsets.UTF_8);
        installer = new Installer(project);
        run = new FutureTask<Integer>(installer::run);
    }

    /** Starts the run on its own thread, for a sequence with panels. */
    public InstallerDriver start()
    {
        new Thread(run).start();
        return this;
    }

    /** The status the run ended with: 0 when complete, else the abort status. */
    public int status() throws Exception
    {
        return run.get(10, TimeUnit.SECONDS);
    }

    /** Waits for a component of that type showing in the window and passing the test. */
    public <T> T find(Class<T> type, Predicate<T> test) throws Exception
    {
        return await(() -> installer.getFrame() == null ? null : find(installer.getFrame(), type, test));
    }

    public JButton button(String label) throws Exception
    {
        return find(JButton.class, b -> b.getText().equals(label));
    }

    public void click(AbstractButton button) throws Exception
    {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /**
     * Clicks the button, answers the dialog it opens with the dialog's button of that label, and
     * returns the dialog's text.
     */
    public String clickAndAnswer(AbstractButton button, String answer) throws Exception
    {
        FutureTask<String> answering = new FutureTask<String>(() -> {
            ZGStandardDialog dialog = await(() -> {
                for (Window window : Window.getWindows())
                    if (window instanceof ZGStandardDialog && window.isShowing())
                        return (ZGStandardDialog) window;
                return null;
            });
            SwingUtilities.invokeLater(find(dialog, JButton.class, b -> b.getText().equals(answer))::doClick);
            return find(dialog, JTextArea.class, t -> true).getText();
        });
        new Thread(answering).start();
        click(button);
        return answering.get(10, TimeUnit.SECONDS);
    }

    /** Writes the text as the file's one line, making its folders. */
    public static File write(File file, String text) throws IOException
    {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), Collections.singletonList(text), StandardCharsets.UTF_8);
        return file;
    }

    /** Polls until the value is there (not null, not false), failing after ten seconds. */
    public static <T> T await(Callable<T> value) throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            T result = value.call();
            if (result != null && !Boolean.FALSE.equals(result))
                return result;
            Thread.sleep(50);
        }
        fail("timed out waiting");
        return null;
    }

    private static <T> T find(Container container, Class<T> type, Predicate<T> test)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component) && component.isShowing() && test.test(type.cast(component)))
                return type.cast(component);
            if (component instanceof Container)
            {
                T found = find((Container) component, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
