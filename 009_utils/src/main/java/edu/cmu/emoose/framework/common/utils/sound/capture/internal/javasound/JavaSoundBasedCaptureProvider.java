/*
 * Records audio from the default capture device into a WAVE file through Java Sound. initialize()
 * builds the capture format and checks that a matching TargetDataLine exists. startRecording()
 * creates the target file, opens a line in that format and hands the line to a RecordingThread
 * that streams it into the file. endRecording() or shutdown() stops and closes the line, which
 * lets that thread's write call finish. Recording relies on captureFormat having been set by
 * initialize() first.
 */
package edu.cmu.emoose.framework.common.utils.sound.capture.internal.javasound;

import edu.cmu.emoose.framework.common.utils.sound.capture.AbstractSoundCaptureProvider;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

public class JavaSoundBasedCaptureProvider extends AbstractSoundCaptureProvider
{	
	/**
	 * Set when startRecording() begins; cleared by endRecording(), shutdown() or a failed setup.
	 */
	protected boolean busy = false;


	DataLine.Info captureLineInfo;
	private TargetDataLine captureLine = null;
	private AudioFormat captureFormat = null;
	private AudioInputStream m_audioInputStream = null;
	private AudioFileFormat.Type captureFileType = AudioFileFormat.Type.WAVE;
	private File outputFile;

	@Override
	public void initialize()
	{
		try {
			captureFormat = getDefaultAudioFormat();

			// Get the required target line:
			DataLine.Info info = new DataLine.Info(TargetDataLine.class, captureFormat);
			boolean isSupported = AudioSystem.isLineSupported(info);

			if (!isSupported)
			{
				// Caught just below and only printed, so initialize() never fails its caller.
				throw new RuntimeException("Unsupported capture format: "+captureFormat);
			}

		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	
	public void endRecording()
	{
		try {
			if (currentRecordingThread==null)
			{
				throw new RuntimeException("No recording thread");
			}
			
			
			// Closing the line ends the stream that RecordingThread.run() is writing, which lets
			// AudioSystem.write return.
			currentRecordingThread.stopRecording();
			currentRecordingThread = null;
			busy = false;

			captureLine = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void shutdown() { if (currentRecordingThread!=null) currentRecordingThread.stopRecording(); currentRecordingThread=null; busy=false; }

	
	public void startRecording()
	{
		// Every failure below is only printed; a failed setup releases what it acquired and clears busy.
		boolean canCreate = false;
		try {
			if (currentRecordingThread!=null)
			{
				throw new RuntimeException("Recording thread already exists");
			}

			busy = true;

			// Open the temp file for recording
			outputFile = new File(nextFilename);

			// Make sure the original file doesn't already exist.
			if (outputFile.exists())
			{
				throw new RuntimeException("Target file already exists");
			}

			// Create the temp file.
			canCreate = outputFile.createNewFile();

			if (!canCreate)
			{
				throw new RuntimeException("Problem creating requested file: "+outputFile);
			}

			// Get the required DataLine & TargetDataLine:
			captureLineInfo = new DataLine.Info(TargetDataLine.class, captureFormat);

			// Get an instance of Sound Mixer that can accept our request
			captureLine = (TargetDataLine) AudioSystem.getLine(captureLineInfo);

			// Get the TargetDataLine going:
			captureLine.open(captureFormat);
			boolean isOpen = captureLine.isOpen();
			
			if (!isOpen)
			{
				throw new RuntimeException("Failed to open line");
			}

			// Start a recording thread
			currentRecordingThread = new RecordingThread();
			currentRecordingThread.start();

		} catch (Exception e) {
			e.printStackTrace();
			// Cleanup runs only if the failure came before a recording thread was stored; once one
			// exists, endRecording() or shutdown() owns the teardown.
			if (currentRecordingThread == null)
			{
				busy = false;
				if (captureLine != null) { captureLine.close(); captureLine = null; }
				// canCreate is true only when this call created the file, so a file that already
				// existed is never deleted.
				if (canCreate) outputFile.delete();
			}
		}
	}

	private static AudioFormat getDefaultAudioFormat() 
	{
		/*
		 * Define the required attributes for our line, and make sure a compatible	line is supported.
		 */
		float sampleRate = 44100.0F;
		//8000,11025,16000,22050,44100
		int sampleSizeInBits = 16;
		//8,16
		int channels = 2;
		// 1,2
		boolean signed = true;
		//true,false
		boolean bigEndian = false;
		// true,false
		int frameSize = channels * (signed ? 2 : 1);
		// Worked numbers: 2 channels with signed set give frameSize 2 * 2 = 4 bytes, so one second
		// of audio is 44100 * 4 = 176400 bytes.
		float frameRate = sampleRate;	

		AudioFormat audioFormat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, sampleRate, sampleSizeInBits, channels, frameSize, frameRate, bigEndian);

		return audioFormat;
	}


	/**
	 * Non-null only between a successful start and the next end or shutdown; startRecording() and
	 * endRecording() use it to reject a second start or an end with nothing recording.
	 */
	RecordingThread currentRecordingThread = null;

	class RecordingThread extends Thread
	{
		AudioInputStream inputStream;

		@Override
		public void start() 
		{
			// The stream and the running line are set up on the caller's thread before run()
			// begins, so run() reads from a line that is already capturing.
			inputStream = new AudioInputStream(captureLine);

			captureLine.start();
			super.start();
		}

		@Override
		public void run() 
		{
			try {
				// Blocks on the calling thread until the line is stopped and closed by
				// stopRecording().
				AudioSystem.write(inputStream, captureFileType, outputFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		public void stopRecording()
		{
			captureLine.stop();
			captureLine.close();
		}
	}

}
