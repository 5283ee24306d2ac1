/*
 * Builds the translate form, loads the working language codes and titles from the record store,
 * and fills both popups with the titles. Pressing Перевести starts a worker thread whose run
 * method builds the request from the two selected codes and the encoded text. It reads the whole
 * HTTP answer and passes it through Main.parser, adding a rewrite for Ukrainian or Chinese
 * targets. It then shows the result on the form, or an error Alert. The op_ind and op_title arrays
 * must line up by index, since a popup's selected index picks the code.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Translate screen. The working languages are kept in store "array": record 1 the codes, record 2
 * the titles, each a count int and then that many UTF strings (the format Settings.save writes).
 */
public class Translator implements CommandListener, Runnable
{
  /**
   * Every language of the service; titles and codes line up by index, and Settings checks them all
   * on the first run.
   */
  public static String default_op_title[]={"Автоопределение","Албанский","Английский","Арабский",
    "Африкаанс","Белорусский","Болгарский","Валлийский","Венгерский","Вьетнамский","Голландский",
    "Греческий","Датский","Иврит","Индонезийский","Исландский","Испанский","Итальянский",
    "Каталанский","Китайский (упрощённый)","Китайский (традиционный)","Корейский","Латышский",
    "Литовский","Македонский","Малайский","Мальтийский","Немецкий","Норвежский","Персидский",
    "Польский","Португальский","Румынский","Русский","Сербский","Словацкий","Словенский","Суахили",
    "Тайский","Турецкий","Украинский","Филиппинский","Финский","Французский","Хинди","Хорватский",
    "Чешский","Шведский","Эстонский","Японский"};
  public static String default_op_ind[]={"auto","sq","en","ar","af","be","bg","cy","hu","vi","nl",
    "el","da","iw","id","is","es","it","ca","zh-CN","zh-TW","ko","lv","lt","mk","ms","mt","de","no",
    "fa","pl","pt","ro","ru","sr","sk","sl","sw","th","tr","uk","tl","fi","fr","hi","hr","cs","sv",
    "et","ja"};
  /**
   * Start as the built-in lists and stay so when the store can't be read, since readrms swallows
   * its exceptions.
   */
  public String op_title[]=default_op_title;
  public String op_ind[]=default_op_ind;
  private RecordStore rs;
  private Form form;
  private TextField text;
  private ChoiceGroup from,to;
  private StringItem result;
  private Command translate,langs,back;

  public Translator()
  {
    translate=new Command("Перевести",Command.OK,1);
    langs=new Command("Языки",Command.SCREEN,2);
    back=new Command("Назад",Command.BACK,3);

    text=new TextField("Текст","",500,TextField.ANY);
    from=new ChoiceGroup("С языка",Choice.POPUP);
    to=new ChoiceGroup("На язык",Choice.POPUP);
    result=new StringItem("Перевод:","");

    form=new Form("GTranslateTool");
    form.append(text);
    form.append(from);
    form.append(to);
    form.append(result);
    form.addCommand(translate);
    form.addCommand(langs);
    form.addCommand(back);
    form.setCommandListener(this);

    readrms();
    refresh();
  }

  public void readrms()
  {
    try
    {
      // Passing true creates the store when it is missing, so a first run reaches the empty-store
      // branch instead of failing.
      rs=RecordStore.openRecordStore("array",true);
      // First run: codes go in first so that they get record 1 and the titles record 2.
      if(rs.getNumRecords()==0)
      {
        byte data[]=write(default_op_ind);
        rs.addRecord(data,0,data.length);
        data=write(default_op_title);
        rs.addRecord(data,0,data.length);
      }
      // Record IDs in a MIDP record store start at 1, so the codes added first are record 1.
      op_ind=read(rs.getRecord(1));
      op_title=read(rs.getRecord(2));
      rs.closeRecordStore();
    }
    catch(RecordStoreException rse){}
    catch(IOException ioe){}
  }

  /**
   * Layout is a 4-byte count, then each string as writeUTF's 2-byte length and its bytes:
   * {"en","ru"} gives 00 00 00 02, 00 02 'e' 'n', 00 02 'r' 'u', which is 12 bytes.
   */
  private byte[] write(String list[]) throws IOException
  {
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    DataOutputStream dos=new DataOutputStream(baos);
    dos.writeInt(list.length);
    for(int i=0;i < list.length;i++)
      dos.writeUTF(list[i]);
    return baos.toByteArray();
  }

  /**
   * Inverse of write: the leading count sizes the array; a record cut short throws an IOException,
   * which readrms ignores.
   */
  private String[] read(byte data[]) throws IOException
  {
    DataInputStream dis=new DataInputStream(new ByteArrayInputStream(data));
    String list[]=new String[dis.readInt()];
    for(int i=0;i < list.length;i++)
      list[i]=dis.readUTF();
    return list;
  }

  /**
   * Clears both popups before refilling, so items don't pile up on repeated calls, and appends
   * titles in array order so popup index i stays paired with op_ind[i].
   */
  public void refresh()
  {
    from.deleteAll();
    to.deleteAll();
    for(int i=0;i < op_title.length;i++)
    {
      from.append(op_title[i],null);
      to.append(op_title[i],null);
    }
  }

  public void start()
  {
    Main.disp.setCurrent(this.form);
  }

  public void commandAction(Command c,Displayable d)
  {
    // The request must not block the event thread, so it runs in a thread of its own.
    if(c==this.translate)
      new Thread(this).start();
    if(c==this.langs)
      Main.settings.start();
    if(c==this.back)
      Main.menu.start();
  }

  public void run()
  {
    // The target code is kept because it also decides the post-processing after parsing.
    String tl=op_ind[to.getSelectedIndex()];
    HttpConnection hc=null;
    InputStream is=null;
    try
    {
      // Only the text is percent-encoded; the codes go in as stored. Example: Английский to
      // Русский with "Hi!" sends sl=en&tl=ru&text=Hi%21.
      hc=(HttpConnection)Connector.open("http://translate.google.com/translate_a/t?client=p&sl="
        +op_ind[from.getSelectedIndex()]+"&tl="+tl+"&text="+Main.ucod.encode(text.getString()));
      // A non-200 status becomes an IOException, so its message, such as "HTTP 400", reaches the
      // Alert below.
      if(hc.getResponseCode()!=HttpConnection.HTTP_OK)
        throw new IOException("HTTP "+hc.getResponseCode());
      is=hc.openInputStream();
      ByteArrayOutputStream baos=new ByteArrayOutputStream();
      int ch;
      // The bytes are collected first and decoded as UTF-8 only once the stream ends, so a
      // multibyte character is never split.
      while((ch=is.read())!=-1)
        baos.write(ch);
      String answer=Main.parser.parseanswer(new String(baos.toByteArray(),"UTF-8"));
      // Only the code "uk" gets parseukr, and zh-CN or zh-TW get chinese; every other target keeps
      // parseanswer's result.
      if(tl.equals("uk"))
        answer=Main.parser.parseukr(answer);
      if(tl.startsWith("zh"))
        answer=Main.parser.chinese(answer);
      result.setText(answer);
      Main.disp.setCurrent(this.form);
    }
    catch(IOException ioe)
    {
      // The two-argument setCurrent shows the Alert and then returns to the form once it is
      // dismissed.
      Main.disp.setCurrent(new Alert("Ошибка",ioe.getMessage(),null,AlertType.ERROR),this.form);
    }
    finally
    {
      // Runs on success and failure alike; the stream is closed before its connection, and close
      // errors are ignored.
      try
      {
        if(is!=null)
          is.close();
        if(hc!=null)
          hc.close();
      }
      catch(IOException ioe){}
    }
  }
}
