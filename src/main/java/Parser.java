/**
 * Holds three stateless string transforms. chinese copies the text but drops each letter n
 * together with the character after it, because the index is advanced one extra step. parseukr
 * swaps the Cyrillic letters U+0456 and U+0406 for Latin i and I. parseanswer reads from offset 24
 * up to the first unescaped double quote. It turns the escapes n, r, t, b, quote and backslash
 * into their characters and keeps any other escaped character as is; for example, the tail a\nb"
 * yields a, a newline, then b.
 */
public class Parser
{
  public String chinese(String txt)
  {
    StringBuffer s=new StringBuffer();
    for(int i=0;i<txt.length();i++)
    {
      if(txt.substring(i,i+1).equals("n"))
      {
        i++;
      }
      else
        s.append(txt.substring(i,i+1));
    }
    return (s.toString());
  }

  public String parseukr(String txt)
  {
    StringBuffer s=new StringBuffer();
    for(int i=0;i<txt.length();i++)
      {
        if(txt.substring(i,i+1).equals("\u0456"))
        {
          s.append('i');
        }
        else
          if(txt.substring(i,i+1).equals("\u0406"))
          {
          s.append('I');
          }
          else
          s.append(txt.substring(i,i+1));
      }
    return (s.toString());
  }

  public String parseanswer(String txt)
  {
    int symbol=0;
    int index=24;
    StringBuffer buffer = new StringBuffer();

    while(index<txt.length() && (symbol=txt.charAt(index)) != '"')
    {
      if(symbol=='\\')
      {
        index++;

        if(index<txt.length())
        {
          symbol=txt.charAt(index);
          switch(symbol)
          {
            case 'n': buffer.append("\n"); break;
            case '"': buffer.append("\""); break;
            case 'r': buffer.append("\r"); break;
            case 't': buffer.append("\t"); break;
            case '\\': buffer.append("\\"); break;
            case 'b': buffer.append("\b"); break;
            default: buffer.append((char)symbol);
          }
        }

        else
          buffer.append((char)symbol);
      }
      else
        buffer.append((char)symbol);

      index++;
    }
    return buffer.toString();
  }

}
