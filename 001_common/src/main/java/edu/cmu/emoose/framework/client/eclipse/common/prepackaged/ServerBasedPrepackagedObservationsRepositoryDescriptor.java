package edu.cmu.emoose.framework.client.eclipse.common.prepackaged;

import edu.cmu.emoose.framework.client.eclipse.common.prepackaged.loading.AbstractObservationsRepositoryDescriptor;
import edu.cmu.emoose.framework.common.utils.strings.EMooseStringUtilities;

/**
 * 
 * An extension of AbstractObservationsRepositoryDescriptor
 * which is the data-part of a configurations for a server-based
 * prepackaged observations repository.
 * 
 */
public class ServerBasedPrepackagedObservationsRepositoryDescriptor extends
		AbstractObservationsRepositoryDescriptor {

	/**
	 * Both fields start null, so a fresh descriptor fails isValid until both are set to non-empty
	 * strings.
	 */
	public String brokerAddress = null; // Broker endpoint to connect to.
	public String queueName = null; // Named queue, to load from.
	
	/**
	 * A descriptor is valid if it is a valid abstract observations repository
	 * descriptor, and in addition:
	 * Has a valid broker address and a queue name.
	 */
	@Override
	public boolean isValid() {
		
		// Base checks come first, so a descriptor failing them is rejected whatever its broker and
		// queue values are.
		if (!super.isValid())
			return false;
		if (EMooseStringUtilities.isEmptyOrNull(brokerAddress))
			return false;
		if (EMooseStringUtilities.isEmptyOrNull(queueName))
			return false;
		
		// All well if we got here.
		return true;

	}

	/**
	 * Fixed tag for this descriptor type; code comparing kinds depends on this exact string.
	 */
	@Override
	public String getDescriptorKind() {
		return "SERVER";
	}
	
}
