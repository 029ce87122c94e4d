package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

public class RecipientPanelTest {
    private static Object call(Object target, String method) throws Exception {
        // getCommands and getCommandListener are not public on Displayable, so they are reached by
        // reflection.
        Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod(method, new Class[0]);
        m.setAccessible(true);
        return m.invoke(target, new Object[0]);
    }

    /** A tap on the number field opens the phone's editor; its OK puts the number in the list. */
    @Test(timeout = 10000)
    public void numberTakenInThePhoneEditorJoinsTheRecipients() throws Exception {
        Phone.ui();
        final RecipientPanel panel = new RecipientPanel("Numbers");
        Display screen = new Display("Send");
        screen.add(panel);
        screen.show();
        UiThread.getInstance().callSerially(new Runnable() {
            public void run() {
                // Component 1 is the number field; the tap is made on the UI thread, as a touch
                // would be.
                panel.getComponentAt(1).pointerReleased(0, 0);
            }
        });
        javax.microedition.lcdui.Display phone = javax.microedition.lcdui.Display.getDisplay(Phone.midlet);
        // The phone editor opens on another thread; the 10 s test timeout bounds this wait and the
        // one below.
        while (!(phone.getCurrent() instanceof TextBox))
            Thread.sleep(20);
        TextBox box = (TextBox) phone.getCurrent();
        box.setString("5550101");
        // the editor's OK, as the phone's own thread delivers it
        Vector commands = (Vector) call(box, "getCommands");
        // The first command is the fallback if none has type OK.
        Command ok = (Command) commands.elementAt(0);
        for (int i = 0; i < commands.size(); i++)
            if (((Command) commands.elementAt(i)).getCommandType() == Command.OK)
                ok = (Command) commands.elementAt(i);
        ((CommandListener) call(box, "getCommandListener")).commandAction(ok, box);
        // The number reaches the list asynchronously after OK.
        while (panel.getRecipients().size() == 0)
            Thread.sleep(20);
        assertEquals("5550101", panel.getRecipients().elementAt(0));
        // The field is emptied once its number has joined the list.
        assertEquals("", ((TextInputField) panel.getComponentAt(1)).getText());
    }
}
