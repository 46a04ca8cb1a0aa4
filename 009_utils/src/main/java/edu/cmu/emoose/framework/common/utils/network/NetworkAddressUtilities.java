package edu.cmu.emoose.framework.common.utils.network;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkAddressUtilities {

	/**
	 * Get the IP address of the local machine in dot representation,
	 * or null if the local host cannot be resolved.
	 */
	public static String getIpAddressOfLocalHost()
	{
		try {
			InetAddress addr = InetAddress.getLocalHost();
	
	        // Get IP Address
	        byte[] ipAddr = addr.getAddress();
	            
	        // Convert to dot representation
	        String ipAddrStr = "";
	        // Works for any address length, so an IPv6 local address yields sixteen dot-separated
	        // numbers.
	        for (int i=0; i<ipAddr.length; i++) {
	            if (i > 0) {
	                ipAddrStr += ".";
	            }
	            // Masking with 0xFF turns Java's signed bytes into 0-255, e.g. byte -64 becomes
	            // 192.
	            ipAddrStr += ipAddr[i]&0xFF;
	        }
	        return ipAddrStr;
		}
		catch (UnknownHostException ex)
		{
			return null;
		}
	}

	/**
	 * Probe the local network stack to find the name of the local host
	 */
	public static String getHostNameOfLocalHost()
	{
		try {
			InetAddress addr = InetAddress.getLocalHost();
	
	        // Get IP Address
	        byte[] ipAddr = addr.getAddress();
	        addr = InetAddress.getByAddress(ipAddr);
	                                            
			// Get hostname
			addr.getHostName();
			// If the reverse lookup fails, the literal address text is returned instead of a name.
			String hostnameCanonical = addr.getCanonicalHostName();
	        return hostnameCanonical;
		}
		catch (UnknownHostException ex)
		{
			return null;
		}
	}
}
