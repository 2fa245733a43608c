/*
 * Encodes frames in native code. configure() builds source and destination media info and opens
 * the native encoder, feed() passes frames to it while the node runs, and the onStream callback
 * stamps the track id and forwards each encoded sample to the sink.
 */
package com.cylara.acsdk.media.codec;

import android.os.Bundle;

import com.cylara.acsdk.adapter.PerfRecorder;
import com.cylara.acsdk.codec.JniCodec;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.StreamSample;
import com.cylara.acsdk.media.MediaNode;
import com.cylara.acsdk.media.MediaSink;
import com.cylara.utils.Log;

public final class JniEncoder extends MediaNode
{
	private final JniCodec jniCodec = new JniCodec()
	{
		@Override
		public void onStream(StreamSample sample)
		{
			// The sample comes from native code, so it gets this node's track id before it is
			// sent.
			sample.trackId = JniEncoder.this.trackId;
			JniEncoder.this.sink.send(sample);
		}
	};

	public JniEncoder(int streamType, MediaSink peer)
	{
		super("JniEncoder", streamType, peer);
	}

	@Override
	public void configure(Bundle data)
	{
		super.configure(data);

		MediaInfo srcMedia = new MediaInfo().init(trackId, params);

		MediaInfo dstMedia = new MediaInfo().init(trackId, srcMedia);
		dstMedia.codec = 101;
		dstMedia.bitsPerSample = 16;

		// Changed only after dstMedia was copied from srcMedia, so the destination keeps its own
		// codec value; note that the destination info is passed before the source.
		srcMedia.codec = 62;

		boolean success = jniCodec.nativeEncOpen(trackId, dstMedia, srcMedia, 6);
		Log.info(tag, "nativeEncOpen=" + success);

		if (success)
		{
			// The perf recorder gets the media info only when the encoder opened.
			PerfRecorder.getInstance().setMediaInfo(srcMedia);
		}
	}

	@Override
	public void stop()
	{
		jniCodec.nativeEncClose();
	}

	@Override
	public boolean feed(Object obj)
	{
		// Frames arriving after stop or cancel are refused with false; otherwise the result is the
		// native encode result.
		if (!stopped && !cancelled)
		{
			FrameSample sample = (FrameSample) obj;
			return jniCodec.nativeEncEncode(sample);
		}
		return false;
	}
}
