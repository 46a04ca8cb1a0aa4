/*
 * Pairs an id string with a name string and orders pairs by id, then by name.
 */
package edu.cmu.emoose.framework.common.utils.collections;

public class IdNamePair implements Comparable<IdNamePair>{
	
	private String id;
	private String name;

	public IdNamePair(String id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public int compareTo(IdNamePair other) {
		IdNamePair rhs = (IdNamePair) other;
		// A null id or name sorts before any non-null one. For example, (null,x) comes before
		// ("a",null), and ("a",null) comes before ("a","b").
		if (this.id == null) {
			if (rhs.id == null) {
				return 0;
			}
			else return -1;
		}
		if (rhs.id == null) return 1;
		int idcomp = this.id.compareTo(rhs.id);
		if (idcomp != 0) return idcomp;
		
		if (this.name == null) {
			if (rhs.name == null) return 0;
			else return -1;
		} else {
			if (rhs.name == null) return 1;
			return this.name.compareTo(rhs.name);
		}
	}
	
	/**
	 * Shows <null,name> when the id is null, the bare id when only the name is null, and id(name)
	 * otherwise. Two null fields give <null,null>.
	 */
	public String toString() {
		if (this.id == null) {
			return new StringBuilder("<null,").append(name).append(">").toString();
		} else if (this.name == null) {
			return this.id;
		} else {
			return new StringBuilder(this.id).append("(").append(this.name).append(")").toString();
		}
	}
}
