/*
 * Starts and stops a Derby network server on localhost port 4567. The server is held in a static
 * field so that shutdown reaches the instance an earlier startup created.
 */
package az.db;

import java.net.InetAddress;

import org.apache.derby.drda.NetworkServerControl;

public class DerbyServer {

	static NetworkServerControl server = null;

	public static void shutdown() {
		if(server != null){
			try {
				server.shutdown();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void startup()  {
		try {
			server = new NetworkServerControl(InetAddress.getByName("localhost"),
					4567);
			server.start(null);
			System.out.println("Derby Server Started.");
		} catch (final Exception e) {
			System.out.println("Failed to start derbey server.");
			e.printStackTrace();
		}
	}
}
