/*
 * Contract for host-scan listeners: started, given a callback, run as a Runnable, then stopped.
 */
package azar.app.sremocon;

import java.io.IOException;

interface ScanReceiver extends Runnable{

	public void startListener(boolean loop) throws IOException;
	public void setScanListener(HostManager.OnScanListener scanListener);
	public void stopListener();
}
