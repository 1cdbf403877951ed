/*
 * Builds a small DOM tree from the collected metadata and items and runs it through an XSLT
 * stylesheet, returning the transformed text. Callers first fill the two collections with setMeta
 * and addItem, then call generate, which can be called again since it does not clear them. The
 * stylesheet is looked up beside the runtime class, so a subclass supplies its own template. Any
 * failure, a missing template included, surfaces as a RuntimeException that names the template.
 */
package com.renvirix.caricese.paper.utility.xml;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * Genera un documento applicando un template XSLT ai metadati e agli elementi raccolti.<br>
 * Il template e' la risorsa "NomeClasse.xsl" nel package della sottoclasse.<br>
 * L'XML trasformato e' nella forma
 * &lt;page&gt;&lt;meta&gt;&lt;nome&gt;valore&lt;/nome&gt;...&lt;/meta&gt;&lt;items&gt;&lt;item&gt;&lt;chiave&gt;valore&lt;/chiave&gt;...&lt;/item&gt;...&lt;/items&gt;&lt;/page&gt;
 *
 */
public class XlstTemplateGenerator {
	/**
	 * A LinkedHashMap keeps meta children in the order their names were first set; setting a name
	 * again replaces its value but keeps its position.
	 */
	Map<String, String> metas = new LinkedHashMap<String, String>();
	/**
	 * Each item is a HashMap, so the child elements of one item follow hash order, not insertion
	 * order; stylesheets should select children by name.
	 */
	List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	public void setMeta(String name, String value) {
		metas.put(name, value);
	}

	public void addItem(HashMap<String, String> item) {
		items.add(item);
	}

	public String generate() {
		String templateName = getClass().getSimpleName() + ".xsl";
		// getResourceAsStream resolves a bare name against the runtime class's package and returns
		// null when nothing is found, hence the explicit check; the stream is closed by
		// try-with-resources.
		try( InputStream template = getClass().getResourceAsStream(templateName) ) {
			if( template == null ) throw new Exception("Template " + templateName + " non trovato");
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element page = doc.createElement("page");
			doc.appendChild(page);
			page.appendChild(createElement(doc, "meta", metas));
			Element list = doc.createElement("items");
			page.appendChild(list);
			for( Map<String, String> item : items ) {
				list.appendChild(createElement(doc, "item", item));
			}
			Transformer t = TransformerFactory.newInstance().newTransformer(new StreamSource(template));
			StringWriter result = new StringWriter();
			t.transform(new DOMSource(doc), new StreamResult(result));
			return result.toString();
		}
		catch( Exception e ) {
			// Wraps every checked or unchecked failure, including the missing-template exception
			// thrown above, so callers only deal with one unchecked type.
			throw new RuntimeException("Errore generazione da template " + templateName, e);
		}
	}

	private static Element createElement(Document doc, String name, Map<String, String> values) {
		Element result = doc.createElement(name);
		for( Map.Entry<String, String> value : values.entrySet() ) {
			// Map keys become element names, so a key that is not a valid XML name makes
			// createElement throw a DOMException, which generate wraps; a null value leaves the
			// element empty.
			Element child = doc.createElement(value.getKey());
			child.setTextContent(value.getValue());
			result.appendChild(child);
		}
		return result;
	}
}
