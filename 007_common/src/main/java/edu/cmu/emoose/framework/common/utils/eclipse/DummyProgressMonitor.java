package edu.cmu.emoose.framework.common.utils.eclipse;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A progress monitor that reports nothing; callers poll isDone() to learn whether the task
 * that was given it has finished.
 */
public class DummyProgressMonitor implements IProgressMonitor
{
	private boolean running = false;
	private boolean cancelled = false;

	@Override
	public void beginTask(String name, int totalWork)
	{
		// isDone turns false here and true again at done(); a monitor that never began counts as
		// done.
		running = true;
	}

	@Override
	public void done()
	{
		running = false;
	}

	/**
	 * True unless a task has begun and not yet called done().
	 */
	public boolean isDone()
	{
		return !running;
	}

	@Override
	public void internalWorked(double work)
	{
	}

	@Override
	public boolean isCanceled()
	{
		// Cancellation is only recorded; the task stops only if it polls isCanceled.
		return cancelled;
	}

	@Override
	public void setCanceled(boolean value)
	{
		cancelled = value;
	}

	@Override
	public void setTaskName(String name)
	{
	}

	@Override
	public void subTask(String name)
	{
	}

	@Override
	public void worked(int work)
	{
	}

}
