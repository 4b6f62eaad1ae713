package com.yahoo.mobile.client.multipart;

import com.yahoo.mobile.client.share.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Random;

/**
 * Builds a multipart/form-data body in memory. Parts are appended as they are added; once finish
 * runs, the closing delimiter is written and no more parts are accepted.
 */
public class MultipartBuilder {

    private boolean built = false;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final PrintStream writer = new PrintStream(buffer);
    private final String boundary;

    public MultipartBuilder() {
        /** Generate a random boundary **/
        final Random random = new Random();
        // %08x on a long prints all its hex digits, at least eight, so each piece is 8 to 16
        // digits: 0x1f gives "0000001f" and a negative long gives 16 digits. The boundary is
        // therefore 32 to 64 hex characters.
        this.boundary = String.format("%08x%08x%08x%08x", random.nextLong(), random.nextLong(), random.nextLong(),
                random.nextLong());
    }

    private String contentTypeHeader(final String contentType) {
        final StringBuilder sb = new StringBuilder(25);
        sb.append("Content-type").append(":")
                .append(" ").append(contentType).append("\r\n");
        return sb.toString();
    }

    private synchronized void writeBoundary() {
        final StringBuilder sb = new StringBuilder(10);
        sb.append(MultipartBuilder.BOUNDARY_PREFIX).append(boundary).append("\r\n");
        writer.print(sb.toString());
    }

    private String binaryEncodingHeader() {
        final StringBuilder sb = new StringBuilder(41);
        sb.append("Content-Transfer-Encoding").append(":")
                .append(" ").append("binary")
                .append("\r\n").append("\r\n");
        return sb.toString();
    }

    private String filePartHeader() {
        final StringBuilder sb = new StringBuilder(65);
        sb.append("Content-Disposition").append(":")
                .append(" ").append("form-data").append(";")
                .append(" ").append("name").append("=")
                .append("\"%s\"")  // this should be where the name will go.
                .append(";").append("filename")
                .append("=").append("\"%s\"")
                .append("\r\n");
        return sb.toString();
    }

    private String formPartHeader() {
        final StringBuilder sb = new StringBuilder(47);
        sb.append("Content-Disposition").append(":")
                .append(" ").append("form-data").append(";")
                .append(" ").append("name").append("=")
                .append("\"%s\"")  // this should be where the name will go.
                .append("\r\n");
        return sb.toString();
    }

    /**
     * Finish the building of the multipart payload. This will be called by {@link #writeTo(java.io.OutputStream)} when
     * the payload is finally serialized. No more parts can be added after this has been called.
     */
    public synchronized void finish() {
        // The flag makes finish idempotent, so size and writeTo may each call it without writing a
        // second closing delimiter.
        if (!built) {
            final StringBuilder sb = new StringBuilder(12);
            // The closing delimiter is "--" + boundary + "--".
            sb.append(MultipartBuilder.BOUNDARY_PREFIX).append(boundary).append(MultipartBuilder.BOUNDARY_PREFIX)
                    .append("\r\n");
            writer.print(sb.toString());
            writer.flush();
            built = true;
        }
    }

    public synchronized void writeTo(final OutputStream out) throws IOException {
        // build it if its not built yet
        finish();
        // Each call writes the whole body again; out is neither flushed nor closed here.
        buffer.writeTo(out);
    }

    /**
     * Add a new form to the multipart. Nothing can be added once the {@link #writeTo(java.io.OutputStream)} is called.
     */
    public synchronized void addPart(final String name, final byte[] content, final String contentType, final String filename) {
        // size also calls finish, so asking for the size ends adding parts as well.
        if (built) {
            throw new IllegalStateException("Payload already built. Cannot add more parts");
        }
        // A part with an empty name or null content is skipped without writing anything, not even
        // its boundary.
        if (CommonUtils.isEmpty(name) || content == null) {
            // do nothing
        } else {
            // write boundary
            writeBoundary();

            // write form part header
            if (CommonUtils.isEmpty(filename)) {
                final String formPartHeader = formPartHeader();
                // Only the template is parsed as a format; a percent sign inside name or filename
                // is written as is.
                writer.printf(formPartHeader, name);
            } else {
                final String formPartHeader = filePartHeader();
                writer.printf(formPartHeader, name, filename);
            }

            // write content type
            final String contentTypeHeader = contentTypeHeader(contentType);
            // Header text goes through the PrintStream, which encodes it with the platform default
            // charset.
            writer.print(contentTypeHeader);

            // write binary encoding
            final String binaryEncodingHeader = binaryEncodingHeader();
            writer.print(binaryEncodingHeader);

            // write content
            writer.write(content, 0, content.length);
            writer.print("\r\n");
            writer.flush();
        }
    }

    /**
     * Get the resultant multipart payload size.
     */
    public synchronized int size() {
        // build it if its not built yet
        finish();
        return buffer.size();
    }

    /** Helper method to get the full content type header */
    public String getContentType() {
        // This must carry the same boundary as the body, so it pairs only with the body built by
        // this instance.
        return new StringBuilder(38).append("multipart/form-data").append(";").append(" ").append("boundary")
                .append("=").append(boundary).toString();
    }

    private static final String BOUNDARY_PREFIX = "--";
}
