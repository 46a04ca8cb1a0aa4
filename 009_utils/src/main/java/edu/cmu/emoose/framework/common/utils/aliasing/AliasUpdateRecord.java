/*
 * Holds one change from an original alias to a destination alias, with the time of the change, the
 * time the record was made, the kind of change, who made it, and an optional recording tag and
 * user name. Records are compared and hashed by the two aliases and the update timestamp alone, so
 * they can be kept in the hash sets AliasingManager uses. toString shows only the two aliases.
 */
package edu.cmu.emoose.framework.common.utils.aliasing;

public class AliasUpdateRecord<Alias extends IAlias> {
	public static enum AliasUpdateAgent {NONE,USER,AUTOMATED,OBSERVATION};
	public static enum AliasUpdateType {NONE,RENAME,MOVE};

	/**
	 * Time of the rename or move itself. equals and hashCode use it, and AliasingManager uses it
	 * to pick the latest record.
	 */
	private long updateTimestamp = 0;
	
	/**
	 * Time the record itself was made. It is kept apart from the update time and left out of
	 * equals and hashCode.
	 */
	private long recordCreationTimestamp = 0;
	
	private Alias originalAlias = null;
	private Alias destinationAlias = null;
	
	private AliasUpdateType updateType = null;
	private AliasUpdateAgent updateAgent = null;
	
	private String associatedRecordingTag = null;
	private String associatedUserName = null;

	
	/**
	 * Stores every argument as given with no checks, so nulls are kept. The agent and creation
	 * time are assigned directly rather than through their setters.
	 */
	public AliasUpdateRecord(Alias originalAlias, Alias destinationAlias, long updateTime, long recordCreationTimestamp, AliasUpdateType updateType, AliasUpdateAgent updateAgent, String associatedRecordingTag, String associatedUserName) {
		this.setDestinationAlias(destinationAlias);
		this.setOriginalAlias(originalAlias);
		this.setUpdateTimestamp(updateTime);
		
		this.setUpdateType(updateType);
		
		this.updateAgent = updateAgent;
		this.recordCreationTimestamp = recordCreationTimestamp;
		
		this.setAssociatedRecordingTag(associatedRecordingTag);
		this.setAssociatedUserName(associatedUserName);
	}

	public String getAssociatedRecordingTag() {
		return associatedRecordingTag;
	}

	public void setAssociatedRecordingTag(String associatedRecordingTag) {
		this.associatedRecordingTag = associatedRecordingTag;
	}

	public String getAssociatedUserName() {
		return associatedUserName;
	}

	public void setAssociatedUserName(String associatedUserName) {
		this.associatedUserName = associatedUserName;
	}

	public long getUpdateTimestamp() {
		return updateTimestamp;
	}

	/**
	 * Changing the timestamp or either alias after the record is placed in a hash set changes its
	 * hash, so that set may no longer find it.
	 */
	public void setUpdateTimestamp(long updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}
	
	public Alias getOriginalAlias() {
		return originalAlias;
	}

	public void setOriginalAlias(Alias originalAlias) {
		this.originalAlias = originalAlias;
	}

	public Alias getDestinationAlias() {
		return destinationAlias;
	}

	public void setDestinationAlias(Alias destinationAlias) {
		this.destinationAlias = destinationAlias;
	}

	public AliasUpdateType getUpdateType() {
		return updateType;
	}

	public void setUpdateType(AliasUpdateType updateType) {
		this.updateType = updateType;
	}

	@Override
	public int hashCode() {
		// Mixes the same three fields that equals compares, so records that are equal hash alike.
		// The long timestamp is folded to an int by XOR-ing its high and low 32 bits.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((destinationAlias == null) ? 0 : destinationAlias.hashCode());
		result = prime * result
				+ ((originalAlias == null) ? 0 : originalAlias.hashCode());
		result = prime * result
				+ (int) (updateTimestamp ^ (updateTimestamp >>> 32));
		return result;
	}

	/* NOTE: Equality only considers the two aliases and the update timestamp; the recording tag,
	 * user name, type and agent are not included.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AliasUpdateRecord other = (AliasUpdateRecord) obj;
		if (destinationAlias == null) {
			if (other.destinationAlias != null)
				return false;
		} else if (!destinationAlias.equals(other.destinationAlias))
			return false;
		if (originalAlias == null) {
			if (other.originalAlias != null)
				return false;
		} else if (!originalAlias.equals(other.originalAlias))
			return false;
		if (updateTimestamp != other.updateTimestamp)
			return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder("[ ");
		builder.append(originalAlias).append(" ==> ").append(destinationAlias).append(" ]");
		return builder.toString();
	}

	public AliasUpdateAgent getUpdateAgent() {
		return updateAgent;
	}

	public void setUpdateAgent(AliasUpdateAgent updateAgent) {
		this.updateAgent = updateAgent;
	}

	public long getRecordCreationTimestamp() {
		return recordCreationTimestamp;
	}

	public void setRecordCreationTimestamp(long recordCreationTimestamp) {
		this.recordCreationTimestamp = recordCreationTimestamp;
	}
	
}
