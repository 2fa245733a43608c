/*
 * Decodes stream samples in native code. configure() opens the native decoder with source media
 * info built from params and a copy for the destination with its codec field replaced. feed()
 * passes each sample to the native decoder, and the native onFrame callback forwards decoded
 * frames to the sink with perf marks.
 */
package com.cylara.acsdk.media.codec;

import android.os.Bundle;

import com.cylara.acsdk.adapter.PerfRecorder;
import com.cylara.acsdk.codec.JniCodec;
import com.cylara.acsdk.core.AcsCore;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.helper.DebugLog;
import com.cylara.acsdk.media.MediaNode;
import com.cylara.acsdk.media.MediaSink;
import com.cylara.utils.Log;

public final class JniDecoder extends MediaNode
{
	/**
	 * Reset in configure; limits debug logging to the first three decoded frames after each
	 * configure.
	 */
	private int frameCount;

	private final JniCodec jniCodec = new JniCodec()
	{
		@Override
		public void onFrame(FrameSample sample)
		{
			// log the first few decoded frames
			if (frameCount++ < 3)
			{
				if (AcsCore.isAudio(JniDecoder.this.trackId))
					DebugLog.getInstance().print("play audio:%d, %d, %d",
						sample.perf.index, sample.perf.streamType, sample.perf.datalen);
				else if (AcsCore.isVideo(JniDecoder.this.trackId))
					DebugLog.getInstance().print("play video:%d, %d, %d",
						sample.perf.index, sample.perf.streamType, sample.perf.datalen);
			}

			// The perf mark is taken before the frame goes to the sink, and the report is made
			// after the send returns.
			PerfRecorder.getInstance().mark(sample.perf, 7);

			JniDecoder.this.sink.send(sample);

			PerfRecorder.getInstance().report(JniDecoder.this.trackId, sample.perf, 8);
		}
	};

	public JniDecoder(int streamType, MediaSink peer)
	{
		super("JniDecoder", streamType, peer);
	}

	@Override
	public void configure(Bundle data)
	{
		super.configure(data);
		frameCount = 0;

		MediaInfo srcMedia = new MediaInfo().init(trackId, params);

		MediaInfo dstMedia = new MediaInfo().init(trackId, srcMedia);
		dstMedia.codec = 101;

		boolean success = jniCodec.nativeDecOpen(trackId, srcMedia, dstMedia, 7);
		Log.info(tag, "nativeDecOpen=" + success);
	}

	@Override
	public void stop()
	{
		jniCodec.nativeDecClose();
	}

	@Override
	public boolean feed(Object obj)
	{
		StreamSample sample = (StreamSample) obj;

		// Decoding is tried only when the node is not cancelled and the sample's data is a direct
		// buffer; otherwise feed returns false.
		return !cancelled && sample.data.isDirect() && jniCodec.nativeDecDecode(sample);
	}
}
