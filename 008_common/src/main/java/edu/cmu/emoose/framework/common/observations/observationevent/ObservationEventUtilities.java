package edu.cmu.emoose.framework.common.observations.observationevent;

public class ObservationEventUtilities {

	/**
	 * True only when text contents, start offset and length are present. The end offset is read
	 * but not required. A wrong parameter type or a null event gives false.
	 */
	public static boolean doesEventHaveExplicitSelection(IObservationEvent evt)
	{
		try{
			Integer evtSelStart = (Integer)evt.getParameters("selection.text.offset.start");
			Integer evtSelEnd = (Integer)evt.getParameters("selection.text.offset.end");
			Integer evtSelLen = (Integer)evt.getParameters("selection.text.length");
			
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
