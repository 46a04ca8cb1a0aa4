package edu.cmu.emoose.framework.client.eclipse.common.status;

/**
 * A single status message kept by the EMooseStatusManager: its text, where it came from, its
 * type (one of the manager's TYPE_ constants), when it was added and whether the user saw it.
 */
public class EMooseStatusRecord
{
	private String text = null;
	
	private String origin = null;
	
	/**
	 * A record whose type is never set counts as TYPE_STATUS.
	 */
	private int type = EMooseStatusManager.TYPE_STATUS;
	
	/**
	 * Milliseconds since the epoch.
	 */
	private long timestamp = 0;
	
	/**
	 * Starts false, so a new record counts as unseen.
	 */
	private boolean alreadySeen = false;
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public String getOrigin()
	{
		return origin;
	}
	
	public void setOrigin(String origin)
	{
		this.origin = origin;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}
	
	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}
	
	public boolean isAlreadySeen()
	{
		return alreadySeen;
	}
	
	public void setAlreadySeen(boolean alreadySeen)
	{
		this.alreadySeen = alreadySeen;
	}
}
