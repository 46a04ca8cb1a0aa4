/*
 * Plays a sound file through a Java Sound SourceDataLine on a background thread, one playback at a
 * time. playbackFile() opens the file's stream and a line in the file's format, stores both in
 * fields, and starts a PlaybackThread. That thread copies the stream into the line in chunks, then
 * drains it and reports completion. cancelCurrentPlayback() stops the line from the caller's
 * thread. The busy flag, line, stream and callback are shared by both threads.
 */
package edu.cmu.emoose.framework.common.utils.sound.playback.internal.javasound;

import edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackCallback;
import edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class JavaSoundBasedPlaybackProvider implements ISoundPlaybackProvider
{
	
	
	private ISoundPlaybackCallback currentCallback = null;
	
	
	boolean busy = false;
	


	
	/*
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider#initialize()
	 */
	public void initialize()
	{
		System.out.println("Initializing JavaSoundBasedPlaybackProvider");
		busy = false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider#playbackFile(java.io.File, edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackCallback)
	 */
	public void playbackFile(File soundFile, ISoundPlaybackCallback callback)
	{
		// Both checks throw before any state changes, so a rejected call leaves a playback in
		// progress untouched.
		if (!soundFile.exists())
		{
			throw new RuntimeException("Bad sound file... "+soundFile);
		}
		
		if (busy)
		{
			throw new RuntimeException("Playback mechanism already busy");
		}
		
		try
		{
			busy = true;
			// run() calls this callback without a null check.
			currentCallback = callback;
			
			inputStream = AudioSystem.getAudioInputStream(soundFile);
			AudioFormat audioFormat=inputStream.getFormat();
			
			// Get a SourceDataLine (of the outside hardware) capable to play
			// our audio file:
			DataLine.Info info = new DataLine.Info(SourceDataLine.class,
					audioFormat);
			line = (SourceDataLine) AudioSystem.getLine(info);
			line.open();
			

			currentThread = new PlaybackThread();
			currentThread.start();

		}
		catch(Exception e)
		{
			// Clearing busy before rethrowing keeps a failed start from blocking later playback.
			busy = false;
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	

	/*
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider#cancelCurrentPlayback()
	 */
	public void cancelCurrentPlayback()
	{
		try {
			// Returns quietly when nothing is playing, so shutdown() is harmless when idle.
			if (!busy) return;
			
			if (currentThread==null)
				return;
			
			System.out.println("Aborting playback thread");
			
			if (line!=null)
			{
				line.stop();
				line.close();
			
				// busy is cleared here rather than by the thread. The line is now closed, so the
				// thread's isOpen() check fails and it skips its own finish reporting.
				busy = false;
				
				if (currentCallback!=null)
				{
					currentCallback.onPlaybackCancelled();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	PlaybackThread currentThread = null;
	private AudioInputStream inputStream;
	private SourceDataLine line;
	
	
	class PlaybackThread extends Thread
	{
		/**
		 * Bytes per read. For a 16-bit stereo file this is 128000 / 4 = 32000 frames, about 0.73 s
		 * at 44.1 kHz.
		 */
		private static final int EXTERNAL_BUFFER_SIZE = 128000;
		
		
		@Override
		public void run()
		{
			/*  Plays what's been recorded.	 */
			SourceDataLine myline = line;//The source...
			AudioInputStream mystream = inputStream;
			try
			{
				currentCallback.onPlaybackStarted();
				
				// Starts the music :-)
				System.out.println("Starting playback");
				
				myline.start();
			
				// Let's move our data from the AudioInputStream to the SourceDataLine.
				int nBytesRead = 0;
				byte[] abData = new byte[EXTERNAL_BUFFER_SIZE];

				while (nBytesRead != -1) 
				{
					try{
						nBytesRead = mystream.read(abData, 0, abData.length);
					}
					catch(IOException e){
						e.printStackTrace();
					}
					// Skips the final read that returns -1 at end of stream.
					if (nBytesRead >= 0) {
						myline.write(abData, 0, nBytesRead);
					}
				}// end of playing 
				
				
				if (myline!=null)
				{
					// A line closed by cancelCurrentPlayback() fails this check, so
					// onPlaybackFinished is not sent after a cancel.
					if (myline.isOpen())
					{
						// drain() waits until the buffered audio has played before the line is
						// closed.
						myline.drain();
						myline.close();
						System.out.println("Done playback");
						inputStream=null;
						myline = null;
					
						busy = false;
						currentCallback.onPlaybackFinished();
						
					}
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider#isBusy()
	 */
	public boolean isBusy() { return busy; }


	/*
	 * (non-Javadoc)
	 * @see edu.cmu.emoose.framework.common.utils.sound.playback.ISoundPlaybackProvider#shutdown()
	 */
	public void shutdown() 
	{
		// Nothing is acquired by initialize(), so stopping any current playback is all there is to
		// release.
		cancelCurrentPlayback();
	}

	
}
