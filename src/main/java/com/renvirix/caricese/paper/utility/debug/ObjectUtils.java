/*
 * Builds a one-line text dump of an object's field values by reflection. toString creates an
 * identity-based set and hands it, with one StringBuilder, to the recursive private method, which
 * writes name=value and a space per field. A value of a listed type, including any Number, goes
 * through its toString; any other object is nested as {class: fields}. For fields int x = 3 and
 * String s = "a" the text is "x=3 s=a ".
 */
package com.renvirix.caricese.paper.utility.debug;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.IdentityHashMap;
import java.util.Set;

public class ObjectUtils {
	public final static String toString(Object obj) {
		StringBuilder b = new StringBuilder();
		extractMembers(obj, b);
		return b.toString();
	}
	
	public final static void extractMembers(Object obj, StringBuilder b) {
		// Identity comparison means distinct objects whose equals agree are each expanded, and
		// only a real back reference counts as a cycle.
		extractMembers(obj, b, Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>()));
	}

	// percorso: oggetti in corso di estrazione, un riferimento a uno di essi e' un ciclo
	private static void extractMembers(Object obj, StringBuilder b, Set<Object> percorso) {
		if (obj == null) {
			b.append("");
			return;
		}
		if (!percorso.add(obj)) {
			b.append("<ciclo>");
			return;
		}
		// Only fields declared on the runtime class are listed; inherited fields are skipped. A
		// cycle between objects ends in <ciclo>.
		for (Field field : obj.getClass().getDeclaredFields()) {
			String name = field.getName();
			b.append(name);
			b.append("=");
			try {
				field.setAccessible(true);
				Object value = field.get(obj);
				if (value != null) {
					if (
							value instanceof Boolean ||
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
							value instanceof GregorianCalendar
							) {
						b.append(value.toString());
					} else {
						b.append("{");
						b.append(value.getClass().getName());
						b.append(": ");
						extractMembers(value, b, percorso);
						b.append("}");
					}
				} else 
					b.append("null");
			} catch (IllegalAccessException e) {
				b.append("<access err>"); 
			} catch (Exception e) { 
				b.append("<err>");
			}
			b.append(" ");
		}
		// Taking the object out again keeps the set to the current path, so a child shared by two
		// fields is expanded both times.
		percorso.remove(obj);
	}
}
