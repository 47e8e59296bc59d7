// Stand-in for the simplesound PCM library, which no registry serves: only the members this app calls.
package simplesound.pcm;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class PcmAudioHelper {
    private PcmAudioHelper() {
    }

    /** Writes wav as a 44-byte RIFF/WAVE header for the format followed by the raw file's PCM bytes. */
    public static void convertRawToWav(WavAudioFormat format, File raw, File wav) throws IOException {
        long dataSize = raw.length();
        int blockAlign = format.channels * format.bitsPerSample / 8;
        // A trailing partial frame is dropped, so the data chunk holds whole frames only.
        dataSize -= dataSize % blockAlign;
        if (dataSize > 0xFFFFFFFFL - 36) throw new IOException(raw + " is too large for a WAV file");
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[] {'R', 'I', 'F', 'F'}).putInt((int) (36 + dataSize));
        header.put(new byte[] {'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}).putInt(16);
        header.putShort((short) 1).putShort((short) format.channels).putInt(format.sampleRate);
        header.putInt(format.sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) format.bitsPerSample);
        header.put(new byte[] {'d', 'a', 't', 'a'}).putInt((int) dataSize);
        try (InputStream in = new FileInputStream(raw);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(wav))) {
            out.write(header.array());
            byte[] buffer = new byte[8192];
            long left = dataSize;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) throw new IOException(raw + " shrank while it was copied");
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }
}
