/*
 * Handles the export command by scheduling the tag-based export job and returning null at once;
 * prompting and writing happen later in that job.
 */
package edu.cmu.emoose.framework.client.eclipse.common.prepackaged.export;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class ObservationsExportHandler extends AbstractHandler {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		
		ObservationHandlerExportJobOld job = new ObservationHandlerExportJobOld("Export job");
		job.schedule();
		
		return null;
	}
	
}
