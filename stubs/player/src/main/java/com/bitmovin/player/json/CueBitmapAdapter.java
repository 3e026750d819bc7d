/*
 * Stand-in for the Bitmovin player SDK (com.bitmovin.player), which no registry here serves; only
 * the members that the com.bitmovin.player files and the player wrapper use.
 */
package com.bitmovin.player.json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A cue's image as a base64 PNG string. */
public class CueBitmapAdapter extends TypeAdapter<Bitmap> {
    @Override
    public void write(JsonWriter out, Bitmap value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        value.compress(Bitmap.CompressFormat.PNG, 100, png);
        out.value(Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    public Bitmap read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        byte[] png = Base64.decode(in.nextString(), Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }
}
