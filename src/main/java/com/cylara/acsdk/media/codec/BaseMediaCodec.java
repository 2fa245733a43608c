/*
 * Wraps an Android MediaCodec as a pipeline node whose setup runs on the node's message handler.
 * configure() and start() only post messages, and handleMessage turns those messages into
 * doConfigure and doStart. release() stops the codec and frees it. In async mode the codec
 * callback hands free input indexes to the subclass and pushes each output straight into
 * handleOutputBuffer. In sync mode a self-reposting message polls the codec for output. Every
 * output first has its config frame cached and resent until the sink accepts it, and only then are
 * frames forwarded through the shared outSample.
 */
package com.cylara.acsdk.media.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.cylara.acsdk.adapter.AcsConfigEx;
import com.cylara.acsdk.adapter.PerfRecorder;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.MediaCodecConfig;
import com.cylara.acsdk.media.MediaCodecNode;
import com.cylara.acsdk.media.MediaSink;
import com.cylara.utils.DumpWriter;
import com.cylara.utils.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class BaseMediaCodec extends MediaCodecNode
{
	// 共用对象
	public final StreamSample outSample = new StreamSample();
	/**
	 * Gets every encoded output buffer while enabled and is closed in release().
	 */
	public final DumpWriter dumpWriter = new DumpWriter();

	/**
	 * Holds input slots that the codec reported free, which subclasses add from onInputAvailable;
	 * feedInputQueued takes one per frame. It is cleared on configure and on stop so that indexes
	 * from an earlier codec session are never reused.
	 */
	public final BlockingQueue<Integer> freeInputIndexes = new LinkedBlockingQueue<>();
	/**
	 * Reused by every drainOutput poll instead of allocating one per dequeue.
	 */
	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

	/**
	 * Filled only by doStart in sync mode and set back to null by doStop; feedInputBlocking
	 * returns early while inputBuffers is null.
	 */
	public ByteBuffer[] inputBuffers;
	public ByteBuffer[] outputBuffers;

	public boolean syncMode;
	/**
	 * Holds whether the sink took the last config frame; until it is true, each non-config output
	 * causes the cached config to be resent instead of the frame being forwarded.
	 */
	public boolean configReceived;
	/**
	 * Created in doStart; fillPerfTicks needs it to map presentation times, so outputs with
	 * timestamps depend on doStart having run.
	 */
	public Clock clock;

	public BaseMediaCodec(final String tag, final int streamType, final MediaSink peer)
	{
		super(tag, streamType, peer);

		outSample.trackId = trackId;
	}

	@Override
	public void configure(final Bundle bundle)
	{
		super.configure(bundle);

		// Must be read before message 100 is posted, because the doConfigure it triggers calls
		// openCodec, which picks callback or polling mode from this flag.
		syncMode = params.getBoolean("mediaCodecForceSyncMode");

		sendMessage(100);

		// The reported type is the codec class name plus the mode, for example "MediaCodec-async".
		AcsConfigEx.nativeSetEncodeType(trackId,
			MediaCodec.class.getSimpleName() + (syncMode ? "-sync" : "-async"));
	}

	@Override
	public final void stop()
	{
		// stop playing
		stopped = true;
		// Flags are set before super.stop() so that async callbacks and the drain loop stop
		// handling buffers at once.
		cancelled = true;

		super.stop();
	}

	@Override
	public void release()
	{
		// The codec is stopped before it is released; afterwards mediaCodec is null, so prepare()
		// must run again before another configure.
		doStop();

		MediaCodecNode.releaseCodec(tag, mediaCodec);

		// close dump file
		dumpWriter.close();

		mediaCodec = null;
	}

	@Override
	public void prepare()
	{
		mediaCodec = MediaCodecNode.createMediaCodec(getCodecType());
	}

	@Override
	public boolean handleMessage(final Message msg)
	{
		// Each step is wrapped so that its exception is only logged; known codes return true, and
		// any other code returns false.
		switch (msg.what)
		{
			case 100:
			{
				try
				{
					doConfigure();
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}
			break;

			case 102:
			{
				try
				{
					doStart();
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}
			break;

			case 101:
			{
				try
				{
					doStop();
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}
			break;

			case 103:
			{
				try
				{
					flushCodec();
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}
			break;

			// The sync-mode polling step; drainOutput reposts this code itself while the node is
			// running.
			case 110:
			{
				try
				{
					drainOutput(mediaCodec);
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}
			break;

			default:
				return false;
		}

		return true;
	}

	@Override
	public final void start()
	{
		// Only posts 102, so doStart runs on the handler thread after an earlier queued configure
		// message.
		sendMessage(102);
	}

	/**
	 * Subclasses open the codec first and then call this; clearing configReceived makes the next
	 * output start with a config frame.
	 */
	public boolean doConfigure()
	{
		freeInputIndexes.clear();
		stopped = false;
		cancelled = false;
		configReceived = false;
		return true;
	}

	public void doStart()
	{
		started = true;
		frameTracker.reset();

		clock = Clock.create();
		MediaCodecNode.startCodec(tag, mediaCodec);
		// In sync mode it takes the buffer arrays once and starts the polling loop with message
		// 110.
		if (syncMode)
		{
			inputBuffers = mediaCodec.getInputBuffers();
			outputBuffers = mediaCodec.getOutputBuffers();

			sendMessage(109);
			sendMessage(110);
		}
	}

	public void doStop()
	{
		started = false;
		stopped = true;
		cancelled = true;

		((Buffer) configBuffer).position(0).limit(0);

		freeInputIndexes.clear();

		MediaCodecNode.stopCodec(tag, mediaCodec);

		outputBuffers = null;
		inputBuffers = null;
	}

	@Override
	public boolean feed(final Object obj)
	{
		return false;
	}

	public abstract void fillInputBuffer(int inIndex, ByteBuffer inputBuffer, byte[] frameData, int frameSize);

	public abstract void onInputAvailable(MediaCodec codec, int inIndex);

	public abstract void flushCodec();

	/**
	 * Asks a running encoder to emit a key frame soon, through a parameter bundle.
	 */
	public void requestSyncFrame()
	{
		// request key frame
		Bundle bundle = new Bundle();
		bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
		MediaCodecNode.setParameters(tag, mediaCodec, bundle);
	}

	/**
	 * Reads the encoder's capabilities for the mime type, logs its color formats, and returns the
	 * first one that is I420 or NV12. For a list of Surface, SemiPlanar, Planar it returns
	 * SemiPlanar, because the first match wins. NV12 is the fallback when there are no
	 * capabilities or no match.
	 */
	public int selectColorFormat(String mime)
	{
		MediaCodecInfo.CodecCapabilities caps = MediaCodecNode.getCapabilities(mime, true);
		if (caps == null)
		{
			return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
		}

		{
			String msg = "colorFormats = ";
			for (int i = 0; i < caps.colorFormats.length; i++)
			{
				msg += caps.colorFormats[i] + ", ";
			}

			Log.info(tag, msg.substring(0, msg.length() - 2));
		}

		// take the first supported planar or semi-planar format
		for (int i = 0; i < caps.colorFormats.length; i++)
		{
			int fmt = caps.colorFormats[i];
			switch (fmt)
			{
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: // I420
				case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: // NV12
					return fmt;
			}
		}

		return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	}

    // 异步模式回调
	public final MediaCodec.Callback createCallback()
	{
		// Input and output callbacks do nothing once cancelled is set; codec errors are only
		// logged.
		return new MediaCodec.Callback()
		{
			@Override
			public void onError(MediaCodec codec, MediaCodec.CodecException e)
			{
				Log.error(tag, e.toString());
			}

			@Override
			public void onInputBufferAvailable(MediaCodec codec, int index)
			{
				try
				{
					if (!cancelled)
					{
						onInputAvailable(codec, index);
					}
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info)
			{
				try
				{
					if (!cancelled)
					{
						final ByteBuffer buffer = codec.getOutputBuffer(index);
						handleOutputBuffer(info, buffer);
						// The output buffer goes back to the codec without rendering, after it has
						// been handled.
						codec.releaseOutputBuffer(index, false);
					}
				}
				catch (Exception e)
				{
					Log.error(tag, e.toString());
					e.printStackTrace();
				}
			}

			@Override
			public void onOutputFormatChanged(MediaCodec codec, MediaFormat format)
			{
				Log.info(tag, "onOutputFormatChanged() " + format);
				sink.notifyEvent("onOutputFormatChanged", format);
			}
		};
	}

	/**
	 * Waits up to 100 ms (100000 µs) for one output. Format changes are sent to the sink, a
	 * buffers-changed result refreshes outputBuffers, and a real index is handled and released. It
	 * then reposts itself unless stopped or cancelled, so doStop ends the loop.
	 */
	public final void drainOutput(MediaCodec codec)
	{
		final MediaCodec.BufferInfo info = bufferInfo;
		final int outIndex = codec.dequeueOutputBuffer(info, 100000L);

		switch (outIndex)
		{
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				final MediaFormat newFormat = mediaCodec.getOutputFormat();
				Log.info(tag, logPrefix + "INFO_OUTPUT_FORMAT_CHANGED: " + newFormat);

				sink.notifyEvent("onOutputFormatChanged", newFormat);
				break;
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				outputBuffers = codec.getOutputBuffers();
				break;
			default:
				if (outIndex >= 0)
				{
					handleOutputBuffer(info, outputBuffers[outIndex]);
					codec.releaseOutputBuffer(outIndex, false);
				}
				break;
		}

		// loop every 100msec
		if (!stopped && !cancelled)
			sendMessage(110);
	}

	/**
	 * Without a free slot, or when length is 0, the frame is dropped rather than waited for.
	 */
	public final void feedInputQueued(final byte[] binary, final int length)
	{
		if (!freeInputIndexes.isEmpty() && length > 0)
		{
			final int inIndex = freeInputIndexes.poll();

			final ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inIndex);
			fillInputBuffer(inIndex, inputBuffer, binary, length);
		}
	}

	/**
	 * Waits up to 2 s (2000000 µs) for an input slot; a negative or out-of-range index drops the
	 * frame.
	 */
	public final void feedInputBlocking(final byte[] binary, final int length)
	{
		if (inputBuffers == null || binary.length <= 0)
			return;

		int inIndex = mediaCodec.dequeueInputBuffer(2000000);
		if (inIndex >= 0 && inIndex < inputBuffers.length)
		{
			fillInputBuffer(inIndex, inputBuffers[inIndex], binary, length);
		}
	}

	/**
	 * First narrows the buffer to the codec's valid range; offset 0 and size 1500 give position 0
	 * and limit 1500.
	 */
	public final void handleOutputBuffer(final MediaCodec.BufferInfo info, final ByteBuffer encodedData)
	{
		((Buffer) encodedData).position(info.offset);
		((Buffer) encodedData).limit(info.offset + info.size);

		// write encoded stream to dump file if needed
		if (dumpWriter.isEnabled())
		{
			dumpWriter.write(encodedData);
		}

		// CONFIG_FRAME, KEY_FRAME, INTER_FRAME
		int frameType = MediaCodecNode.getFrameType(info.flags);
		// Config frame: it is copied into configBuffer and flipped so that it can be read again on
		// every resend. mark/reset puts encodedData back where the copy found it.
		if (frameType == 3)
		{
			Log.info(tag, "CONFIG_FRAME=" + encodedData.remaining());

			// keep config frame
			((Buffer) configBuffer).clear();
			((Buffer) encodedData).mark();
			((Buffer) configBuffer.put(encodedData)).flip(); // so remaining can get more than one time
			((Buffer) encodedData).reset();

			handleConfigFrame(info);
		}
		else
		{
			if (frameType == 1)
			{
				Log.info(tag, "KEY_FRAME=" + encodedData.remaining());
			}

			// Until the sink accepts the config, ordinary frames are not forwarded; each one only
			// triggers a config resend.
			if (!configReceived)
			{
				// resend the config frame until the sink accepts it
				handleConfigFrame(info);
			}
			else if (!stopped)
			{
				outSample.reset();
				outSample.data = encodedData;
				outSample.subtype = frameType;

				fillPerfTicks(outSample.perf, info);

				// A frame index is taken and the sample queued only for a sample that is not yet
				// tracked.
				if (!outSample.isTracked())
				{
					// before post, get a unique index
					frameTracker.nextIndex();
					// queue source data
					frameTracker.enqueue(outSample);
				}

				// post the coded stream to the next node
				sink.send(outSample);
			}
		}
	}

	/**
	 * Sends the cached config as subtype 3. Perf ticks come from the presentation time when it is
	 * above 0; otherwise the sample is stamped with the current ticks.
	 */
	public final void handleConfigFrame(final MediaCodec.BufferInfo info)
	{
		outSample.reset();
		outSample.data = configBuffer;
		outSample.subtype = 3;

		if (info.presentationTimeUs > 0)
		{
			fillPerfTicks(outSample.perf, info);
		}
		else
		{
			outSample.perf.ticks[0] = Clock.ticks();
			PerfRecorder.getInstance().mark(outSample.perf, 1);
			PerfRecorder.getInstance().mark(outSample.perf, 2);
		}

		configReceived = sink.send(outSample);
		if (!configReceived)
		{
			Log.error(tag, "AcsPlayer.send(CONFIG_FRAME) failed");
		}
	}

	// fill perf ticks of an output frame
	public final void fillPerfTicks(AcsStatistic.AcsPerf perf, MediaCodec.BufferInfo info)
	{
		// Converts microseconds to milliseconds, for example 33366000 µs to 33366 ms, before
		// mapping them through the clock; timestamps of 0 or less get the current ticks instead.
		long encTime = info.presentationTimeUs; // this is micro-seconds
		if (encTime > 0)
		{
			// micro to millis
			encTime /= 1000;

			perf.ticks[0] = Clock.ticks();
			perf.ticks[1] = clock.toTicks(encTime);
			PerfRecorder.getInstance().mark(perf, 2);
		}
		else
		{
			perf.ticks[0] = Clock.ticks();
			PerfRecorder.getInstance().mark(perf, 1);
			PerfRecorder.getInstance().mark(perf, 2);
		}
	}

	/**
	 * In async mode the callback is registered before configure, as MediaCodec requires for
	 * callback mode.
	 */
	public final boolean openCodec(MediaInfo info)
	{
		if (!syncMode)
		{
			MediaCodecNode.setCallback(tag, mediaCodec, createCallback());
		}
		return MediaCodecConfig.configure(mediaCodec, info);
	}

	public final boolean openCodec(MediaInfo info, Bundle bundle)
	{
		if (!syncMode)
		{
			MediaCodecNode.setCallback(tag, mediaCodec, createCallback());
		}
		return MediaCodecConfig.configure(mediaCodec, info, bundle);
	}
}
