import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The main menu, about and exit; exit runs last, as nothing starts after it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
  /**
   * The emulator is started once for the whole class, and the tests depend on the a_, b_, c_ name
   * order.
   */
  @BeforeClass
  public static void start()
  {
    Phone.start();
  }

  @Test
  public void a_startShowsTheMenuWithItsIcons() throws Exception
  {
    // Phone.start has already waited for this menu.
    assertSame(Menu.menu1,Main.disp.getCurrent());
    String entries[]={"Перевести","О программе","Выход"};
    assertEquals(entries.length,Menu.menu1.size());
    for(int i=0;i<entries.length;i++)
    {
      assertEquals(entries[i],Menu.menu1.getString(i));
      // MicroEmulator drops the images of an IMPLICIT list, so the icons are checked as Menu loads them.
      assertEquals(16,Image.createImage("/"+i+".png").getWidth());
    }
  }

  @Test
  public void b_aboutShowsTheFormAndOkReturns() throws Exception
  {
    Phone.select(1);
    Phone.await(() -> Main.disp.getCurrent() instanceof Form);
    Phone.press("Ok");
    Phone.await(() -> Main.disp.getCurrent()==Menu.menu1);
  }

  @Test
  public void c_exitEndsTheMidlet()
  {
    assertSame(Main.main,MIDletBridge.getCurrentMIDlet());
    Phone.select(2);
    // Exit leaves the current MIDlet, so no later test can use it.
    Phone.await(() -> MIDletBridge.getCurrentMIDlet()!=Main.main);
  }
}
