// Stand-in for SmartFoxServer, the game server that hosts this code and is not rebuilt here (see README).
package com.smartfoxserver.v2.entities.data;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SmartFoxServer class of the same name (the game server is not rebuilt here):
 * typed values by key, written out as JSON or as a small tagged binary form that newFromBinaryData
 * reads back.
 */
public class SFSObject implements ISFSObject {
    private static final byte NULL = 0, INT = 1, UTF_STRING = 2, OBJECT = 3, ARRAY = 4;

    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Integer getInt(String key) {
        return (Integer) values.get(key);
    }

    public String getUtfString(String key) {
        return (String) values.get(key);
    }

    public ISFSObject getSFSObject(String key) {
        return (ISFSObject) values.get(key);
    }

    public ISFSArray getSFSArray(String key) {
        return (ISFSArray) values.get(key);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putUtfString(String key, String value) {
        values.put(key, value);
    }

    public void putSFSObject(String key, ISFSObject value) {
        values.put(key, value);
    }

    public void putSFSArray(String key, ISFSArray value) {
        values.put(key, value);
    }

    public String toJson() {
        return new Gson().toJson(plain(this));
    }

    /**
     * The layout is this stub's own: a tag byte, int counts and writeUTF strings, which only
     * newFromBinaryData here reads back. SmartFoxServer's binary form uses other type ids and
     * 16-bit sizes, so these bytes are not its wire format.
     */
    public byte[] toBinary() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes), this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static SFSObject newFromBinaryData(byte[] data) {
        try {
            return (SFSObject) read(new DataInputStream(new ByteArrayInputStream(data)));
        } catch (IOException e) {
            throw new IllegalArgumentException("not SFSObject binary data", e);
        }
    }

    private static Object plain(Object value) {
        if (value instanceof SFSObject) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> entry : ((SFSObject) value).values.entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof SFSArray) {
            List<Object> list = new ArrayList<Object>();
            for (ISFSObject item : ((SFSArray) value).items) {
                list.add(plain(item));
            }
            return list;
        }
        return value;
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte(NULL);
        } else if (value instanceof Integer) {
            out.writeByte(INT);
            out.writeInt((Integer) value);
        } else if (value instanceof String) {
            out.writeByte(UTF_STRING);
            out.writeUTF((String) value);
        } else if (value instanceof SFSObject) {
            Map<String, Object> map = ((SFSObject) value).values;
            out.writeByte(OBJECT);
            out.writeInt(map.size());
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            List<ISFSObject> items = ((SFSArray) value).items;
            out.writeByte(ARRAY);
            out.writeInt(items.size());
            for (ISFSObject item : items) {
                write(out, item);
            }
        }
    }

    private static Object read(DataInputStream in) throws IOException {
        byte type = in.readByte();
        if (type == INT) {
            return in.readInt();
        } else if (type == UTF_STRING) {
            return in.readUTF();
        } else if (type == OBJECT) {
            SFSObject object = new SFSObject();
            for (int i = in.readInt(); i > 0; i--) {
                String key = in.readUTF();
                object.values.put(key, read(in));
            }
            return object;
        } else if (type == ARRAY) {
            SFSArray array = new SFSArray();
            for (int i = in.readInt(); i > 0; i--) {
                // Arrays in this stub hold only SFSObjects, and the cast throws on anything else.
                // SmartFoxServer's SFSArray can hold values of any supported type.
                array.items.add((ISFSObject) read(in));
            }
            return array;
        }
        return null;
    }
}
