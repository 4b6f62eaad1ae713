/*
 * GZIP stream whose compression level is applied to the inherited Deflater def in the constructor,
 * before any data is written.
 */
package com.yahoo.uda.yi13n;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP output stream with a configurable compression level
 */
class LevelGzipOutputStream extends GZIPOutputStream {
  
  final DataSender owner;
  final int level;

  LevelGzipOutputStream(DataSender onwer, OutputStream os, int level) throws IOException {
    super(os);
    this.owner = onwer;
    this.level = level;
    def.setLevel(level);
  }
}
