/*
 * Creates the application's shared objects once in the constructor and publishes them as static
 * fields, so every other class reaches the display, menu, parser, translator, settings and coder
 * through Main. startApp then hands control to the menu.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet
{
  public static Menu menu;
  public static Display disp;
  public static Main main;
  public static Parser parser;
  public static Settings settings;
  public static Translator translator;
  public static URICoder ucod;

    public Main()
    {
      Main.main=this;
      Main.disp=Display.getDisplay(this);

      Main.menu=new Menu();
      Main.parser=new Parser();
      Main.translator=new Translator();
      Main.settings=new Settings();
      Main.ucod=new URICoder();
    }

    public void startApp()
    {
      Main.menu.start();
    }

    public void pauseApp()
    {}

    public void destroyApp(boolean unconditional)
    {
      notifyDestroyed();
    }
}
