/*
 * Keeps the user's working languages in a multiple-choice list and persists them in record stores.
 * The constructor reads the saved positions from store selindx and checks them in the list; on the
 * first run it writes and checks every position. save collects the checked titles and codes. It
 * writes their positions back to selindx and the titles and codes to records 2 and 1 of store
 * array. Finally it makes the translator reload them and shows the translator again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Settings implements CommandListener
{
  private RecordStore rs;
  private List set;
  /**
   * The list, op_title and op_ind are indexed together, so position i in each describes the same
   * language.
   */
  private String op_title[]=Translator.default_op_title;
  private String op_ind[]=Translator.default_op_ind;
  private Command sel_all,des_all,back,ok;
  /**
   * Holds the checked list positions as decimal strings; readrms fills it and save rebuilds it.
   */
  private Vector v=new Vector();

  public Settings ()
  {
    sel_all=new Command("Отм. все",Command.SCREEN,3);
    des_all=new Command("Снять все",Command.SCREEN,4);
    back=new Command("Назад",Command.BACK,2);
    ok=new Command("Ok",Command.OK,1);

    set=new List("Рабочие языки", List.MULTIPLE, op_title,null);
    set.addCommand(sel_all);
    set.addCommand(des_all);
    set.addCommand(back);
    set.addCommand(ok);
    set.setCommandListener(this);

    readrms();
    setdef();
  }

  public void readrms()
  {
    try
    {
      // Opening without create throws when the store does not exist yet, which sends the first run
      // into the catch branch that writes the defaults.
      rs=RecordStore.openRecordStore("selindx",false);
      ByteArrayInputStream bais=new ByteArrayInputStream(rs.getRecord(1));
      DataInputStream dis=new DataInputStream(bais);
      rs.closeRecordStore();
      try
      {
        // The record is a bare sequence of ints with no count, so reading continues until readInt
        // runs out of data and throws; that exception ends the loop.
        while(true)
        {
          v.addElement(Integer.toString(dis.readInt()));
        }
      }
      catch(IOException ioe)
      {
        bais=null;
        dis=null;
      }
    }
    catch(RecordStoreException rse)
    {
      ByteArrayOutputStream baos=new ByteArrayOutputStream();
      DataOutputStream dos=new DataOutputStream(baos);

      try
        {
          // First run checks every language.
          for (int i=0;i<op_ind.length;i++)
            {
              dos.writeInt(i);
              v.addElement(Integer.toString(i));
            }
        }
      catch(IOException ioe){}
      try
        {
          // The new store's first added record gets id 1, the id that readrms and save later read
          // and overwrite.
          rs=RecordStore.openRecordStore("selindx",true);
          rs.addRecord(baos.toByteArray(),0,baos.toByteArray().length);
          rs.closeRecordStore();
        }
      catch(RecordStoreException rse1){}
      baos=null;
      dos=null;
    }
  }

  public void setdef()
  {
    for(int i=0;i < v.size();i++)
      {
        set.setSelectedIndex(Integer.parseInt((String)v.elementAt(i)),true);
      }
  }

  public void start()
  {
    Main.disp.setCurrent(this.set);
  }

  public void save()
  {
    byte data[];
    int k=0;
    Vector result_op_title=new Vector();
    Vector result_op_ind=new Vector();
    // v is replaced so that it holds only the positions checked now.
    v=new Vector();
//Выбираем отмеченные языки
    for(int i=0;i < op_ind.length;i++)
      if(set.isSelected(i))
      {
        result_op_title.addElement(op_title[i]);
        result_op_ind.addElement(op_ind[i]);
        v.addElement(Integer.toString(i));
        k++;
      }
//Если не выбрано ни одного, берём первый невыбранный начиная с индекса 1
    if(k<1)
      {
        // The search starts at 1 and takes the first unchecked position. Normally that is position
        // 1, so the saved selection does not end up empty.
        for(int i=1;;i++)
          if(set.isSelected(i))
            continue;
          else
            {
                result_op_title.addElement(this.op_title[i]);
                result_op_ind.addElement(this.op_ind[i]);
                v.addElement(Integer.toString(i));
                break;
            }
      }
//Сохранение в рмс их номеров для восстановления настроек
    ByteArrayOutputStream baos=new ByteArrayOutputStream();
    DataOutputStream dos=new DataOutputStream(baos);
    try
      {
        for (int i=0;i<v.size();i++)
          dos.writeInt(Integer.parseInt((String)v.elementAt(i)));
      }
    catch(IOException ioe){}
    try
      {
        rs=RecordStore.openRecordStore("selindx",false);
        // setRecord needs record 1 to exist already. Store errors are swallowed here, which leaves
        // the previous selection in place.
        rs.setRecord(1,baos.toByteArray(),0,baos.toByteArray().length);
        rs.closeRecordStore();
      }
    catch(RecordStoreException rse){}
    baos=null;
    dos=null;
//Сохраняем выбранные названия языков
    baos=new ByteArrayOutputStream();
    dos=new DataOutputStream(baos);
    try
    {
      // Layout is a count followed by that many UTF strings. Store array is opened without create,
      // so it must already hold records 1 and 2.
      dos.writeInt(result_op_title.size());
      for(int i=0;i < result_op_title.size();i++)
      {
        dos.writeUTF((String)result_op_title.elementAt(i));
      }
    }
    catch(IOException ioe){}
    data=baos.toByteArray();
    baos=null;
    dos=null;
    try
    {
      rs=RecordStore.openRecordStore("array",false);
      rs.setRecord(2,data,0,data.length);
      rs.closeRecordStore();
    }
    catch(RecordStoreException rse){}
    data=null;
//выбранные сокращения
    baos=new ByteArrayOutputStream();
    dos=new DataOutputStream(baos);
    try
    {
      dos.writeInt(result_op_ind.size());
      for(int i=0;i < result_op_ind.size();i++)
      {
        dos.writeUTF((String)result_op_ind.elementAt(i));
      }
    }
    catch(IOException ioe){}
    data=baos.toByteArray();
    baos=null;
    dos=null;
    try
    {
      rs=RecordStore.openRecordStore("array",false);
      rs.setRecord(1,data,0,data.length);
      rs.closeRecordStore();
    }
    catch(RecordStoreException rse){}
    data=null;
//Обновление на канве
    Main.translator.readrms();
    Main.translator.refresh();
    Main.translator.start();
  }

  public void set_all(boolean selected)
  {
    for(int i=0;i < op_ind.length;i++)
      {
        set.setSelectedIndex(i,selected);
      }
  }

  public void commandAction(Command c,Displayable d)
  {
   if(d==this.set)
   {
     if(c==this.back)
       Main.translator.start();
     // Both SELECT_COMMAND and Ok save, and save ends on the translator screen, the same screen
     // Back shows without saving.
     if(c==List.SELECT_COMMAND||c==this.ok)
       save();
     if(c==this.sel_all)
       set_all(true);
     if(c==this.des_all)
       set_all(false);
   }
  }

}
