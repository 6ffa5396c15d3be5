/*
 * Finds a local IP address and broadcasts Wake-on-LAN magic packets over UDP. The two methods
 * share no state. The static broadcastAddress is read on each send, so changing it redirects later
 * packets.
 */
package az.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkUtil {
    /** Where the wake-up packet goes: every host of the local network by default. */
    public static String broadcastAddress = "255.255.255.255";

    /**
     * Returns the first address, in the platform's interface enumeration order, that is neither
     * loopback nor link-local. It may be IPv4 or IPv6, and it is null when every address is
     * filtered out.
     */
    public static String getLocalAddress() throws SocketException {
        Enumeration<NetworkInterface> en = NetworkInterface
                .getNetworkInterfaces();
        while (en.hasMoreElements()) {
            NetworkInterface intf = en.nextElement();

            Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
            while (enumIpAddr.hasMoreElements()) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (inetAddress.isLoopbackAddress()) {
                    continue;
                }
                if (inetAddress.isLinkLocalAddress()) {
                    continue;
                }

                return inetAddress.getHostAddress();
            }
        }

        return null;
    }
    
    // Broadcasts a wake-up packet: six 0xFF bytes followed by the MAC address repeated 16 times.
    public static boolean sendMagicPacket(byte[] macAddr){
        try {
            // The size follows the given array, so a 6-byte MAC gives 6 + 16 * 6 = 102 bytes.
            byte[] data = new byte[6 + 16 * macAddr.length];
            int i;
            for (i = 0; i < 6; i++) {
                data[i] = (byte) 0xFF;
            }

            for (i = 0; i < 16; i++) {
                for (int j = 0; j < macAddr.length; j++) {
                    // Copy i begins at offset 6 + i * length. With a 6-byte MAC, copy 0 fills
                    // bytes 6 to 11 and copy 15 fills bytes 96 to 101.
                    data[macAddr.length * i + j + 6] = macAddr[j];
                }
            }

            DatagramSocket ds = new DatagramSocket();
            DatagramPacket packet = new DatagramPacket(data, data.length,
                    new InetSocketAddress(broadcastAddress, 6));
            ds.send(packet);
            ds.close();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return false;
    }
}
