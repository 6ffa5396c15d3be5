/*
 * Sends push messages in two steps: account credentials are traded once for an authorization
 * token, and each send then attaches that token as a header. The token is cached in the instance.
 * Both requests are form posts through HttpClient, and the token is parsed from the line-based
 * reply of the auth request.
 */
package az.net;

import az.util.Util;

public class C2DMS {
	/**
	 * Account credentials are posted here once to obtain the token that every later send reuses.
	 * Both addresses are settings, so a run here can point them at a server on this machine.
	 */
	public static String AuthURL = "https://www.google.com/accounts/ClientLogin";
	public static String SendURL = "https://android.apis.google.com/c2dm/send";

	/**
	 * Cached token; it stays null until the first send and is then reused by every later send from
	 * this instance.
	 */
	String authKey = null;
	String id = null;
	String pw = null;

	public C2DMS(String id, String pw){
		this.id = id;
		this.pw = pw;
	}
	
	public void send(String regKey, String data) throws Exception{
		// The collapse key is the current time in milliseconds after an empty prefix, e.g. "" +
		// 1234 gives "1234", so consecutive sends normally get distinct keys.
		send( regKey, getCollapseKey(""), data);
	}
	public void send(String regKey, String collapseKey, String data) throws Exception{
		String authKey = getAuthKey(id, pw);
		sendData(regKey, collapseKey, data, authKey);
	}
	
	/**
	 * Synchronized so that concurrent first sends make only one credential exchange; the arguments
	 * matter only while no token is cached yet.
	 */
	public synchronized String getAuthKey(String id, String pw) throws Exception{
		if( authKey == null)
			authKey = getAuthorization(id, pw);
		return authKey;
	}
	
	static public String getAuthorization(String id, String password) throws Exception {
		HttpClient c = new HttpClient(AuthURL);
		c.setData("accountType","HOSTED_OR_GOOGLE");
		c.setEncodedData("Email",id,"UTF-8");
		c.setEncodedData("Passwd",password,"UTF-8");
		c.setData("service","ac2dm");
		c.setData("source","test");
						
		String response = c.getResult();
		
		// Takes the text between "Auth=" and the next newline; a null result means the reply had
		// no token, so the Error= field is reported instead.
		String ret = Util.getFieldData("Auth=", "\n", response);
		if( ret == null) {
			throw new Exception("C2DM Auth error: "+Util.getFieldData("Error=", "\n", response));
		}
		return ret.trim();
	} 
	
	static public String sendData(String app_regid, String collapse_key, String data_key, String authKey) throws Exception {
		HttpClient c = new HttpClient(SendURL);
		c.setData("registration_id", app_regid);
		c.setData("collapse_key", collapse_key);		
		// data_key is appended as it is, so the caller must pass an already formatted key=value
		// pair, or several joined by &.
		c.setData( data_key);
		
		c.setHeader("Content-Type","application/x-www-form-urlencoded");
		c.setHeader("Authorization","GoogleLogin auth="+authKey);
						
		return c.getResult();
	} 
	static public String getCollapseKey(String key){
		return key + String.valueOf(System.currentTimeMillis());
	}
}
