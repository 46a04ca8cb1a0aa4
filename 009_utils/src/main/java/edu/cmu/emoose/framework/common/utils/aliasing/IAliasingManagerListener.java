/*
 * Callback that AliasingManager fires after it accepts each new record.
 */
package edu.cmu.emoose.framework.common.utils.aliasing;

public interface IAliasingManagerListener<Alias extends IAlias> {
	public void onAliasUpdateRecordAdded(AliasUpdateRecord<Alias> record);
}
