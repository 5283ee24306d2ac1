/*
 * Builds the start menu and a text form, and routes their commands. The first list entry starts
 * the translator and the second shows the form. The third entry or the exit command ends the
 * midlet, and Ok on the form returns to the list.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class Menu implements CommandListener
{
  public static List menu1;
  private Form form;
  private Command ok=new Command("Ok", Command.OK,1);
  private Command exit=new Command("Выход", Command.EXIT, 2);

      public Menu()
      {
        Image menuim[]=new Image[3];

        try {
        for(int i=0;i<menuim.length;i++)
          {
            // Icons come from resources 0.png to 2.png. If any load fails, all three slots are
            // replaced by blank 1x1 images, so the list still gets one image per entry.
            menuim[i]=Image.createImage("/"+i+".png");
          }}
        catch(IOException ioe)
        {
          for(int i=0;i<menuim.length;i++)
            menuim[i]=Image.createImage(1,1);
        }
        String menuop[]={"Перевести","О программе","Выход"};


        menu1=new List("GTranslateTool", List.IMPLICIT, menuop, menuim);
        menu1.addCommand(exit);
        menu1.setCommandListener(this);

        this.form = new Form("GTranslateTool");
        this.form.append("GTranslateTool - клиент Google Translate\n" +
                "Спасибо sample-helper (это все он придумал) и за то что теперь работает и на s60v2 и без него версии 1.4.1 и более новых вы бы наверное не увидели\n"+
                "Спасибо Tester (Example) за URICoder и еще много чего\n\nSample Author (2009)");
        form.addCommand(this.ok);
        form.setCommandListener(this);
      }


    public void start()
    {
      Main.disp.setCurrent(menu1);
    }

    public void about()
    {
      Main.disp.setCurrent(this.form);
    }

    public void commandAction(Command c,Displayable d)
    {
        // Entries are matched only by position, so these index checks must stay in the same order
        // as menuop.
        if(c==List.SELECT_COMMAND&&d==menu1)
        {
          int selected=menu1.getSelectedIndex();
          if(selected==0)
          {
            Main.translator.start();
          }
          if(selected==1)
          {
            about();
          }
          if(selected==2)
          {
            Main.main.destroyApp(true);
          }
        }
        if(c==this.exit&&d==menu1)
          {
            Main.main.destroyApp(true);
          }
        if(c==this.ok&&d==this.form)
          {
            Main.disp.setCurrent(menu1);
          }
    }
}
