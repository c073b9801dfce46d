/*
 * Returns the SHA-256 of the entity's UUID string followed by text, taken as UTF-8, as 64
 * lowercase hex digits; null input, or SHA-256 missing from the runtime, gives an empty string.
 */
package ixtarix.procedures;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.minecraft.world.entity.Entity;

public class VHashPasswordProcedure {
	public static String execute(Entity entity, String text) {
		if (entity == null || text == null)
			return "";
		try {
			StringBuilder hash = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest((entity.getUUID().toString() + text).getBytes(StandardCharsets.UTF_8)))
				hash.append(String.format("%02x", b));
			return hash.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
