package com.yahoo.mobile.client.keys;

import com.yahoo.mobile.client.streams.StreamWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The key of the encrypted image disk cache: AES in CTR mode with a key made for this process,
 * so cached files can't be read outside it. Each file starts with its own 16-byte IV.
 */
public class KeyBuilder implements StreamWrapper {
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    public KeyBuilder() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            key = generator.generateKey();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Enciphers what is written to the stream. */
    public OutputStream wrap(OutputStream out) throws IOException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        out.write(iv);
        return new CipherOutputStream(out, cipher(Cipher.ENCRYPT_MODE, iv));
    }

    /** Deciphers a stream written through wrap(OutputStream); an unreadable one gives null. */
    @Override
    public InputStream wrap(InputStream in) {
        try {
            byte[] iv = new byte[16];
            int read = 0;
            while (read < iv.length) {
                int n = in.read(iv, read, iv.length - read);
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return new CipherInputStream(in, cipher(Cipher.DECRYPT_MODE, iv));
        } catch (IOException e) {
            return null;
        }
    }

    private Cipher cipher(int mode, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, key, new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
