/*
 * Turns text into a URL query value by percent-encoding its UTF-8 bytes, falling back to the
 * platform charset.
 */
import java.io.UnsupportedEncodingException;

public class URICoder
{
  /**
   * Percent-encodes the UTF-8 bytes of s; only A-Z a-z 0-9 - _ . ~ stay as they are.
   */
  public String encode(String s)
  {
    byte data[];
    StringBuffer buffer=new StringBuffer();
    try
    {
      data=s.getBytes("UTF-8");
    }
    catch(UnsupportedEncodingException uee)
    {
      data=s.getBytes();
    }
    for(int i=0;i < data.length;i++)
    {
      int b=data[i]&0xFF;
      if((b>='A'&&b<='Z')||(b>='a'&&b<='z')||(b>='0'&&b<='9')||b=='-'||b=='_'||b=='.'||b=='~')
        buffer.append((char)b);
      else
      {
        buffer.append('%');
        // High nibble, then low: é is UTF-8 C3 A9, giving %C3%A9, and a space 0x20 gives %20.
        buffer.append("0123456789ABCDEF".charAt(b>>4));
        buffer.append("0123456789ABCDEF".charAt(b&15));
      }
    }
    return buffer.toString();
  }
}
