/*
 * Collects scan replies over UDP: startListener binds Configuration.scanPort, and run receives
 * datagrams into a 1024-byte buffer, reporting each qualifying sender as a host. The loop ends on
 * any I/O error, including the 10 s receive timeout and the close done by stopListener.
 */
package azar.app.sremocon;

import azar.app.sremocon.item.RemoteHostProfile;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

class UDPScanListener implements ScanReceiver{

	public boolean 	loop = true;
	DatagramSocket 	sSock = null;
	HostManager.OnScanListener	scanListener;
	
	public UDPScanListener(){}

	public void startListener(boolean loop) throws IOException{
		
		sSock = new DatagramSocket(Configuration.scanPort);
		sSock.setSoTimeout(10000);
		
		this.loop = loop;
	}
	
	public void stopListener(){
		
		loop = false;
		
		sSock.close();
	}
	
	@Override
	public void setScanListener(HostManager.OnScanListener scanListener) {
		this.scanListener = scanListener;
	}
	
	@Override
	public void run() {
		//start listener
		
		byte[] packetBuff = new byte[1024];
		
		do{
			
			try {
				
				if( sSock == null || !sSock.isBound() || sSock.isClosed() ) break ;

				// A new packet each pass restores the full buffer length, which receive shrinks to
				// the last datagram's size.
				DatagramPacket packet = new DatagramPacket(packetBuff, packetBuff.length);
				
				sSock.receive(packet);
				
				// Only packets whose first byte is 2 count as a host reply; the host is the
				// sender, reached at the server's port.
				if( packetBuff[0] == 2 ){
					
					//delegate method to service.
					if( scanListener != null ){
						
						RemoteHostProfile host = new RemoteHostProfile();
						host.addr = packet.getAddress().getHostAddress();
						host.port = Configuration.svrPort;
						
						scanListener.hostDetected(host);
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}

		}while(loop);
		
		// Closes the socket whichever way the loop ended.
		sSock.close();
	}
}
