import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Working languages: the choice saved in Рабочие языки becomes the translate screen's lists. */
public class SettingsTest
{
  @BeforeClass
  public static void start()
  {
    Phone.start();
    // The translate screen is opened once, and each test starts from it.
    Phone.select(0);
  }

  @Before
  public void openLanguagesAndUncheckAll() throws Exception
  {
    Phone.await(() -> Main.disp.getCurrent() instanceof Form);
    Phone.press("Языки");
    Phone.await(() -> Main.disp.getCurrent() instanceof List);
    // Clears every check, so each test begins with nothing checked.
    Phone.press("Снять все");
  }

  /** Presses Ok and returns the titles of both language lists of the translate screen. */
  private static String saved() throws Exception
  {
    Phone.press("Ok");
    Phone.await(() -> Main.disp.getCurrent() instanceof Form);
    StringBuffer lists=new StringBuffer();
    // Items 1 and 2 of the form are the from and to groups; 0 is the text and 3 the result.
    for(int i=1;i<=2;i++)
    {
      ChoiceGroup group=(ChoiceGroup)((Form)Main.disp.getCurrent()).get(i);
      for(int j=0;j<group.size();j++)
        lists.append(group.getString(j)).append(';');
    }
    return lists.toString();
  }

  @Test
  public void checkedLanguagesBecomeTheListsAndStaySaved() throws Exception
  {
    List set=(List)Main.disp.getCurrent();
    set.setSelectedIndex(2,true);
    // Indices 2 and 33 are Английский and Русский in default_op_title.
    set.setSelectedIndex(33,true);
    assertEquals("Английский;Русский;Английский;Русский;",saved());

    // As at the next start: a new Settings checks the saved indices.
    new Settings().start();
    Phone.await(() -> Main.disp.getCurrent() instanceof List&&Main.disp.getCurrent()!=set);
    boolean checked[]=new boolean[set.size()];
    ((List)Main.disp.getCurrent()).getSelectedFlags(checked);
    boolean expected[]=new boolean[set.size()];
    expected[2]=expected[33]=true;
    assertArrayEquals(expected,checked);
    // Returns to the form for the next @Before.
    Phone.press("Назад");
  }

  @Test
  public void nothingCheckedSavesIndexOne() throws Exception
  {
    // Index one is Албанский.
    assertEquals("Албанский;Албанский;",saved());
  }
}
