/*
 * Keeps each accepted alias update record in two hash maps, one keyed by its original alias and
 * one by its destination alias. It notifies registered listeners of each record it accepts, in the
 * order they were added. getLatestAliasUpdateRecordIfExists picks the newest record leaving an
 * alias, and getTransitiveLatestAliasIfExists follows such records forward to where an alias ended
 * up. No method here is synchronized.
 */
package edu.cmu.emoose.framework.common.utils.aliasing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AliasingManager<Alias extends IAlias> {
	private Map<Alias, Set<AliasUpdateRecord<Alias>>> mapAliasToOriginatingUpdateRecords = new HashMap<Alias, Set<AliasUpdateRecord<Alias>>>();
	
	private Map<Alias, Set<AliasUpdateRecord<Alias>>> mapAliasToDestinationUpdateRecords = new HashMap<Alias, Set<AliasUpdateRecord<Alias>>>();

	private List<IAliasingManagerListener<Alias>> listeners = new ArrayList<IAliasingManagerListener<Alias>>();
	
	public AliasingManager() {
	}
	
	/**
	 * Protect against two records with different timestamps going from one alias to the same destination.
	 */
	public boolean attemptAddAliasRecord(AliasUpdateRecord<Alias> record) {
		// Sets for both aliases are created before the duplicate check, so a rejected record still
		// leaves its keys in both maps.
		Set<AliasUpdateRecord<Alias>> setForOriginating = this.mapAliasToOriginatingUpdateRecords.get(record.getOriginalAlias());
		if (setForOriginating == null) {
			setForOriginating = new HashSet<AliasUpdateRecord<Alias>>();
			this.mapAliasToOriginatingUpdateRecords.put(record.getOriginalAlias(), setForOriginating);
		}
		
		Set<AliasUpdateRecord<Alias>> setForDestination = this.mapAliasToDestinationUpdateRecords.get(record.getDestinationAlias());
		if (setForDestination == null) {
			setForDestination = new HashSet<AliasUpdateRecord<Alias>>();
			this.mapAliasToDestinationUpdateRecords.put(record.getDestinationAlias(), setForDestination);
		}
		
		// Only destinations are compared, so a second A to B record is rejected whatever its
		// timestamp, while B to A or A to C is accepted.
		for (AliasUpdateRecord<Alias> existingRecord : setForOriginating) {
			if (existingRecord.getDestinationAlias().equals(record.getDestinationAlias())) {
				/* Reject an attempt to add a second record between the same two aliases. */
				return false; 
			}
		}
		
		setForOriginating.add(record);
		setForDestination.add(record);
		
		for (IAliasingManagerListener<Alias> listener : this.listeners) {
			listener.onAliasUpdateRecordAdded(record);
		}
		
		return true;
	}
	
	public void addListener(IAliasingManagerListener<Alias> listener) {
		this.listeners.add(listener);
	}

	public void removeListener(IAliasingManagerListener<Alias> listener) {
		this.listeners.remove(listener);
	}
	
	public AliasUpdateRecord<Alias> getLatestAliasUpdateRecordIfExists(Alias originalAlias) {
		AliasUpdateRecord<Alias> result = null;
		
		Set<AliasUpdateRecord<Alias>> set = this.mapAliasToOriginatingUpdateRecords.get(originalAlias);
		if (set == null) {
			return null;
		}
		
		for (AliasUpdateRecord<Alias> record : set) {
			// Keeps the first record met with the highest timestamp, so among ties the winner
			// depends on HashSet iteration order.
			if ((result != null) && (result.getUpdateTimestamp() >= record.getUpdateTimestamp())) {
				continue;
			}
			
			result = record;
		}
		
		return result;
	}
	
	/**
	 * Follows the latest update record from the given alias; when transitiveClosure is set,
	 * keeps following until no newer record exists (capped at a fixed number of rounds).
	 */
	public Alias getTransitiveLatestAliasIfExists(Alias originalAlias, boolean transitiveClosure) {
		try {
		Alias currentAlias = originalAlias;
		AliasUpdateRecord<Alias> lastRecord = null;
		
		// The cap ends walks that never stop by themselves, such as A to B and B to A sharing one
		// timestamp.
		int INFINITE_RECURSION_CAP = 20;
		int countRounds = 0;
		do {
			++countRounds;
			if (countRounds > INFINITE_RECURSION_CAP) {
				System.err.println(new StringBuilder("May have encountered an infinite recursion while seeking alias ").append(originalAlias).append(".").toString());
				return currentAlias;
			}
			AliasUpdateRecord<Alias> record = this.getLatestAliasUpdateRecordIfExists(currentAlias);
			
			if ((record == null) || ((lastRecord != null) && (record.equals(lastRecord)))) {
				return currentAlias;
			}
			
			// Stops at a hop older than the last one: A to B at 5, then B to C at 3, returns B.
			if ((lastRecord != null) && lastRecord.getUpdateTimestamp() > record.getUpdateTimestamp()) {
				return currentAlias;
			}
			
			lastRecord = record;
			currentAlias = record.getDestinationAlias();
		} while (transitiveClosure);
		
		return currentAlias;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
