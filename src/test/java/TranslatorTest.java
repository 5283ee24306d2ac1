/*
 * Starts the HTTP service on the port given as this JVM's http.proxyPort, launches the MIDlet and
 * opens the translate form. It then drives that form through translate, which types the text,
 * picks languages, presses Перевести and waits for a result or an Alert. The service echoes the
 * text as "[tl] text", so each expected string shows which code was sent and which rewrite ran.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The translate screen, through the stand-in service that is this JVM's HTTP proxy. */
public class TranslatorTest
{
  private static HttpServer service;
  private static Form form;

  @BeforeClass
  public static void start() throws Exception
  {
    service=TranslateService.start(Integer.getInteger("http.proxyPort"));
    Phone.start();
    Phone.select(0);
    Phone.await(() -> Main.disp.getCurrent() instanceof Form);
    form=(Form)Main.disp.getCurrent();
  }

  @AfterClass
  public static void stop()
  {
    service.stop(0);
  }

  /** Types the text, picks both languages by title, presses Перевести; returns the result. */
  private static String translate(String text,String from,String to) throws Exception
  {
    Phone.await(() -> Main.disp.getCurrent()==form);
    ((TextField)form.get(0)).setString(text);
    // Selecting by default_op_title index works only while the popups hold the full default list,
    // as on a first run with an empty record store.
    for(int i=0;i<Translator.default_op_title.length;i++)
    {
      ((ChoiceGroup)form.get(1)).setSelectedIndex(i,Translator.default_op_title[i].equals(from));
      ((ChoiceGroup)form.get(2)).setSelectedIndex(i,Translator.default_op_title[i].equals(to));
    }
    StringItem result=(StringItem)form.get(3);
    // Clearing the result first lets the wait see the new answer; a failed request leaves it
    // empty, so only the Alert ends the wait.
    result.setText("");
    Phone.press("Перевести");
    Phone.await(() -> !result.getText().isEmpty()||Main.disp.getCurrent() instanceof Alert);
    return result.getText();
  }

  @Test
  public void translatesTheWholeText() throws Exception
  {
    String text="Привет, \"мир\"";
    assertEquals("[ru] "+text,translate(text,"Английский","Русский"));
  }

  @Test
  public void ukrainianAndChineseAnswersAreRewritten() throws Exception
  {
    assertEquals("[uk] iI",translate("\u0456\u0406","Русский","Украинский"));
    assertEquals("[zh-CN] ac",translate("anbc","Русский","Китайский (упрощённый)"));
  }

  @Test
  public void refusedRequestShowsAnErrorAlert() throws Exception
  {
    // Автоопределение as the target sends tl=auto, which the service refuses with status 400, so
    // no result is set and run's "HTTP 400" message is checked.
    assertEquals("",translate("text","Русский","Автоопределение"));
    Alert alert=(Alert)Main.disp.getCurrent();
    assertEquals(AlertType.ERROR,alert.getType());
    assertTrue(alert.getString().contains("400"));
    Phone.press("OK");
    Phone.await(() -> Main.disp.getCurrent()==form);
  }

  @Test
  public void parseAnswerEscapes()
  {
    String start="{\"sentences\":[{\"trans\":\"";
    // Checks that \n, \", \\ and \t are decoded and an unknown escape such as \q keeps its letter.
    // Text without a closing quote runs to the end, and a lone trailing backslash is kept.
    assertEquals("a\nb\"c\\d\teqf",Main.parser.parseanswer(start+"a\\nb\\\"c\\\\d\\te\\qf\",\"orig\":\"x\""));
    assertEquals("ab",Main.parser.parseanswer(start+"ab"));
    assertEquals("ab\\",Main.parser.parseanswer(start+"ab\\"));
  }
}
