import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.app.Headless;

/** Runs the MIDlet as the emulator does, headless with an in-memory record store; one a JVM. */
public class Phone
{
  public static void start()
  {
    // The system class loader makes the MIDlet share the tests' Main, so Main.disp and the other
    // statics are the ones the MIDlet sets.
    Headless.main(new String[]{"--usesystemclassloader","Main"});
    await(() -> Main.disp!=null&&Main.disp.getCurrent()==Menu.menu1);
  }

  /** Picks an entry of the main menu with the select key. */
  public static void select(int entry)
  {
    Menu.menu1.setSelectedIndex(entry,true);
    // Calls the menu's listener directly, as the select key would.
    Main.menu.commandAction(List.SELECT_COMMAND,Menu.menu1);
  }

  /** Presses the soft key with this label on the current screen. */
  public static void press(String label) throws Exception
  {
    Displayable d=Main.disp.getCurrent();
    // Both methods are reached through reflection and setAccessible. Every command with the label
    // is fired.
    Method commands=Displayable.class.getDeclaredMethod("getCommands");
    Method listener=Displayable.class.getDeclaredMethod("getCommandListener");
    commands.setAccessible(true);
    listener.setAccessible(true);
    for(Object c : (Vector<?>)commands.invoke(d))
      if(((Command)c).getLabel().equals(label))
        ((CommandListener)listener.invoke(d)).commandAction((Command)c,d);
  }

  public static void await(BooleanSupplier condition)
  {
    for(int i=0;!condition.getAsBoolean();i++)
    {
      // 500 tries of 20 ms give about 10 seconds before the test fails.
      if(i==500)
        throw new AssertionError("timed out");
      try
      {
        Thread.sleep(20);
      }
      catch(InterruptedException e)
      {
        throw new AssertionError(e);
      }
    }
  }
}
