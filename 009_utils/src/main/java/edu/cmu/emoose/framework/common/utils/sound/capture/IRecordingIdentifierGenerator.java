package edu.cmu.emoose.framework.common.utils.sound.capture;

public interface IRecordingIdentifierGenerator {
	/**
	 * Generates a recording identifier for the given request id.
	 * @param id the request id
	 * @return the recording identifier
	 */
	public String generateRecordingIdentifier(Long id);
}
