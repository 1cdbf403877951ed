package com.renvirix.caricese.paper.utility.serialize;

import com.renvirix.caricese.paper.utility.compression.GZipUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;

/**
 * Converts Serializable objects to Base64 text and back, and dumps an object's fields as text for
 * inspection.
 */
public class SerializeUtils {

	/** riconverte una stringa in un oggetto **/
	public static Object fromStringBase64(String qstring) throws IOException, ClassNotFoundException {
		return fromStringBase64(qstring, false);
	}

	/** riconverte una stringa in un oggetto **/
	public static Object fromStringBase64(String qstring, boolean decompress) throws IOException, ClassNotFoundException {
		// Undoes toStringBase64 in reverse order: Base64 first, then gunzip. Pass the same
		// compress/decompress flag on both sides or the bytes will not parse.
		byte[] buf = Base64.decodeBase64(qstring.getBytes());

		if (decompress)
			buf = GZipUtils.ungzip(buf);

		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buf));
		Object obj = ois.readObject();
		ois.close();
		return obj;
	}

	/** converte l'oggetto in una stringa, a condizione che implementi Serializable **/
	public static String toStringBase64(Serializable obj) throws IOException {
		return toStringBase64(obj, false);
	}

	/** converte l'oggetto in una stringa, a condizione che implementi Serializable **/
	public static String toStringBase64(Serializable obj, boolean compress) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// Closing flushes the object stream, so toByteArray must come after it or the output is
		// incomplete.
		oos.close();
		byte[] buf = baos.toByteArray();

		if (compress)
			buf = GZipUtils.gzip(buf);

		return new String(Base64.encodeBase64(buf));
	}
	
	/** Crea una stringa con tutti i membri dell'oggetto **/
	public static final String extractMembers(Object obj) {
		StringBuilder b = new StringBuilder();
		
		extractMembers(obj, b);
		
		return b.toString();
	}

	/** Accoda allo StringBuilder tutti i membri dell'oggetto, ricorsivamente per i tipi non semplici **/
	public static final void extractMembers(Object obj, StringBuilder b) {
		// The set uses identity, so distinct objects that are equals() are all walked; only the
		// very same instance counts as already on the path.
		extractMembers(obj, b, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	/** percorso: oggetti in corso di estrazione, un riferimento a uno di essi e' un ciclo **/
	private static void extractMembers(Object obj, StringBuilder b, Set<Object> percorso) {
		if (obj == null) {
			b.append("");
			return;
		}
		// Reaching an object that is still being printed higher up means a cycle, so print a
		// marker instead of recursing forever.
		if (!percorso.add(obj)) {
			b.append("<ciclo>");
			return;
		}
			
		// Only fields declared by the runtime class itself are listed, statics included; inherited
		// fields are not.
		for (Field field : obj.getClass().getDeclaredFields()) {
			String fieldName = field.getName();

			b.append(fieldName);
			b.append("="); 

			try {
				field.setAccessible(true);

				Object value = field.get(obj);
				if (value != null)
					if (value instanceof Boolean ||
							value instanceof Character ||
							value instanceof Float ||
							value instanceof Byte ||
							value instanceof Short ||
							value instanceof Integer ||
							value instanceof Long ||
							value instanceof Double ||
							value instanceof String ||
							value instanceof BigDecimal ||
							value instanceof Number ||
							value instanceof Void ||
							value instanceof GregorianCalendar)
						b.append(value.toString());
					else {
						b.append("{");
						b.append(value.getClass().getName());
						b.append(": ");
						extractMembers(value, b, percorso);
						b.append("}");
					}
				else
					b.append("null");
			} catch (IllegalAccessException e) {
				b.append("<access err>");
			}
			catch (Exception e) {
				b.append("<err>");
			}

			b.append(" ");
		}
		// Removing on the way out lets an object shared by two branches print fully in both; only
		// a back-reference to an ancestor prints <ciclo>.
		percorso.remove(obj);
	}
}
