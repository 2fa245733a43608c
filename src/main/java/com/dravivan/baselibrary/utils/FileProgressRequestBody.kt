package com.dravivan.baselibrary.utils

import java.io.File
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/** A file as a request body that tells its listener how much of it is written, and when all is. */
class FileProgressRequestBody(private val file: File, private val contentType: String, private val listener: ProgressListener) :
    RequestBody() {

    interface ProgressListener {
        fun progress(offset: Long, total: Long)
        fun onFinish()
    }

    override fun contentType(): MediaType? = MediaType.parse(contentType)

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        Okio.source(file).use { source ->
            var written = 0L
            while (true) {
                val read = source.read(sink.buffer(), SEGMENT)
                if (read == -1L) break
                written += read
                sink.flush()
                listener.progress(written, contentLength())
            }
        }
        listener.onFinish()
    }

    companion object {
        private const val SEGMENT = 8192L
    }
}
