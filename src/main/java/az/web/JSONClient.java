/*
 * Wraps an HttpClient to fetch one JSON object and map parts of it onto Java objects. Request
 * data, headers and post body are set first. commit then fetches the reply and parses it into
 * jsonObj, and getList and bind read that jsonObj, so they need a prior successful commit. The
 * static helpers perform the same request and parse in one call. List items are built by
 * reflection through each class's public constructor that takes a JSONObject.
 */
package az.web;

import az.net.HttpClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONClient {
    public JSONObject jsonObj = null;
    String jsonStr = null;
    HttpClient client = null;
    
    public JSONClient( String url ) throws JSONException{
        client = new HttpClient(url);
    }
    
    public void setData( String key, String value ){
        client.setData( key, value );
    }
    
    public void setEncodedData( String key, String value ) throws UnsupportedEncodingException{
        client.setEncodedData(key, value);
    }
    
    public void setEncodedData( String key, String value, String enc ) throws UnsupportedEncodingException{
        client.setEncodedData(key, value, enc);
    }
    
    public void setData( String data ){
        client.setData(data);
    }
    
    public void setHeader( String key, String value ){
        client.setHeader(key, value);
    }
    
    public void setPostData( String str ){
        client.setPostString(str);
    }
    
    /**
     * jsonStr is assigned before parsing, so a reply that is not a JSON object throws
     * JSONException and leaves jsonStr holding the new text while jsonObj keeps its previous
     * value.
     */
    public void commit() throws Exception {
        jsonStr = client.getResult();
        jsonObj = new JSONObject(jsonStr);
    }
    
    public <T> ArrayList<T> getList(String listName, Class<T> cls) throws Exception{
        return getJSONItems(jsonObj,listName,cls);
    }
    
    public void bind(String itemName, JSONItem item) throws Exception{
        bind(jsonObj,itemName,item);
    }
    
    /**
     * A one-shot version of getList: getJSONItem performs the request, then each element of the
     * array named listName goes to the constructor of cls.
     */
    public static <T> ArrayList<T> getJSONItems( String url, String postData, String listName, Class<T> cls ) throws Exception{
        JSONArray jsonArr = getJSONItem(url, postData).getJSONArray(listName);
        ArrayList<T> items = new ArrayList<T>(jsonArr.length());
        
        // getConstructor finds only public constructors, so a class without a public JSONObject
        // constructor fails here before any item is built.
        Constructor<T> ctor = cls.getConstructor(JSONObject.class);
        
        for( int i=0; i<jsonArr.length(); i++ )
            items.add(ctor.newInstance(jsonArr.get(i)));
        
        return items;
    }
    
    public static JSONObject getJSONItem( String url, String postData ) throws Exception{
        JSONClient client = new JSONClient(url);
        // With null postData, no post string is set on the client.
        if( postData != null )
            client.setPostData(postData);
        
        client.commit();
        
        return client.jsonObj;
    }
    
    public static <T> ArrayList<T> getJSONItems( JSONObject json, String listName, Class<T> cls ) throws Exception{
        // A missing listName, or a value that is not an array, makes getJSONArray throw
        // JSONException.
        JSONArray jsonArr = json.getJSONArray(listName);
        ArrayList<T> items = new ArrayList<T>(jsonArr.length());
        
        Constructor<T> ctor = cls.getConstructor(JSONObject.class);
        
        for( int i=0; i<jsonArr.length(); i++ )
            items.add(ctor.newInstance(jsonArr.get(i)));
        
        return items;
    }
    
    public static void bind(JSONObject json, String itemName, JSONItem item) throws Exception{
        // A missing or non-object value throws JSONException here, before item is touched.
        JSONObject jsonObj = json.getJSONObject(itemName);
        item.bind(jsonObj);
    }
    
    /**
     * Implemented by objects that fill their own fields from the nested JSON object that bind
     * looks up.
     */
    public static interface JSONItem {
    	public void bind( JSONObject json ) throws JSONException;
    }

}
