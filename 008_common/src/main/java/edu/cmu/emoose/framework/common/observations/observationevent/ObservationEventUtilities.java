package edu.cmu.emoose.framework.common.observations.observationevent;

public class ObservationEventUtilities {

	/**
	 * True only when text contents, start offset and length are present. The end offset is read
	 * but not required. The offsets may be Integers or, on events loaded from a file, Strings. A null
	 * event gives false.
	 */
	public static boolean doesEventHaveExplicitSelection(IObservationEvent evt)
	{
		try{
			Object evtSelStart = evt.getParameters("selection.text.offset.start");
			Object evtSelEnd = evt.getParameters("selection.text.offset.end");
			Object evtSelLen = evt.getParameters("selection.text.length");
			
			String evtSelTextStr = (String)evt.getParameters("selection.text.contents");

			if(evtSelTextStr == null || evtSelStart == null || evtSelLen == null)
				return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
}
