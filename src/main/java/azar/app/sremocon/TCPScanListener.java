/*
 * Collects scan replies over TCP: startListener opens a server socket on
 * Configuration.scanRcvPort, and run accepts connections, reads a RemoteHostProfile from each and
 * passes it to the scan listener. The loop ends after 10 s with no new connection, after one
 * connection when loop is false, or when stopListener closes the socket.
 */
package azar.app.sremocon;

import az.and.Log;

import azar.app.sremocon.item.RemoteHostProfile;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

class TCPScanListener implements ScanReceiver{

	public boolean 	loop = true;

	ServerSocket 	sSock = null;
	HostManager.OnScanListener	scanListener;
	
	public TCPScanListener(){}

	
	public void startListener(boolean loop) throws IOException{
		
		sSock = new ServerSocket(Configuration.scanRcvPort);
		// Each accept waits at most 10 s.
		sSock.setSoTimeout(10000);
		
		this.loop = loop;
	}
	
	public void stopListener(){
		
		loop = false;
		
		if( sSock != null ){
			
			try {
				sSock.close();
			} catch (IOException e) {
			}
		}
	}
	
	@Override
	public void setScanListener(HostManager.OnScanListener scanListener) {
		this.scanListener = scanListener;
	}

	@Override
	public void run() {
		//start listener
		Socket sock = null;
		do{
			try{
				
				// run must follow startListener; without an open socket it exits at once.
				if( sSock == null || !sSock.isBound() || sSock.isClosed() ) break ;
				
				sock = sSock.accept();
				
				if( scanListener != null ){
					
					RemoteHostProfile host = new RemoteHostProfile();
					// Without a listener the connection is closed unread.
					host.read(sock);
					
					scanListener.hostDetected(host);
				}
				
				sock.close();
				
			}catch(SocketTimeoutException ste){
				
				Log.t("Scanning finished by timeout.");
				break;
			}catch(IOException e){
				
				if( sock != null ){
					try {
						sock.close();
					} catch (IOException e1) {
					}
				}
				
				// stopListener closes the socket, which makes the blocked accept throw; that case
				// ends quietly.
				if( sSock != null && sSock.isClosed() ) {
					
					Log.t("Server socket was closed.");
					break;
				}
				
				e.printStackTrace();
				break;
			}
		}while(loop);
		
		if( sSock != null ){
			
			try {
				sSock.close();
			} catch (IOException e) {
			}
		}
	}
}
