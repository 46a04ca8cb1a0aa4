package edu.cmu.emoose.framework.client.eclipse.common.preferences;

import edu.cmu.emoose.framework.common.utils.network.NetworkAddressUtilities;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

public class EMooseEclipseClientConstants {
	public static final String P_EMOOSE_USERNAME = "P_ECLIPSEMONITORINGCORE_GEN_USERNAME";
	public static final String PVAL_EMOOSE_USERNAME = "UnassignedUser"; //TODO see if might be better to look as error when not explicitly specified
	
	public static final String P_EMOOSE_RECORDINGTAG="P_EMOOSE_RECORDINGTAG";
	public static final String PVAL_EMOOSE_RECORDINGTAG="UntaggedRecording";
	
	public static boolean isUnassignedUserName(String userName){
		// A null name throws here. Any stored value equal to the default counts as unassigned,
		// even if a user typed it.
		return (userName.equals(PVAL_EMOOSE_USERNAME));
	}
	
	
	/**
	 * Tries account property, then host name, then IP, each prefixed so the origin stays visible;
	 * a failure or empty result falls through to the next source.
	 */
	public static String generateUserNameBasedOnOriginMachine(){
		//derive based on machine account
		try {
			String machinealias=System.getProperty("user.account");
			if (!EMooseStringUtilities.isEmptyOrNull(machinealias))
			{
				return "UNSPECIFIED_USER_WITH_ACCOUNT_"+
						machinealias;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//if failed, attempt via host name
		try {
			String hostname= NetworkAddressUtilities.getHostNameOfLocalHost();
			if (!EMooseStringUtilities.isEmptyOrNull(hostname))
			{
				return "UNSPECIFIED_USER_FROM_HOST_"+
						hostname;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//if failed, attempt via IP, if not available, assigned generic unassigned name.
		try {
			String ipname= NetworkAddressUtilities.getIpAddressOfLocalHost();
			if (EMooseStringUtilities.isEmptyOrNull(ipname))
			{
				// Empty IP returns the placeholder, so a caller cannot tell this from an unset
				// preference.
				return PVAL_EMOOSE_USERNAME;
			}
			return "UNSPECIFIED_USER_FROM_IP_"+
					ipname;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when every source threw.
		return PVAL_EMOOSE_USERNAME;
	}

}
