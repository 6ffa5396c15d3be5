/*
 * Keeps the list of remote host profiles, saves it as one '|'-joined shared preference, and tracks
 * the default and current host in static fields. scan starts a TCPScanListener, hands it the
 * callback, then starts a thread whose run sends one UDP probe to the configured scan address and
 * then runs the receiver on that thread. The run's finally block stops the listener and clears
 * isRunning. getInstance lazily creates the shared instance, and its constructor loads the saved
 * hosts right away.
 */
package azar.app.sremocon;

import az.and.Log;
import az.and.util.ContextUtil;

import azar.app.sremocon.activity.RemoconLauncher;
import azar.app.sremocon.item.RemoteHostProfile;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

public class HostManager implements Runnable {

	public static interface OnScanListener {
		public abstract void hostDetected(RemoteHostProfile host);
	}

	static final String HOST_DESCRIPTION_DELIM = "|";

	static HostManager instance;
	static RemoteHostProfile defaultHost;
	static RemoteHostProfile currentHost;
	ScanReceiver scanReceiver;

	DatagramSocket lSock;
	ServerSocket sSock = null;

	Thread thread = null;
	boolean isRunning = false;

	/**
	 * Host Profiles -----------------------------------
	 */
	ArrayList<RemoteHostProfile> hosts = new ArrayList<RemoteHostProfile>();

	/**
	 * Reads the saved list through RemoconLauncher's application context.
	 */
	public HostManager() {
		loadSavedHosts();
	}

	public static HostManager getInstance() {
		if (instance == null) {
			instance = new HostManager();
		}
		return instance;
	}


	public ArrayList<RemoteHostProfile> getHosts() {
		return hosts;
	}

	public void addHost(RemoteHostProfile hostProfile) {
		hosts.add(hostProfile);
	}

	public void removeHost(RemoteHostProfile hostProfile) {
		hosts.remove(hostProfile);
	}

	public void scan(OnScanListener scanListener, boolean loop) throws IOException {
		Log.t("Start Scanning.");

		// A scan already in progress is stopped first; the 200 ms sleep gives the old thread time
		// to reach its finally block and release the listener.
		if (isRunning()) {
			stop();
			//Can't run twice..
			try {
				Thread.sleep(200);
			}
			catch (InterruptedException ie) {}
		}

		// The receiver starts listening before the probe thread is launched, so replies that
		// arrive right after the broadcast can be picked up.
		scanReceiver = new TCPScanListener();
		scanReceiver.startListener(loop);
		scanReceiver.setScanListener(scanListener);

		thread = new Thread(this);
		thread.start();
	}

	public void stop() {
		Log.t("Stop scanning.");

		if (scanReceiver != null) {
			scanReceiver.stopListener();
		}
		// Only drops the reference; the thread itself ends when the receiver returns, and its
		// finally block resets isRunning.
		thread = null;
	}

	public void save() {
		String hostsDescription = "";
		// Joins descriptions with '|', e.g. hosts "a" and "b" give "a|b". A description containing
		// '|' would split into separate entries on load.
		for (int i = 0; i < hosts.size(); i++) {
			if (i > 0)
				hostsDescription += HOST_DESCRIPTION_DELIM;
			RemoteHostProfile host = hosts.get(i);
			hostsDescription += host.getDescription();
		}

		Log.d("Saving pc profiles - " + hostsDescription);

		ContextUtil.setSharedPreference(RemoconLauncher.getAppContext(), "hosts", "hostDescriptions", hostsDescription);
	}


	public void loadSavedHosts() {
		hosts.clear();
		String hostDescriptions = ContextUtil.getSharedPreference(RemoconLauncher.getAppContext(), "hosts", "hostDescriptions");
		if (hostDescriptions != null) {
			defaultHost = null;
			// The delimiter is escaped because split takes a regex, in which a bare | means
			// alternation; blank pieces are skipped below.
			String [] hostArr = hostDescriptions.split("\\|");
			for (int i = 0; i < hostArr.length; i++) {
				Log.d("Loading host Profile: " + hostArr[i]);
				String hostDesc = hostArr[i];
				if (hostDesc.trim().length() < 1)
					continue;

				RemoteHostProfile host = RemoteHostProfile.parse(hostDesc);
				// The first profile flagged isDefault becomes the default; if none is flagged, the
				// first host is used.
				if (defaultHost == null && host.isDefault)
					defaultHost = host;
				hosts.add(host);
			}
			if (defaultHost == null && hosts.size() > 0) {
				defaultHost = hosts.get(0);
			}
		}
	}

	public RemoteHostProfile getHost(String hostName) {
		for (int i = 0; i < hosts.size(); i++) {
			if (hostName.equals(hosts.get(i).name)) {
				return hosts.get(i);
			}
		}
		return null;
	}

	public void setDefaultHost(String hostName) {
		for (int i = 0; i < hosts.size(); i++) {
			// Matches by name and only updates each host's isDefault flag; the cached defaultHost
			// field keeps its value.
			if (hostName.equals(hosts.get(i).name))
				hosts.get(i).isDefault = true;
			else
				hosts.get(i).isDefault = false;
		}
	}

	public void setDefaultHost(RemoteHostProfile defaultHost) {
		for (int i = 0; i < hosts.size(); i++) {
			// Matches by identity, flags that one host, and also updates the cached default, which
			// may be a profile not in the list.
			if (hosts.get(i) == defaultHost)
				hosts.get(i).isDefault = true;
			else
				hosts.get(i).isDefault = false;
		}
		HostManager.defaultHost = defaultHost;
	}

	public void setCurrentHost(String hostName) {
		for (int i = 0; i < hosts.size(); i++) {
			// Stops at the first name match; if nothing matches, the current host stays as it was.
			if (hostName.equals(hosts.get(i).name)) {
				HostManager.currentHost = hosts.get(i);
				break;
			}
		}
	}

	public void setCurrentHost(RemoteHostProfile hostProfile) {
		for (int i = 0; i < hosts.size(); i++) {
			// Compares with equals and stores the list's own instance rather than the argument.
			if (hostProfile.equals(hosts.get(i))) {
				HostManager.currentHost = hosts.get(i);
				break;
			}
		}
	}

	public RemoteHostProfile getCurrentHost() {
		if (currentHost == null) {
			// Falls back to the default host, which can be null when no hosts are saved.
			currentHost = this.getDefaultHost();
		}
		return currentHost;
	}

	public RemoteHostProfile getDefaultHost() {
		if (defaultHost == null) {
			if (hosts == null)
				loadSavedHosts();

			// Returns the first host when no default is set, or null for an empty list.
			if (defaultHost == null && hosts.size() > 0) {
				defaultHost = hosts.get(0);
			}
		}
		return defaultHost;
	}

	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public void run() {
		try {
			// The listener's stop and the flag reset in finally run whether the broadcast or the
			// receiver ends normally or by exception.
			isRunning = true;
			broadcastScan();
			scanReceiver.run();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			scanReceiver.stopListener();
			isRunning = false;
			Log.t("Finish scanner thread.");
		}
	}

	public void broadcastScan() throws IOException {
		// Opens a fresh socket per probe with broadcast enabled, so sending to a broadcast address
		// is allowed; the socket is closed even if send throws.
		DatagramSocket dSock = new DatagramSocket();
		dSock.setBroadcast(true);
		byte[] dgBuff = {1, 1};
		DatagramPacket dPacket = new DatagramPacket(dgBuff, dgBuff.length,
				InetAddress.getByName(Configuration.scanAddress),
				Configuration.scanPort);
		try {
			dSock.send(dPacket);
		} finally {
			dSock.close();
		}
	}

}
