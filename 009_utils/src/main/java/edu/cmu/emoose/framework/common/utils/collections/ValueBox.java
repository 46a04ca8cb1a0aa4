package edu.cmu.emoose.framework.common.utils.collections;

/**
 * Holds one value, so that a runnable (e.g. one given to Display.syncExec) can hand a result out.
 */
public class ValueBox<T> {

	/**
	 * The caller reads it after syncExec returns, by which time the runnable has set it.
	 */
	private T value;

	public ValueBox(T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}
}
