// Stand-in for Minecraft's CompoundTag, holding the string, byte and double tags the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> tags = new LinkedHashMap<>();

	public void putString(String key, String value) {
		tags.put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, (byte) (value ? 1 : 0));
	}

	public void putDouble(String key, double value) {
		tags.put(key, value);
	}

	public String getString(String key) {
		return tags.get(key) instanceof String value ? value : "";
	}

	public boolean getBoolean(String key) {
		return tags.get(key) instanceof Byte value && value != 0;
	}

	public double getDouble(String key) {
		return tags.get(key) instanceof Double value ? value : 0;
	}

	public void write(DataOutput output) throws IOException {
		// Writes an entry count, then each key before its type id; Minecraft's format has no
		// count, puts the type id before each name and ends with a zero byte.
		output.writeInt(tags.size());
		for (Map.Entry<String, Object> entry : tags.entrySet()) {
			output.writeUTF(entry.getKey());
			if (entry.getValue() instanceof String value) {
				output.writeByte(8);
				output.writeUTF(value);
			} else if (entry.getValue() instanceof Byte value) {
				output.writeByte(1);
				output.writeByte(value);
			} else {
				output.writeByte(6);
				output.writeDouble((Double) entry.getValue());
			}
		}
	}

	public static CompoundTag read(DataInput input) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (int i = input.readInt(); i > 0; i--) {
			String key = input.readUTF();
			byte type = input.readByte();
			tag.tags.put(key, type == 8 ? input.readUTF() : type == 1 ? (Object) input.readByte() : (Object) input.readDouble());
		}
		return tag;
	}
}
