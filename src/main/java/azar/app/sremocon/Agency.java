/*
 * Client side of a TCP link to a remote PC. A shared instance from getInstance holds one socket
 * and its streams. It connects to the host profile, or to HostManager's current host, runs a key
 * exchange in verify, and reads a status byte before marking itself connected. Requests go out as
 * little-endian shorts and ints; screen captures come back as a length-prefixed block in the
 * reusable gBuff and are decoded to a Bitmap. Synchronized methods serialize use of the socket,
 * and writeFunc and getList reconnect and retry on I/O errors. HandledThread and the async threads
 * connect and send off the caller's thread, reporting through a ConnectionHandler or an
 * OnConnectListener.
 */
package azar.app.sremocon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;

import az.and.Log;
import az.and.util.ContextUtil;
import az.sec.Crypto;
import az.sec.CryptoUtil;

import azar.app.sremocon.activity.AbstractActivity;
import azar.app.sremocon.func.Function;
import azar.app.sremocon.func.IListFunction;
import azar.app.sremocon.item.IItem;
import azar.app.sremocon.item.RemoteHostProfile;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * controller
 */
public class Agency {
	/**
	 * Result code for a completed function; also the default result in createInstance(int) and
	 * writeFunc(func, listener).
	 */
	public static final int RESULT_OK = 0;
	
	public static final int RESULT_ERROR = -1;
	
	/**
	 * Reports connection progress through a Handler. Each postState builds a fresh instance with
	 * the subclass's createInstance(Handler), stamps it with state, result and message, and posts
	 * that copy. The subclass's run then reads those fields on the Handler's thread, not on this
	 * object.
	 */
	public abstract static class ConnectionHandler implements Runnable{
		/**
		 * In HandledThread the order is CONNECTIING, then CONNECTED (only when a connect was
		 * needed), then COMMUNICATING, then COMPLETE, or ERROR on failure.
		 */
		public static final int STATE_CONNECTIING = 0x1;
		
		public static final int STATE_CONNECTED = 0x2;
		
		public static final int STATE_ERROR = 0x3;
		
		public static final int STATE_COMMUNICATING = 0x4;
		
		public static final int STATE_COMPLETE = 0x5;
				
		/**
		 * Target of every post; it stays null after the no-arg constructor until build or
		 * createHandler sets it, and postState needs it set.
		 */
		Handler handler;
		
		public int state = 0;
		
		public int result = 0;
		
		public Message message; 
				
		public ConnectionHandler(Handler handler){
			build(handler);
		}
		
		public ConnectionHandler(){
			this(null);
		}
		
		public ConnectionHandler createInstance(int state){
			return createInstance(state,RESULT_OK,null);
		}
		/**
		 * A null from the subclass factory is returned as is, with no fields set.
		 */
		public ConnectionHandler createInstance(int state, int result, Message message) {
			ConnectionHandler handlerInstance = createInstance(handler);
			if(handlerInstance!=null){
				handlerInstance.setState(state);
				handlerInstance.setResult(result);
				handlerInstance.message = message; 
			}
			return handlerInstance;
		}
		
		public void setState(int state){
			this.state = state;
		}
		
		public abstract ConnectionHandler createInstance(Handler handler);
		
		public ConnectionHandler build(Handler handler){
			this.handler = handler;
			return this;
		}
		
		/**
		 * new Handler() binds to the calling thread's Looper, so call this on a thread that has
		 * one, such as the UI thread.
		 */
		public ConnectionHandler createHandler(){
			handler = new Handler();			
			return this;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public int getState() {			
			return state;
		}

		public Handler getHandler() {
			return handler;
		}

		public void postState(int state) {
			postState(state, 0);			
		}
		public void postState(int state, int result) {
			handler.post(createInstance(state,result,null));			
		}
		/**
		 * Passes this instance's own result field along with the message; HandledThread uses this
		 * form for STATE_ERROR.
		 */
		public void postState(int state, Message message) {
			handler.post(createInstance(state,result, message));			
		}
		
	}
	
	/**
	 * Called by AsyncConnectThread and writeFunc(func, listener); from the async threads these
	 * callbacks run on the worker thread, not the UI thread.
	 */
	public static interface OnConnectListener{
		void onStartConnect();
		void onConnected();
		void onComplete( Function func, int resultCode);
		void onStartCommunication();
		void onError(Message exception);
	}
	
	/**
	 * Singleton created without a host, so its first connect falls back to HostManager's current
	 * host.
	 */
	static Agency controller;
	
	public Agency(RemoteHostProfile host) throws Message {
		super();
		setHost(host);
	}
	
	public Agency(){}
	
	public void setHost(RemoteHostProfile host) throws Message {
		this.host = host;
	}

	/** One exchange with the PC at a time: the methods that use the socket hold this Agency. */
	public synchronized void checkConnection() throws Message {
		if(!isConnected) {
			connect();
		}
	}
	
	public boolean checkConnection(Function todo, OnConnectListener onErrListener) throws Message{
		if(!isConnected) {
			new AsyncConnectThread(todo,onErrListener).start();
			return false;
		}
		return true;
	}
	
	public static synchronized Agency getInstance(){
		if(controller==null) {
			controller = new Agency();
		}
		return controller;
	}
	
	/**
	 * isConnecting is cleared on every exit path (success, Message, other exception), so a failed
	 * attempt does not block the next call.
	 */
	public synchronized void connect() throws Message {
		// another thread connected while this one waited
		if(isConnected) return;
		if(isConnecting){
			throw new Message(ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", "err_connecting"));
		}
		isConnecting = true;
		int resp ;
		try {
			// The host is looked up once and kept, so reconnect reuses the same PC.
			if(host==null) {
				host = HostManager.getInstance().getCurrentHost();
			}
			if(host==null) {
				isConnecting = false;
				throw new Message(ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", "err_nopc"));
			}			
			sock = new Socket();
			// The same timeout covers the connect attempt and each blocking read after it. A
			// silent PC therefore ends in a SocketTimeoutException: here it becomes a Message, and
			// in writeFunc or getList it triggers the retry path.
			sock.setSoTimeout(Configuration.networkTimeout);
			sock.connect(new InetSocketAddress(host.addr, host.port), Configuration.networkTimeout);			
			is = sock.getInputStream();
			// Output is buffered, so each request must call flush() before its reply is read.
			os = new BufferedOutputStream(sock.getOutputStream());
			verify();			
			// Status byte: 0 means accepted. Any other value is followed by a length-prefixed
			// text, and for 1 that text is replaced by the err_certification resource. At end of
			// stream this returns -1; readString then hits EOFException, which ends up as the
			// generic err_conn Message.
			resp = read();
			
			Log.d("Svr response: "+resp);
			
			if(resp!=0) {
				isConnecting = false;
				String msg = readString();
				if(resp==1){
					msg = Util.getString("err_certification");
				}
				throw new Message(Util.getFormatString("err_conn", host.name+" ("+host.addr+":"+host.port+")")+"\n"
						+ msg);
			}
			isConnected = true;
			isConnecting = false;
		} 
		catch(Message e) {
			isConnecting = false;
			throw e;
		}
		catch(Exception e) {
			isConnecting = false;
			// Socket, crypto and end-of-stream failures are all wrapped with the host name and
			// address for display.
			throw new Message(Util.getFormatString("err_conn", host.name+" ("+host.addr+":"+host.port+")"), e);			
		}		
		Log.d("Connected to "+host.addr+":"+host.port);
	}
	
	/**
	 * Same first message as verify, but it only reads the server version and never sends the
	 * second key exchange.
	 */
	public void verifyOld() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException {
		Crypto sec = new Crypto();
		byte[] keyB = Util.hexStrToBytes(host.encodedPassword);
		byte[] key = new byte[16];
		for ( int i=0; i < key.length; i++ ) key[i] = (i < keyB.length ? keyB[ i ] : 0);
		
		if(host.uid==null) host.uid="";
		byte[] encoded = sec.encrypt(CryptoUtil.toBytes(host.uid, 16),key);
		writeShort(2);
		writeShort(16);
		writeB(host.uid.getBytes(), 16);
		writeShort(16);
		write(encoded,0,16);
		flush();
		Log.d("Connecting encoded key - "+encoded.length+" bytes");
		
		int svrVersion = readShort();
		Log.d("Svr version: "+svrVersion);
		
	}
	
	/**
	 * The key is the hex-decoded encodedPassword, cut or zero-padded to 16 bytes; 10 decoded bytes
	 * leave key[10..15] at 0. It sends the short 2, then the uid as a 16-byte field, then the
	 * 16-byte encryption of the uid under that key, each field after the length 16. The server
	 * answers with its version as a short.
	 */
	public void verify() throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, IOException {
		Crypto sec = new Crypto();
		byte[] keyB = Util.hexStrToBytes(host.encodedPassword);
		byte[] key = new byte[16];
		for ( int i=0; i < key.length; i++ ) key[i] = (i < keyB.length ? keyB[ i ] : 0);
		
		if(host.uid==null) host.uid="";
		byte[] encoded = sec.encrypt(CryptoUtil.toBytes(host.uid, 16),key);
		writeShort(2);
		writeShort(16);
		writeB(host.uid.getBytes(), 16);
		writeShort(16);
		write(encoded,0,16);
		flush();
		int svrVersion = readShort();
		
		// Servers above version 1 send a length-prefixed key. The client encrypts the first half
		// of the hex password with that key and sends the first half of the result, after its
		// length.
		if(svrVersion>1) {
			int keyLength = readShort();
			if(keyLength<0) {
				throw new IOException("Invalid key length - "+keyLength);
			}
			key = new byte[keyLength];
			// Loops because one read can return fewer bytes than asked; if the stream ends
			// mid-key, EOFException is thrown.
			int readCount = 0;
			while(readCount<keyLength){
				int newCount = read(key, readCount, keyLength-readCount);
				if(newCount<0) throw new EOFException();
				readCount += newCount;
			}
			
			
			System.out.println("## Svr version: "+svrVersion);
			System.out.println("## Key: "+keyLength+" bytes");
			
			// For a 64-character hex password, this decodes the first 32 characters into 16 bytes.
			keyB = Util.hexStrToBytes(host.encodedPassword.substring(0, host.encodedPassword.length()/2));
			Crypto sec2 = new Crypto();
			encoded = sec2.encrypt(keyB,key);
			System.out.println("## Encoded PW: "+encoded.length/2+" bytes");
			writeShort(encoded.length/2);
			write(encoded,0,encoded.length/2);		
			flush();
			Log.d("Connecting encoded key - "+encoded.length+" bytes");
		}
		else {
			Log.d("Connecting encoded key - "+encoded.length+" bytes");
		}
		
	}
	
	/**
	 * Used by the retry paths; disconnect clears isConnected first so that connect does not return
	 * early.
	 */
	public synchronized void reconnect() throws Message{
		if(host!=null) {
			Log.d("Reconnect to "+host.addr+":"+host.port);
		}
		disconnect();
		connect();		
	}
	
	/**
	 * Clears isConnected so the next checkConnection connects again. Close errors are ignored and
	 * sock is set to null, while is and os keep their closed streams until connect replaces them.
	 */
	public void disconnect(){
		isConnected = false;		
		try {
			if(is!=null) is.close();
		} catch (IOException e) {
		}
		try {
			if(os!=null) os.close();
		} catch (IOException e) {
		}
		try {
			if(sock!=null) {
				sock.close();
				sock.shutdownInput();
				sock.shutdownOutput();
			}
		} catch (IOException e) {
		}
		Log.d("Connection closed");
		sock = null;
	}
	
	/**
	 * Sends 'S','C', then the region and capture size as six shorts, then the quality byte and 4
	 * for halftone or 3 otherwise. It then reads the reply into gBuff. I/O errors are thrown to
	 * the caller without a retry.
	 */
	public synchronized Bitmap getScreen(int left, int top, int width, int height, int captWidth, int captHeight, int quality, boolean halftone) throws Message, IOException {
		checkConnection();
		write('S');
		write('C');
		writeShort(left);
		writeShort(top);
		writeShort(width);
		writeShort(height);
		writeShort(captWidth);
		writeShort(captHeight);
		write(quality);
		write(halftone? 4:3);
		flush();
		
		int readCount = readBytesToGBuff();
		
		Bitmap bmp = null;
		// readCount is -1 for an oversized reply and 0 for an empty one; both cases, and an image
		// that cannot be decoded, return null.
		if(readCount>0){
			bmp = BitmapFactory.decodeByteArray(gBuff, 0, readCount);
			if(bmp != null) bmp.setDensity(DisplayMetrics.DENSITY_LOW);
		}
		else{
			Log.d("Controller-capture", "Received remote screen size is zero.");
		}
			
		return bmp;
	}
	
	/**
	 * Width and height come back as two signed little-endian shorts; an I/O failure becomes an
	 * err_comm Message without a retry.
	 */
	public synchronized int[] getScreenSize() throws Message {
		checkConnection();
		try {
			write('S');
			write('S');
			flush();
			int width = readShort();
			int height = readShort();
			return new int[]{width, height};
		} catch (IOException e) {			
			throw new Message(ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", "err_comm"), e);
		}
	}
	
	public int writeFunc(Function func) throws Message {
		checkConnection();
		return writeFunc(func, 0);
	}
	
	/**
	 * Sends right away and calls onComplete when connected. Otherwise the send happens on
	 * AsyncConnectThread and RESULT_OK is returned at once. onErrListener must be non-null on the
	 * connected path.
	 */
	public int writeFunc(Function func, OnConnectListener onErrListener) throws Message {
		int resultCode = RESULT_OK;
		if(checkConnection(func,onErrListener)){
			resultCode = writeFunc(func, 0);
			onErrListener.onComplete(func, resultCode);
		}
		return resultCode;
	}
	
	/**
	 * Results arrive only through the states that connectionHandler posts; nothing is returned to
	 * the caller.
	 */
	public void writeFuncAsync(Function func, ConnectionHandler connectionHandler) {
		new HandledThread(func,connectionHandler).start();
	}
	
	/**
	 * func.send writes to os and reads from is itself. On IOException it reconnects and calls
	 * itself with tryCount+1, so with MAX_RETRY_COUNT 2 a call starting at 0 makes up to three
	 * attempts before throwing err_comm. If a reconnect fails, its own Message is thrown at once.
	 */
	public synchronized int writeFunc(Function func, int tryCount) throws Message{		
		int resultCode;		
		try {
			resultCode = func.send(os, is);
			
		} catch (IOException e) {
			if(tryCount >= MAX_RETRY_COUNT){
				throw new Message(ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", "err_comm"), e);
			} else {
				Log.t("Retry function... "+ tryCount);
				reconnect();
				resultCode = writeFunc(func, ++ tryCount);
			}
		}		
		return resultCode;
	}
	
	
	public ArrayList<? extends IItem> getList(IListFunction func) throws Message {
		return getList(func,0);
	}
	
	/**
	 * Same retry pattern as writeFunc, except checkConnection runs inside the try here, while
	 * writeFunc(func, tryCount) relies on its caller having connected.
	 */
	public synchronized ArrayList<? extends IItem> getList(IListFunction func, int tryCount) throws Message {
		ArrayList<? extends IItem> list;		
		try {
			checkConnection();
			list = func.receiveArray(os, is);
		} catch (IOException e) {
			if(tryCount >= MAX_RETRY_COUNT){
				throw new Message(ContextUtil.getResourceId(AbstractActivity.getAppContext(), "string", "err_comm"),e);
			} else {
				Log.t("Retry get List"+tryCount);
				reconnect();
				list = getList(func,tryCount+1);
			}
		}
		return list;
	}
	
	static final int MAX_RETRY_COUNT = 2;
	
	static final short AGENCY_VERSION = 2;
	
	

	private void write(int b) throws IOException {
		os.write(b);		
	}
	
	private void write(byte[] b) throws IOException {		
		write(b, 0, b.length);		
	}
	
	/**
	 * Writes exactly size bytes: b is cut when longer and padded with zeros when shorter; a 5-byte
	 * uid with size 16 is followed by 11 zero bytes.
	 */
	private void writeB(byte[] b, int size) throws IOException {
		if(size <= b.length){
			write(b, 0, size);	
		} else {			
			write(b);
			for(int i=b.length; i<size; i++){
				write(0);
			}
		}
	}
	
	private void flush() throws IOException {
		os.flush();
	}
	
	private void write(byte[] b, int off, int len) throws IOException {		
		os.write(b, off, len);		
	}
	
	/**
	 * Lowest byte first, matching readInt; 0x01020304 goes out as 04 03 02 01.
	 */
	public final void writeInt(int v) throws IOException {
        write((v >>> 0) & 0xFF);
        write((v >>> 8) & 0xFF);
        write((v >>> 16) & 0xFF);
        write((v >>> 24) & 0xFF);
    }
	public final void writeShortBytes(byte[] v) throws IOException {
		writeShort(v.length);
		write(v);
	}
	public final void writeBytes(byte[] v) throws IOException {
		writeInt(v.length);
		write(v);
	}
	
	/**
	 * Keeps only the low 16 bits, low byte first; 70000 (0x11170) is sent as 0x70, 0x11, which
	 * reads back as 4464.
	 */
	public final void writeShort(int v) throws IOException {
        write((v >>> 0) & 0xFF);
        write((v >>> 8) & 0xFF);     
    }
	
	/**
	 * Uses the platform default charset, and the length short counts bytes, not chars.
	 */
	public final void writeString(String str) throws IOException {
		byte[] byteStr = str.getBytes();
        writeShort(byteStr.length);
        write(byteStr);
	}
	
	/**
	 * Returns null for a length of 0 or less; if the stream ends early, the unread tail of the
	 * array stays zero.
	 */
	private String readString() throws IOException{
		int size = readShort();
		if(size>0){
			byte[] byteStr = new byte[size];
			int readCount = 0;
			while(true){
				int newCount = read(byteStr, readCount, size-readCount);
				if(newCount<0) break;
				readCount += newCount;
				if(readCount>=size) break;
			}
			return new String(byteStr);
		}
		return null;
	}
	
	/**
	 * Reads a length-prefixed block into gBuff and returns the number of bytes read,
	 * or -1 when the announced size is too large.
	 */	
	private int readBytesToGBuff() throws IOException{
		int size = readInt();
		if(size<=0){
			return 0;
		}
		// Replies up to 1,000,000 bytes are accepted. When gBuff has to grow it gets 10% headroom,
		// so a 40000-byte reply makes it 44000 and slightly larger later frames reuse it.
		if(size>1000000){
			Log.t("Controller_readgbuff", "Too long size - "+size);
			return -1;
		}
		else if(size>gBuff.length){
			gBuff = new byte[(int)(size*1.1)];
		}
		int readCount = 0;
		// Stops at end of stream and returns the partial count.
		while(true){
			int newCount = read(gBuff, readCount, size-readCount);
			if(newCount<0) break;
			readCount += newCount;
			if(readCount>=size) break;
		} 
		return readCount ;
	}
	/**
	 * Returns an unsigned byte from 0 to 255, or -1 at the end of the stream.
	 */
	private int read() throws IOException {
		return is.read();
	}
	
	private int read(byte[] b, int off, int len) throws IOException {
		return is.read(b, off, len);
	}
	
	/**
	 * isConnected becomes true only after a successful handshake and false only in disconnect. A
	 * dropped link therefore shows up as an I/O error on the next request, which the retry paths
	 * answer with reconnect.
	 */
	Socket sock = null;
	
	boolean isConnected = false;

	boolean isConnecting = false;

	InputStream is;
	OutputStream os;

	/**
	 * Shared receive buffer for captures; the Bitmap is decoded before getScreen releases its
	 * lock, so the next capture cannot overwrite it first.
	 */
	byte gBuff[] = new byte[1024*32]; 

	short version = 1;
	
	RemoteHostProfile host;

	/**
	 * Reads four bytes from low to high; a -1 from any of them makes the OR negative and raises
	 * EOFException.
	 */
	public final int readInt() throws IOException {
        int ch4 = is.read();
        int ch3 = is.read();
        int ch2 = is.read();
        int ch1 = is.read();        
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
    }

	/**
	 * The result is signed: bytes FF 7F give 32767, while 00 80 give -32768, which verify rejects
	 * as a key length.
	 */
	public final short readShort() throws IOException {
        int ch2 = read();
        int ch1 = read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return (short)((ch1 << 8) + (ch2 << 0));
    }
	
	/**
	 * Worker for writeFuncAsync. When a connect is needed it posts CONNECTIING and CONNECTED
	 * around it, then COMMUNICATING, then COMPLETE with the function's result code. Any Message is
	 * posted as ERROR.
	 */
	class HandledThread extends Thread {
		ConnectionHandler connectionHandler;
		Function func;
		
		public HandledThread(Function func, ConnectionHandler connectionHandler) {
			super();
			this.func = func;
			this.connectionHandler = connectionHandler;
		}

		public void run(){
			try {								
				if(!isConnected){
					connectionHandler.postState(ConnectionHandler.STATE_CONNECTIING);	
					connect();
					connectionHandler.postState(ConnectionHandler.STATE_CONNECTED);
				}	
				connectionHandler.postState(ConnectionHandler.STATE_COMMUNICATING);
				int resultCode = writeFunc(func);
				connectionHandler.postState(ConnectionHandler.STATE_COMPLETE, resultCode);
				
				
			} catch (Message e) {								
				connectionHandler.postState(ConnectionHandler.STATE_ERROR, e);
			}			
		}				
	}	
	
	/**
	 * Connects, then sends func if one is given, reporting each step to the listener; onComplete
	 * is given 0 here, not the send's result.
	 */
	class AsyncConnectThread extends Thread {
		OnConnectListener errorListener;
		Function func;		
		public AsyncConnectThread(Function func, OnConnectListener errorListener) {
			this.func = func;
			this.errorListener = errorListener;
		}

		public void run(){
			try {								
				if(errorListener!=null)errorListener.onStartConnect();
				connect();
				if(errorListener!=null)errorListener.onConnected();
				if(func!=null){
					errorListener.onStartCommunication();
					writeFunc(func);
					errorListener.onComplete(func, 0);
				}
			} catch (Message e) {								
				if(errorListener!=null)errorListener.onError( e );
			}			
		}				
	}	
	
	/**
	 * Connects first when not connected and announces it through the listener; a Message from any
	 * step goes to onError.
	 */
	class AsyncCommunicationThread extends Thread {
		OnConnectListener errorListener;
		Function func;		
		public AsyncCommunicationThread(Function func, OnConnectListener errorListener) {
			this.func = func;
			this.errorListener = errorListener;
		}

		public void run(){
			try {								
				if(!isConnected){
					if(errorListener!=null)errorListener.onStartConnect();
					connect();
					if(errorListener!=null)errorListener.onConnected();
				}	
				writeFunc(func);
				errorListener.onStartCommunication();
				writeFunc(func);
				errorListener.onComplete( func, 0);
			} catch (Message e) {								
				if(errorListener!=null)errorListener.onError( e );
			}			
		}				
	}	
}
