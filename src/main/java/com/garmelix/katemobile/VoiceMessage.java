/*
 * Holds one voice message's metadata and audio bytes, filled from a JSON object or from a file in
 * app-private storage. The custom writeObject and readObject define the stored form as four
 * strings, three booleans, an audio length and the raw audio bytes. The Context and Bitmap fields
 * are not part of it. getMessage opens the named file through the stored context and reads that
 * layout into this instance.
 */
package com.garmelix.katemobile;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMessage implements Serializable {

	private static final long serialVersionUID = -8421569324983920954L;
	public String vmId, from = "", time = "", expireTime = "";
	public boolean urgent = false, unread = false, saved = false;
	public Context context;
	public byte[] audio;
	private static ByteBuffer dst;
    private static byte[] bytesar;
    public Bitmap contactImage;

	public VoiceMessage() {

	}
	
	/**
	 * Each listed key must be present, or getString or getBoolean throws JSONException.
	 */
	public VoiceMessage(Context c, JSONObject data) throws JSONException {
		context = c;
		vmId = data.getString("vmId");
		from = data.getString("from");
		time = data.getString("time");
		expireTime = data.getString("expireTime");
		urgent = data.getBoolean("urgent");
		unread = data.getBoolean("unread");
		saved = data.getBoolean("saved");
		contactImage = (Bitmap) data.get("contactImage");	
	}
	
	public VoiceMessage(String vmID) {
		vmId = vmID;		
	}

	public void setAudio(byte[] audio) {
		this.audio = audio;
	}
	
	/**
	 * context must already be set; this instance's fields are overwritten and the same instance is
	 * returned, and the file is closed even when reading fails.
	 */
	public VoiceMessage getMessage(String filename) throws IOException, ClassNotFoundException {
		FileInputStream fis = context.openFileInput(filename);
		try {
			ObjectInputStream ois = new ObjectInputStream(fis);

			VoiceMessage msg = this;
			msg.readObject(ois);
			return msg;
		} finally {
			fis.close();
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(vmId);
		out.writeObject(from);
		out.writeObject(time);
		out.writeObject(expireTime);
		out.writeBoolean(urgent);
		out.writeBoolean(unread);
		out.writeBoolean(saved);
		out.writeInt(audio.length);
		out.write(audio, 0, audio.length);
	}

	/**
	 * Reads in the exact order writeObject writes; the int length sizes the audio array, and
	 * readFully throws EOFException if fewer bytes remain.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		vmId = (String)in.readObject();
		from = (String)in.readObject();
		time = (String)in.readObject();
		expireTime = (String)in.readObject();
		urgent = in.readBoolean();
		unread = in.readBoolean();
		saved = in.readBoolean();
		int audioLen = in.readInt();
		audio = new byte[audioLen];

		in.readFully(audio, 0, audioLen);
	}
}
