/*
 * A plain stand-in for the Google Translate web service, which can't be reached from here; it is
 * not that service and translates nothing. It answers GET /translate_a/t in the JSON form that the
 * MIDlet reads, with the text marked by the target language: "[tl] text". The emulator reaches it
 * as its HTTP proxy, so the MIDlet keeps its own service URL.
 *
 *   java stubs/TranslateService.java [port]      (default 8089, on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TranslateService
{
  public static HttpServer start(int port) throws IOException
  {
    HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",port),0);
    server.createContext("/translate_a/t",TranslateService::answer);
    server.start();
    return server;
  }

  public static void main(String[] args) throws IOException
  {
    start(args.length>0?Integer.parseInt(args[0]):8089);
  }

  private static void answer(HttpExchange exchange) throws IOException
  {
    Map<String,String> query=new HashMap<>();
    String raw=exchange.getRequestURI().getRawQuery();
    for(String pair : (raw==null?"":raw).split("&"))
    {
      int eq=pair.indexOf('=');
      if(eq>0)
        query.put(pair.substring(0,eq),URLDecoder.decode(pair.substring(eq+1),"UTF-8"));
    }
    String tl=query.get("tl");
    String text=query.getOrDefault("text","");
    int code=200;
    String body="{\"sentences\":[{\"trans\":\""+json("["+tl+"] "+text)+"\",\"orig\":\""+json(text)
      +"\"}],\"src\":\""+json(query.getOrDefault("sl",""))+"\"}";
    if(tl==null||tl.equals("auto"))
    {
      code=400;
      body="no language to translate into";
    }
    byte[] data=body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type",(code==200?"application/json":"text/plain")+"; charset=UTF-8");
    exchange.sendResponseHeaders(code,data.length);
    try(OutputStream out=exchange.getResponseBody())
    {
      out.write(data);
    }
  }

  private static String json(String s)
  {
    return s.replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n");
  }
}
