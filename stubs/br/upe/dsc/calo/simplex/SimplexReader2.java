// Stand-in for the outside library br.upe.dsc.calo.simplex (not served by any registry): a small
// DOM-based replacement written from its callers in this project.
package br.upe.dsc.calo.simplex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Cursor over the elements of an XML document. Element names are matched ignoring case and child
 * positions are 1-based.
 */
public class SimplexReader2 {

	private InputStream input;

	private Element current;

	/** Frames of listNodes: the selected nodes, the element to restore and the position. */
	private LinkedList<ListFrame> frames = new LinkedList<ListFrame>();

	private static class ListFrame {
		List<Element> nodes;
		Element owner;
		int position = -1;
	}

	public SimplexReader2(InputStream input) {
		this.input = input;
	}

	public void load() throws ParserConfigurationException, SAXException, IOException {
		current = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
		frames.clear();
	}

	public String getCurrentTagName() {
		return current.getTagName();
	}

	public String getNodeAttribute(String name) {
		return current.getAttribute(name);
	}

	/**
	 * Attribute of the index-th (1-based) element that has the current element's name, among the
	 * children of the current element's parent; "" when there is no such element.
	 */
	public String getNodeAttribute(int index, String name) {
		List<Element> siblings = children(current.getParentNode(), current.getTagName());
		if (index < 1 || index > siblings.size()) {
			return "";
		}
		return siblings.get(index - 1).getAttribute(name);
	}

	public String getNodeValue() {
		return current.getTextContent();
	}

	public boolean enter(String name) {
		return enter(name, 1);
	}

	public boolean enter(String name, int index) {
		List<Element> found = children(current, name);
		if (index < 1 || index > found.size()) {
			return false;
		}
		current = found.get(index - 1);
		return true;
	}

	public void exit() {
		if (current.getParentNode() instanceof Element) {
			current = (Element) current.getParentNode();
		}
	}

	public int countNodes(String name) {
		return children(current, name).size();
	}

	public void iterate(String name, INodeIterator iterator) {
		Element parent = current;
		List<Element> found = children(parent, name);
		for (int i = 0; i < found.size(); i++) {
			current = found.get(i);
			iterator.execute(this, i + 1);
		}
		current = parent;
	}

	/** Opens a list frame with the children of the current element that have the given name. */
	public void listNodes(String name) {
		ListFrame frame = new ListFrame();
		frame.owner = current;
		frame.nodes = children(current, name);
		frames.push(frame);
	}

	/** Moves to the first node of the innermost list; false, without moving, when it is empty. */
	public boolean enterList() {
		ListFrame frame = frames.peek();
		if (frame.nodes.isEmpty()) {
			return false;
		}
		frame.position = 0;
		current = frame.nodes.get(0);
		return true;
	}

	/** Moves to the next node of the innermost list; false, without moving, after the last one. */
	public boolean gotoNext() {
		ListFrame frame = frames.peek();
		if (frame.position + 1 >= frame.nodes.size()) {
			return false;
		}
		frame.position++;
		current = frame.nodes.get(frame.position);
		return true;
	}

	/** Closes the innermost list and goes back to the element that was current at listNodes. */
	public void exitList() {
		current = frames.pop().owner;
	}

	private static List<Element> children(Node parent, String name) {
		List<Element> found = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && ((Element) child).getTagName().equalsIgnoreCase(name)) {
				found.add((Element) child);
			}
		}
		return found;
	}
}
