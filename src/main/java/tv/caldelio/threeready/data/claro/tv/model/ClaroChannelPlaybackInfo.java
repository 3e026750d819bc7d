/*
 * Gson type adapter that turns the channel locations response into per-channel playback
 * descriptions, split into OTT, DVB-C and DVB-T maps keyed by channel id. read walks the nested
 * objects and classifies each location value by its URL scheme. It hands dvb values to
 * DvbPlaybackParser, which splits the key=value pairs and normalises units through parse and
 * Modulation. Only reading is supported; write throws.
 */
package tv.caldelio.threeready.data.claro.tv.model;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.caldelio.threeready.data.claro.playback.model.info.ClaroDvbPlaybackInfo;
import tv.caldelio.threeready.data.claro.playback.model.info.ClaroOttPlaybackInfo;
import tv.caldelio.threeready.data.generic.adapter.BaseTypeAdapter;

/**
 * POJO that hold the channel url mappings from a channel id to a playback url.

 */
@JsonAdapter(ClaroChannelPlaybackInfo.TypeAdapter.class)
public class ClaroChannelPlaybackInfo {
    /**
     * Each map is keyed by channel id and holds at most one entry per channel; a later location of
     * the same kind for the same channel replaces the earlier one.
     */
    private final Map<String, Object> dvbtPlayBackInfoMap;
    private final Map<String, Object> dvbcPlayBackInfoMap;
    private final Map<String, Object> ottPlayBackInfoMap;

    private enum Modulation {
        QAM256("qam_256");
        private String value;
        Modulation(String value) {
            this.value = value;
        }
        /**
         * Looks up a constant by name ignoring case, e.g. "QAM256" or "qam256" gives "qam_256";
         * null or any unknown name gives an empty string.
         */
        protected static String map(String modulationName) {
            for (Modulation modulation: values()) {
                if (modulation.name().equalsIgnoreCase(modulationName)) {
                    return modulation.value;
                }
            }
            return "";
        }
    }

    static class TypeAdapter extends BaseTypeAdapter<ClaroChannelPlaybackInfo> {

        @Override
        public void write(JsonWriter out, ClaroChannelPlaybackInfo value) throws IOException {
            // Serialising throws; the adapter is read-only.
            throw new UnsupportedOperationException("Not implemented!");
        }

        @Override
        public ClaroChannelPlaybackInfo read(JsonReader in) throws IOException {
            // Expected shape: {ChannelLocations: {ChannelLocation: [{id, Locations: {Location:
            // [{Value}]}}]}}; every other key at any level is skipped with skipValue so the reader
            // stays aligned.
            in.beginObject();
            ClaroChannelPlaybackInfo info = new ClaroChannelPlaybackInfo();
            while (in.hasNext()) {
                String name = in.nextName();
                if ("ChannelLocations".equals(name)) {
                    in.beginObject();
                    while (in.hasNext()) {
                        if ("ChannelLocation".equals(in.nextName())) {
                            in.beginArray();
                            while (in.hasNext()) {
                                in.beginObject();
                                String channelId = null;
                                ClaroOttPlaybackInfo ottPlayBack = null;
                                ClaroDvbPlaybackInfo dvbPlayBack = null;
                                // The id and the location values may come in any order, so results
                                // are held in locals and stored only after the channel object is
                                // closed.
                                while (in.hasNext()) {
                                    String inName = in.nextName();
                                    if ("id".equals(inName)) {
                                        channelId = in.nextString();
                                    } else if ("Locations".equals(inName)) {
                                        in.beginObject();
                                        while (in.hasNext()) {
                                            if ("Location".equals(in.nextName())) {
                                                in.beginArray();
                                                while (in.hasNext()) {
                                                    in.beginObject();
                                                    while (in.hasNext()) {
                                                        if ("Value".equals(in.nextName())) {
                                                            String url = in.nextString();
                                                            // Values starting with rtsp or http become OTT info,
                                                            // values starting with dvb go to the DVB parser, and
                                                            // anything else is ignored.
                                                            if ((!url.startsWith("rtsp"))
                                                                    && (!url.startsWith("http"))) {
                                                                if (url.startsWith("dvb")) {
                                                                    dvbPlayBack = DvbPlaybackParser.readDVBInfo(url);
                                                                }
                                                            } else {
                                                                ottPlayBack = new ClaroOttPlaybackInfo(url);
                                                            }
                                                        } else {
                                                            in.skipValue();
                                                        }
                                                    }
                                                    in.endObject();
                                                }
                                                in.endArray();
                                            } else {
                                                in.skipValue();
                                            }
                                        }
                                        in.endObject();
                                    } else {
                                        in.skipValue();
                                    }
                                }
                                in.endObject();
                                // Channels without an id are dropped; the continue comes after
                                // endObject, so the reader is already past this entry.
                                if (channelId == null) {
                                    continue;
                                }
                                if (ottPlayBack != null) {
                                    info.ottPlayBackInfoMap.put(channelId, ottPlayBack);
                                }
                                if (dvbPlayBack != null) {
                                    // Splits by the type string that parse produces for the
                                    // standard key: only TYPE_DVB_C goes to the DVB-C map, and
                                    // everything else lands in the DVB-T map.
                                    if ("TYPE_DVB_C".equals(dvbPlayBack.getType())) {
                                        info.dvbcPlayBackInfoMap.put(channelId, dvbPlayBack);
                                    } else {
                                        info.dvbtPlayBackInfoMap.put(channelId, dvbPlayBack);
                                    }
                                }
                            }
                            in.endArray();
                        } else {
                            in.skipValue();
                        }
                    }
                    in.endObject();
                } else {
                    in.skipValue();
                }
            }
            in.endObject();
            return info;
        }
    }

    private static class DvbPlaybackParser {
        private static ClaroDvbPlaybackInfo readDVBInfo(String url) {
            String data = url.substring(6);
            String[] pairs = data.split(":");
            HashMap<String, String> dataMap = new HashMap<>();
            for (int i = 0; i < pairs.length; i++) {
                String pair = pairs[i];
                // Each pair must contain "=": a pair without one throws
                // ArrayIndexOutOfBoundsException. For "a=b=c" only "b" is kept as the value, and a
                // repeated key keeps its last value.
                String[] keyAndValue = pair.split("=");
                dataMap.put(keyAndValue[0], keyAndValue[1]);
            }

            // The dvb uri may contain an "onid" value.
            // If the value doesn't exist in dvbUri we set it to a default value so it won't break the logic.
            final String DEFAULT_ONID = "16";
            // sid is passed raw without a suffix and is null when the URI has no sid key.
            return new ClaroDvbPlaybackInfo(
                    parse(dataMap, "freq"),
                    dataMap.get("sid"),
                    parse(dataMap, "mod"),
                    parse(dataMap, "symbol"),
                    parse(dataMap, "standard"),
                    parse(dataMap, "band"),
                    dataMap.getOrDefault("onid", DEFAULT_ONID));
        }

        private static String parse(HashMap<String, String> map, String key) {
            // Normalises units: freq "474000" gives "474000kHz", band "8" gives "8MHz", and symbol
            // "6875" gives "6875000"; a missing freq, band or symbol still gets its suffix, e.g.
            // "kHz".
            switch (key) {
                case "freq":
                    return map.getOrDefault(key, "").concat("kHz");
                case "band":
                    return map.getOrDefault(key, "").concat("MHz");
                case "symbol":
                    return map.getOrDefault(key, "").concat("000");
                case "mod":
                    return Modulation.map(map.get(key));
                case "standard":
                    // Only "dvbc", in any case, gives TYPE_DVB_C; a missing or other standard
                    // gives TYPE_DVB_T, which read then files in the DVB-T map.
                    return "dvbc".equalsIgnoreCase(map.get(key)) ? "TYPE_DVB_C" : "TYPE_DVB_T";
                default:
                    return map.get(key);
            }
        }
    }

    /**
     * The maps start empty and are filled only by TypeAdapter.read.
     */
    public ClaroChannelPlaybackInfo() {
        dvbtPlayBackInfoMap = new HashMap<>();
        dvbcPlayBackInfoMap = new HashMap<>();
        ottPlayBackInfoMap = new HashMap<>();
    }

}
