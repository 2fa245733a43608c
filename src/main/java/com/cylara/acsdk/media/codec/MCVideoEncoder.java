/*
 * Encodes raw video frames with MediaCodec through its callbacks. doConfigure picks a YUV color
 * format the encoder supports, opens the codec with it and sets up a converter from the source
 * size and format. onInputAvailable collects free input slots. feed converts a frame into one slot
 * only when a slot is free and drops it otherwise. Encoded output goes through the inherited
 * handleOutputBuffer.
 */
package com.cylara.acsdk.media.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import com.cylara.acsdk.core.Clock;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.libyuv.LibYUV;
import com.cylara.acsdk.libyuv.YUVHelper;
import com.cylara.acsdk.media.MediaCodecNode;
import com.cylara.acsdk.media.MediaSink;
import com.cylara.utils.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class MCVideoEncoder extends BaseMediaCodec
{
    private final YUVHelper yuvConverter = new YUVHelper();
    private int rotation = 0;

    public MCVideoEncoder(MediaSink handler)
    {
        super("MCVideoEncoder", 2, handler);
        outSample.id = 1;
    }

    @Override
    public void doStart()
    {
        // Repeated start messages are ignored; unlike the base doStart it never fetches buffer
        // arrays or posts polling messages.
        if (started)
            return;

        started = true;
		frameTracker.reset();

        clock = Clock.create();
        MediaCodecNode.startCodec(tag, mediaCodec);
    }

    @Override
    public boolean feed(final Object obj)
    {
        try
        {
            // A frame that arrives with no free slot is dropped; feed always returns false,
            // whether or not a frame was queued.
            if (!cancelled && !freeInputIndexes.isEmpty())
            {
                ByteBuffer rawStream = (ByteBuffer) obj;
                feedInputQueued(rawStream.array(), rawStream.remaining());
            }
        }
        catch (Exception e)
        {
             Log.error(tag, e.toString());
             e.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean doConfigure()
    {
        int srcFmt = params.getInt("src_format");
        int srcWidth = params.getInt("src_width");
        int srcHeight = params.getInt("src_height");
        int dstWidth = params.getInt("width");
        int dstHeight = params.getInt("height");
        // The chosen format is stored in params so that the format built by openCodec uses it.
        int dstFormat = super.selectColorFormat("video/avc");

        params.putInt("colorFormat", dstFormat);

        if (!openCodec(new MediaInfo().init(trackId, params), params))
            return false;

        rotation = params.getInt("rotation");

        // The converter takes LibYUV format ids, so the MediaCodec color constant is translated
        // here.
        dstFormat = YUVHelper.toLibYuvFormat(dstFormat);
        yuvConverter.setSource(srcFmt, srcWidth, srcHeight);
        yuvConverter.setTarget(dstFormat, dstWidth, dstHeight);

        Log.info(tag, "YUVHelper: %s(%dx%d) -> %s(%dx%d)",
                LibYUV.formatName(srcFmt), srcWidth, srcHeight,
                LibYUV.formatName(dstFormat), dstWidth, dstHeight);

        // Base state is reset only after a successful open; a failed open returns false before
        // this point.
        return super.doConfigure();
    }

    @Override
    public void flushCodec()
    {
    }

    @Override
    public void fillInputBuffer(final int inIndex, final ByteBuffer inputBuffer, final byte[] frameData, final int frameSize)
    {
        ((Buffer) inputBuffer).clear();

        // The frame is converted, rotated, into the codec's input buffer; the queued size is that
        // buffer's limit after conversion.
        yuvConverter.convert(ByteBuffer.wrap(frameData, 0, frameSize), inputBuffer, rotation);

        frameTracker.onInput();

        // Presentation time is the wall-clock time in microseconds, for example 1500 ms gives
        // 1500000.
        mediaCodec.queueInputBuffer(inIndex, 0, inputBuffer.limit(),
                Clock.currentMillis() * 1000, 0);
    }

    @Override
    public void onInputAvailable(final MediaCodec codec, final int inIndex)
    {
        // The slot is only recorded here; it is filled later by feedInputQueued when a frame
        // arrives.
        freeInputIndexes.add(inIndex);
    }
}
