// Stand-in for the outside library br.upe.dsc.calo.simplex (not served by any registry): a small
// DOM-based replacement written from its callers in this project.
package br.upe.dsc.calo.simplex;

import br.upe.dsc.mphyscas.core.exception.AssertException;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds an XML document from elements registered under ids. The id "root" is the document itself.
 */
public class SimplexWriter2 {

	private Document document;

	private Map<String, Node> nodes = new HashMap<String, Node>();

	public void createDocument() {
		try {
			document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		nodes.clear();
		nodes.put("root", document);
	}

	public void create(String id, String tagName) {
		nodes.put(id, document.createElement(tagName));
	}

	public void create(String id, String tagName, Map<String, String> attributes) {
		create(id, tagName);
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			setAttribute(id, attribute.getKey(), attribute.getValue());
		}
	}

	/** A null value is written as an empty attribute. */
	public void setAttribute(String id, String name, String value) {
		((Element) nodes.get(id)).setAttribute(name, value == null ? "" : value);
	}

	/** A null text adds nothing. */
	public void appendText(String id, String text) {
		if (text != null) {
			nodes.get(id).appendChild(document.createTextNode(text));
		}
	}

	public void appendChild(String parentId, String childId) {
		nodes.get(parentId).appendChild(nodes.get(childId));
	}

	public Node get(String id) {
		return nodes.get(id);
	}

	public void saveToStream(OutputStream out) throws AssertException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(new DOMSource(document), new StreamResult(out));
			out.flush();
		} catch (Exception e) {
			throw new AssertException("Error when trying to save the XML document.", e.getMessage(), e);
		}
	}
}
