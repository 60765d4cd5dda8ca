/*
 * Stand-in for a renderer server (a layout server with the Comet plug-in) that the server's
 * renderer client calls. It is no layout engine: it keeps a plain model of each open document in
 * memory and answers every operation from what it was given.
 *
 * The model is an XML tree, saved as it is in the document's file:
 *   <document next="last id" width="595" height="842" pagesPerSpread="1" activeLayer="Layer 1">
 *     <layer name="Layer 1" visible="true" default="true"/>
 *     <notes>text</notes>                        (a document, spread, page or group may hold notes)
 *     <spread id=".."><page id=".." template="0" masterpage=".." grid="0" reorganized="true">
 *       <element id=".." type="text" x y w h layer visible="true" group=".." image="path" style="..">
 *         <para>text</para> <cell column row>text</cell> <placeholder id value image record state/>
 *       </element></page></spread>
 *     <group id=".." template=".." record=".." parent="id of the group it is a subgroup of"/>
 *     <template id="..">items XML</template>     (defined by build with the option template:ID)
 *   </document>
 * Items XML, as build, getItems, setItems and matchItems take it, is <items> around <element>s in
 * that form. A template without a definition is one text frame with a placeholder of the
 * template's id. Loading a placeholder fills it with its record as "id1 id2 id3 stringID", since
 * the stand-in has no data. Indices of pages and spreads count from 0. Previews are PNG images and
 * PDFs small PDF files, both drawn from the model: a frame per visible element and its text.
 */
package com.velmedex.stub;

import com.velmedex.comet.soap.CometCore.ByteArrayDataSource;
import com.velmedex.server.ejb.indesignserver.CometConnection;
import com.velmedex.server.ejb.indesignserver.InDesignServer;
import com.velmedex.server.utils.CASUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.activation.DataHandler;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RendererStandIn implements CometConnection {

	private static final int DOCUMENT = 0, SPREAD = 1, PAGE = 2, ELEMENT = 3, GROUP = 4;

	private static final List<String> PDF_PROFILES = Arrays.asList("[High Quality Print]", "[Smallest File Size]", "[Press Quality]");

	/** The open documents by path. */
	private final Map<String, Element> open = new HashMap<String, Element>();

	@Override
	public InDesignServer.Renderer getRenderer() {
		return InDesignServer.Renderer.INDESIGN_SERVER;
	}

	@Override
	public synchronized Object call(String op, Map<String, Object> p) throws Exception {
		String path = (String) p.get("path");
		Map<String, String> options = options((String) p.get("options"));
		switch (op) {
		case "getPDFProfiles":
			return PDF_PROFILES;
		case "documentCreate":
			Element created = parse("<document next=\"0\" width=\"595\" height=\"842\" pagesPerSpread=\"1\"/>");
			setup(created, options(((String) p.get("options")) + ";layers:" + options.getOrDefault("layers", "Layer 1") + ";pages:" + options.getOrDefault("pages", "1")));
			return write(created, path);
		case "documentOpen":
			return open.containsKey(path) ? false : open.put(path, read(path)) == null;
		case "documentDuplicate":
			Element copy = (Element) model(path).cloneNode(true);
			setup(copy, options);
			return write(copy, (String) p.get("newPath"));
		case "importGroup":
			return importGroup(doc(path), model((String) p.get("fromPath")), p);
		default:
		}
		Element doc = doc(path);
		Element node = p.containsKey("parentID") && !(op.equals("addSpreadOrPage") && (Integer) p.get("parentID") < 0) ? node(doc, (Integer) p.get("scope"), (Integer) p.get("parentID")) : doc;
		switch (op) {
		case "documentClose":
			return open.remove(path) != null;
		case "documentSave":
			return write(doc, path);
		case "documentSaveAs":
			return write(doc, (String) p.get("newPath"));
		case "documentSetup":
			setup(doc, options);
			return true;
		case "documentGetPageCount":
			return all(doc, "page").size();
		case "documentGetSpreadCount":
			return all(doc, "spread").size();
		case "documentGetLayers":
			List<String> layers = new ArrayList<String>();
			for (Element layer : all(doc, "layer")) {
				if (!"true".equals(options.get("visible")) || bool(layer, "visible")) {
					layers.add(layer.getAttribute("name"));
				}
			}
			return layers.toArray(new String[0]);
		case "documentReorganize":
			return reorganize(doc, (Integer) p.get("pageIndex"), (Integer) p.get("reorganize"));
		case "execCScript":
			return "script " + p.get("actionid") + " on " + new File(path).getName() + ": " + p.get("argument");
		case "getSpreads":
			List<Element> spreads = new ArrayList<Element>();
			for (Element spread : all(node, "spread")) {
				Element copy = (Element) spread.cloneNode(false);
				for (Element page : all(spread, "page")) {
					copy.appendChild(page.cloneNode(false));
				}
				spreads.add(copy);
			}
			return xml(list("spreads", spreads, true, null));
		case "getElements":
			return xml(list("elements", elements(doc, node), true, null));
		case "getItems":
			return xml(list("items", elements(doc, node), true, null));
		case "getCometGroups":
			return xml(list("groups", groups(doc, node), false, null));
		case "getPlaceholders":
			return xml(list("placeholders", placeholders(doc, node, null), false, (Boolean) p.get("evaluateSyncState") ? null : "state"));
		case "getNotes":
			StringBuilder notes = new StringBuilder("<notes>");
			for (Element n : all(node, "notes")) {
				Element owner = (Element) n.getParentNode();
				notes.append("<note scope=\"").append(owner.getTagName()).append("\" id=\"").append(num(owner, "id")).append("\">")
						.append(CASUtils.escapeXml(n.getTextContent())).append("</note>");
			}
			return xml(notes.append("</notes>").toString());
		case "setNotes":
			Element own = child(node, "notes");
			if (own == null) {
				own = (Element) node.appendChild(doc.getOwnerDocument().createElement("notes"));
			}
			own.setTextContent(text((DataHandler) p.get("notes")));
			return true;
		case "getStyles":
			Set<String> styles = new TreeSet<String>();
			for (Element e : elements(doc, node)) {
				if (e.hasAttribute("style")) {
					styles.add(e.getAttribute("style"));
				}
			}
			StringBuilder out = new StringBuilder("<styles>");
			for (String style : styles) {
				out.append("<style name=\"").append(CASUtils.escapeXml(style)).append("\"/>");
			}
			return xml(out.append("</styles>").toString());
		case "getTemplateID":
			return num(node, "template");
		case "setTemplateID":
			node.setAttribute("template", "" + p.get("templateID"));
			return true;
		case "applyGrid":
			node.setAttribute("grid", "" + p.get("gridid"));
			reorganize(doc, pageIndex(doc, node), (Integer) p.get("reorganize"));
			return true;
		case "addSpreadOrPage":
		case "deleteSpreadOrPage":
		case "moveSpreadsOrPages":
			return pages(doc, op, (Integer) p.get("scope"), p);
		case "spreadGetPages":
			List<Element> pages = all(node(doc, SPREAD, (Integer) p.get("spreadIndex")), "page");
			int[] ids = new int[pages.size()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = num(pages.get(i), "id");
			}
			return ids;
		case "build":
			String items = text((DataHandler) p.get("itemsXML"));
			if (options.containsKey("template")) {
				Element template = (Element) doc.appendChild(doc.getOwnerDocument().createElement("template"));
				template.setAttribute("id", options.get("template"));
				template.setTextContent(items);
				return num(template, "id");
			}
			Element group = newGroup(doc, "0", "", null);
			add(doc, page(doc, node), parse(items), (Double) p.get("x"), (Double) p.get("y"), group);
			return num(group, "id");
		case "setItems":
		case "matchItems":
			List<Element> result = new ArrayList<Element>();
			boolean all = true;
			for (Element item : children(parse(text((DataHandler) p.get("itemsXML"))), "element")) {
				Element target = find(elements(doc, node), item.getAttribute("id"));
				all &= target != null;
				if (op.equals("setItems") && target != null) {
					target.getParentNode().replaceChild(item = (Element) doc.getOwnerDocument().importNode(item, true), target);
					copy(target, item, "group", "layer", "visible");
				}
				item.setAttribute("matched", "" + (target != null));
				result.add(item);
			}
			if (op.equals("setItems")) {
				for (Element item : result) {
					item.removeAttribute("matched");
				}
				return all;
			}
			return xml(list("items", result, true, null));
		case "placeTemplate":
			Element placed = place(doc, page(doc, node), (Integer) p.get("templateID"), (String) p.get("recordID"), (Double) p.get("x"), (Double) p.get("y"), null);
			reorganize(doc, pageIndex(doc, node), (Integer) p.get("reorganize"));
			return num(placed, "id");
		case "placeholderLoad":
		case "placeholderSync":
		case "placeholderSetValue":
		case "placeholderSetImage":
		case "placeholderUpdate":
			return placeholders(doc, node, op, p);
		case "elementDelete":
		case "elementTransform":
		case "elementMove":
		case "elementSetValue":
		case "elementInsertPara":
		case "elementDeletePara":
		case "elementSetImage":
			return element(doc, node, op, node(doc, ELEMENT, (Integer) p.get("elementID")), options, p);
		case "modifyGroup":
			boolean modified = modify(doc, node, (String) p.get("command"), (int[]) p.get("targets"));
			prune(doc);
			return modified;
		case "cometDeleteCometGroup":
		case "cometGroupInsertAfter":
		case "cometGroupInsertBefore":
		case "cometGroupReplaceGroup":
		case "cometGroupMoveTo":
			return group(doc, node, op, node(doc, GROUP, (Integer) p.get("groupID")), p);
		case "placeDocument":
			Element spread = node(doc, SPREAD, (Integer) p.get("spreadIndex"));
			Element placedGroup = (Boolean) p.get("createCometGroup") ? newGroup(doc, "0", "", null) : null;
			Element frame = parse("<items><element type=\"document\" w=\"200\" h=\"200\" image=\"" + CASUtils.escapeXml(store(path, (DataHandler) p.get("data"))) + "\"/></items>");
			Element made = add(doc, page(doc, spread), frame, (Double) p.get("absLeft"), (Double) p.get("absTop"), placedGroup).get(0);
			return num(placedGroup != null ? placedGroup : made, "id");
		case "spreadExportElements":
		case "spreadExportCometGroups":
		case "spreadElementsPreview":
		case "spreadCometGroupsPreview":
			Element spreadNode = node(doc, SPREAD, (Integer) p.get("spreadIndex"));
			boolean groups = op.contains("Groups");
			List<Element> chosen = new ArrayList<Element>();
			for (int id : ints(p.get(groups ? "groupIDs" : "elementIDs"))) {
				chosen.addAll(elements(doc, node(doc, groups ? GROUP : ELEMENT, id)));
			}
			chosen.retainAll(elements(doc, spreadNode));
			if (op.startsWith("spreadExport")) {
				return data("application/xml", "export.xml", list("items", chosen, true, null).getBytes(StandardCharsets.UTF_8));
			}
			return png(doc, all(spreadNode, "page"), box(doc, all(spreadNode, "page"), chosen), chosen, (Double) p.get("resolution"));
		case "getPreview":
		case "getPreviewOfClipping":
			List<Element> strip = node.getTagName().equals("spread") ? all(node, "page") : List.of(page(doc, node));
			double[] clip = op.equals("getPreviewOfClipping") ? new double[] { (Double) p.get("x"), (Double) p.get("y"), (Double) p.get("x") + (Double) p.get("width"), (Double) p.get("y") + (Double) p.get("height") }
					: node.getTagName().matches("element|group") ? box(doc, strip, elements(doc, node)) : null;
			return png(doc, strip, clip, node.getTagName().matches("element|group") ? elements(doc, node) : null, (Double) p.get("resolution"));
		case "cometGroupGetPreviews":
			Map<Element, List<Element>> byPage = new LinkedHashMap<Element, List<Element>>();
			for (Element e : elements(doc, node(doc, GROUP, (Integer) p.get("groupID")))) {
				byPage.computeIfAbsent((Element) e.getParentNode(), k -> new ArrayList<Element>()).add(e);
			}
			List<DataHandler> previews = new ArrayList<DataHandler>();
			for (Map.Entry<Element, List<Element>> entry : byPage.entrySet()) {
				previews.add(png(doc, List.of(entry.getKey()), box(doc, List.of(entry.getKey()), entry.getValue()), entry.getValue(), (Double) p.get("resolution")));
			}
			return previews.toArray(new DataHandler[0]);
		case "documentGeneratePDF":
			return pdf(doc, all(doc, "page"), (String) p.get("pdfprofile"));
		case "generatePDF":
			List<Element> chosenPages = new ArrayList<Element>();
			List<Element> parts = all(doc, (Integer) p.get("scope") == SPREAD ? "spread" : "page");
			for (int index : indices((String) p.get("pageOrSpreadList"), parts.size())) {
				chosenPages.addAll(all(parts.get(index), "page"));
			}
			return pdf(doc, chosenPages, (String) p.get("pdfProfile"));
		default:
			throw new UnsupportedOperationException("Operation " + op + " is not offered");
		}
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> The model <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	private Element doc(String path) {
		Element doc = open.get(path);
		if (doc == null) {
			throw new IllegalStateException("Document not open: " + path);
		}
		return doc;
	}

	/**
	 * @return the open model of the document, else the one in its file
	 */
	private Element model(String path) throws Exception {
		return open.containsKey(path) ? open.get(path) : read(path);
	}

	/**
	 * @return the document itself, its spread or page with the index, or its element or group with the id
	 */
	private static Element node(Element doc, int scope, int parentID) {
		List<Element> candidates = scope == SPREAD ? all(doc, "spread") : scope == PAGE ? all(doc, "page") : null;
		if (scope == DOCUMENT) {
			return doc;
		} else if (candidates != null && parentID >= 0 && parentID < candidates.size()) {
			return candidates.get(parentID);
		}
		Element found = candidates == null ? find(all(doc, scope == ELEMENT ? "element" : "group"), "" + parentID) : null;
		if (found == null) {
			throw new IllegalArgumentException("No " + new String[] { "document", "spread", "page", "element", "group" }[scope] + " " + parentID);
		}
		return found;
	}

	/**
	 * @return the page of a page, element or group, the first page of a spread or document
	 */
	private static Element page(Element doc, Element node) {
		switch (node.getTagName()) {
		case "page":
			return node;
		case "element":
			return (Element) node.getParentNode();
		case "group":
			List<Element> elements = elements(doc, node);
			return elements.isEmpty() ? all(doc, "page").get(0) : page(doc, elements.get(0));
		default:
			return all(node, "page").get(0);
		}
	}

	private static int pageIndex(Element doc, Element node) {
		return all(doc, "page").indexOf(page(doc, node));
	}

	/**
	 * @return the elements of a part: those of a group and its subgroups, else those within
	 */
	private static List<Element> elements(Element doc, Element node) {
		if (node.getTagName().equals("element")) {
			return List.of(node);
		} else if (!node.getTagName().equals("group")) {
			return all(node, "element");
		}
		Set<String> ids = new LinkedHashSet<String>(List.of(node.getAttribute("id")));
		for (boolean more = true; more;) {
			more = false;
			for (Element g : all(doc, "group")) {
				more |= ids.contains(g.getAttribute("parent")) && ids.add(g.getAttribute("id"));
			}
		}
		List<Element> result = new ArrayList<Element>();
		for (Element e : all(doc, "element")) {
			if (ids.contains(e.getAttribute("group"))) {
				result.add(e);
			}
		}
		return result;
	}

	/**
	 * @return the groups with an element in the part, all of them for the document
	 */
	private static List<Element> groups(Element doc, Element node) {
		List<Element> result = new ArrayList<Element>();
		List<Element> elements = elements(doc, node);
		for (Element g : all(doc, "group")) {
			if (node == doc || !java.util.Collections.disjoint(elements(doc, g), elements)) {
				result.add(g);
			}
		}
		return result;
	}

	private static List<Element> placeholders(Element doc, Element node, int[] ids) {
		List<Element> result = new ArrayList<Element>();
		for (Element e : elements(doc, node)) {
			for (Element ph : children(e, "placeholder")) {
				if (ids == null || ids.length == 0 || Arrays.stream(ids).anyMatch(id -> id == num(ph, "id"))) {
					result.add(ph);
				}
			}
		}
		return result;
	}

	private static Element newGroup(Element doc, String templateID, String record, Node before) {
		Element group = doc.getOwnerDocument().createElement("group");
		group.setAttribute("id", "" + nextID(doc));
		group.setAttribute("template", templateID);
		group.setAttribute("record", record);
		return (Element) doc.insertBefore(group, before);
	}

	/**
	 * Adds copies of the items' elements to the page, moved by x and y, into the group if one is given.
	 */
	private static List<Element> add(Element doc, Element page, Element items, double x, double y, Element group) {
		List<Element> result = new ArrayList<Element>();
		for (Element item : children(items, "element")) {
			Element e = (Element) page.appendChild(doc.getOwnerDocument().importNode(item, true));
			e.setAttribute("id", "" + nextID(doc));
			e.setAttribute("x", fmt(dbl(e, "x", 0) + x));
			e.setAttribute("y", fmt(dbl(e, "y", 0) + y));
			e.setAttribute("w", fmt(dbl(e, "w", 100)));
			e.setAttribute("h", fmt(dbl(e, "h", 50)));
			if (!e.hasAttribute("layer")) {
				e.setAttribute("layer", doc.getAttribute("activeLayer"));
			}
			if (group != null) {
				e.setAttribute("group", group.getAttribute("id"));
			}
			result.add(e);
		}
		return result;
	}

	/**
	 * Places a template with its record at x, y of the page, its group before the given node.
	 */
	private static Element place(Element doc, Element page, int templateID, String record, double x, double y, Node before) throws Exception {
		Element template = find(all(doc, "template"), "" + templateID);
		Element items = parse(template != null ? template.getTextContent()
				: "<items><element type=\"text\" w=\"200\" h=\"50\"><placeholder id=\"" + templateID + "\"/></element></items>");
		Element group = newGroup(doc, "" + templateID, record, before);
		for (Element e : add(doc, page, items, x, y, group)) {
			for (Element ph : children(e, "placeholder")) {
				load(ph, record, "loaded");
			}
		}
		return group;
	}

	private static void load(Element placeholder, String record, String state) {
		if (record != null && !record.isEmpty()) {
			placeholder.setAttribute("record", record);
		}
		placeholder.setAttribute("value", placeholder.getAttribute("record"));
		placeholder.setAttribute("state", state);
	}

	private static Object placeholders(Element doc, Element node, String op, Map<String, Object> p) {
		boolean single = op.startsWith("placeholderSet");
		List<Element> found = placeholders(doc, node, single ? new int[] { (Integer) p.get("placeholderID") } : ints(p.get("placeholderID")));
		String record = (String) p.get("recordID");
		for (Element ph : found) {
			if (op.equals("placeholderLoad") || op.equals("placeholderUpdate")) {
				load(ph, record, "loaded");
			} else {
				if (record != null && !record.isEmpty()) {
					ph.setAttribute("record", record);
				}
				if (single) {
					ph.setAttribute(op.equals("placeholderSetValue") ? "value" : "image", (String) p.get(op.equals("placeholderSetValue") ? "value" : "imagepath"));
				}
				ph.setAttribute("state", !single || (Boolean) p.get("execsavemethod") ? "synced" : "changed");
			}
		}
		return !found.isEmpty();
	}

	private static boolean element(Element doc, Element node, String op, Element e, Map<String, String> options, Map<String, Object> p) {
		String fragment = (String) p.get("elementFragment");
		List<Element> paras = children(e, "para");
		int para = fragment != null && fragment.startsWith("paragraph:") ? Integer.parseInt(fragment.substring(10)) : -1;
		switch (op) {
		case "elementDelete":
			e.getParentNode().removeChild(e);
			prune(doc);
			return true;
		case "elementTransform":
			for (String key : new String[] { "x", "y", "w", "h", "angle" }) {
				if (options.containsKey(key)) {
					e.setAttribute(key, fmt(Double.parseDouble(options.get(key))));
				}
			}
			return true;
		case "elementMove":
			double x = (Double) p.get("x"), y = (Double) p.get("y");
			if (node == e) {
				x += dbl(e, "x", 0);
				y += dbl(e, "y", 0);
			} else {
				page(doc, node).appendChild(e);
			}
			e.setAttribute("x", fmt(x));
			e.setAttribute("y", fmt(y));
			return true;
		case "elementSetImage":
			e.setAttribute("image", (String) p.get("imagepath"));
			return true;
		case "elementSetValue":
			if (fragment != null && fragment.startsWith("cell:")) {
				String[] cr = fragment.substring(5).split(",");
				Element cell = null;
				for (Element c : children(e, "cell")) {
					cell = c.getAttribute("column").equals(cr[0]) && c.getAttribute("row").equals(cr[1]) ? c : cell;
				}
				if (cell == null) {
					cell = (Element) e.appendChild(doc.getOwnerDocument().createElement("cell"));
					cell.setAttribute("column", cr[0]);
					cell.setAttribute("row", cr[1]);
				}
				cell.setTextContent((String) p.get("value"));
				return true;
			}
			while (children(e, "para").size() <= Math.max(para, 0)) {
				e.appendChild(doc.getOwnerDocument().createElement("para"));
			}
			children(e, "para").get(Math.max(para, 0)).setTextContent((String) p.get("value"));
			return true;
		case "elementInsertPara":
			if (para < 0 || para > paras.size()) {
				return false;
			}
			Element added = doc.getOwnerDocument().createElement("para");
			added.setTextContent((String) p.get("value"));
			boolean before = (Boolean) p.get("insertBefore");
			e.insertBefore(added, para < paras.size() ? (before ? paras.get(para) : paras.get(para).getNextSibling()) : null);
			return true;
		default:
			if (para < 0 || para >= paras.size()) {
				return false;
			}
			e.removeChild(paras.get(para));
			return true;
		}
	}

	private static boolean modify(Element doc, Element node, String command, int[] targets) {
		String id = node.getAttribute("id");
		Element subgroup = command.equals("addAsSubGroup") ? newGroup(doc, "0", "", null) : null;
		if (subgroup != null) {
			subgroup.setAttribute("parent", id);
		}
		for (int target : ints(targets)) {
			Element t = command.startsWith("join") ? node(doc, GROUP, target) : command.matches("show|hide|add.*|remove") ? node(doc, ELEMENT, target) : null;
			switch (command) {
			case "show":
			case "hide":
				t.setAttribute("visible", "" + command.equals("show"));
				break;
			case "add":
				t.setAttribute("group", id);
				break;
			case "addAsSubGroup":
				t.setAttribute("group", subgroup.getAttribute("id"));
				break;
			case "remove":
				if (t.getAttribute("group").equals(id)) {
					t.removeAttribute("group");
				}
				break;
			case "joinAsSubGroups":
				t.setAttribute("parent", id);
				break;
			default:
				for (Element e : all(doc, "element")) {
					if (e.getAttribute("group").equals("" + target)) {
						e.setAttribute("group", id);
					}
				}
				for (Element g : all(doc, "group")) {
					if (g.getAttribute("parent").equals("" + target)) {
						g.setAttribute("parent", id);
					}
				}
				doc.removeChild(t);
			}
		}
		if (command.startsWith("resolve")) {
			for (Element g : all(doc, "group")) {
				if (g.getAttribute("parent").equals(id)) {
					if (command.equals("resolveAll")) {
						modify(doc, g, command, null);
					} else {
						g.setAttribute("parent", node.getAttribute("parent"));
					}
				}
			}
			for (Element e : all(doc, "element")) {
				if (e.getAttribute("group").equals(id)) {
					e.removeAttribute("group");
				}
			}
			doc.removeChild(node);
		}
		return true;
	}

	private static Object group(Element doc, Element node, String op, Element group, Map<String, Object> p) throws Exception {
		List<Element> members = elements(doc, group);
		double[] box = box(doc, List.of(), members);
		int index = pageIndex(doc, group);
		Element page = page(doc, group);
		if (op.equals("cometGroupMoveTo")) {
			Element target = page(doc, node);
			for (Element e : members) {
				target.appendChild(e);
				e.setAttribute("x", fmt(dbl(e, "x", 0) - box[0] + (Double) p.get("left")));
				e.setAttribute("y", fmt(dbl(e, "y", 0) - box[1] + (Double) p.get("top")));
			}
			return true;
		}
		Element placed = null;
		if (!op.equals("cometDeleteCometGroup")) {
			boolean after = op.endsWith("After");
			placed = place(doc, page, (Integer) p.get("templateID"), (String) p.get("recordID"), box[0], after ? box[3] : box[1], after ? group.getNextSibling() : group);
			double height = box(doc, List.of(), elements(doc, placed))[3] - box[1];
			for (Element e : op.endsWith("Before") ? members : List.<Element>of()) {
				e.setAttribute("y", fmt(dbl(e, "y", 0) + height));
			}
		}
		if (op.equals("cometDeleteCometGroup") || op.equals("cometGroupReplaceGroup")) {
			for (Element e : members) {
				e.getParentNode().removeChild(e);
			}
			prune(doc);
		}
		reorganize(doc, index, (Integer) p.get("reorganize"));
		return placed == null ? true : (Object) num(placed, "id");
	}

	private static int importGroup(Element doc, Element from, Map<String, Object> p) throws Exception {
		Element source = node(from, GROUP, (Integer) p.get("groupID"));
		List<Element> members = elements(from, source);
		double[] box = box(from, List.of(), members);
		Element items = parse("<items/>");
		for (Element e : members) {
			Element item = (Element) items.appendChild(items.getOwnerDocument().importNode(e, true));
			item.setAttribute("x", fmt(dbl(e, "x", 0) - box[0]));
			item.setAttribute("y", fmt(dbl(e, "y", 0) - box[1]));
			item.removeAttribute("layer");
		}
		Element group = newGroup(doc, source.getAttribute("template"), source.getAttribute("record"), null);
		add(doc, page(doc, node(doc, (Integer) p.get("scope"), (Integer) p.get("parentID"))), items, (Double) p.get("left"), (Double) p.get("top"), group);
		return num(group, "id");
	}

	/**
	 * Adds, deletes or moves pages or spreads.
	 */
	private static boolean pages(Element doc, String op, int scope, Map<String, Object> p) {
		String tag = scope == SPREAD ? "spread" : "page";
		List<Element> nodes = all(doc, tag);
		if (op.equals("addSpreadOrPage")) {
			int behind = (Integer) p.get("parentID");
			for (int i = 0; i < (Integer) p.get("count"); i++) {
				Element added = scope == SPREAD ? spread(doc, 0) : newPage(doc);
				for (int j = 0; scope == SPREAD && j < num(doc, "pagesPerSpread"); j++) {
					added.appendChild(newPage(doc));
				}
				for (Element page : all(added, "page")) {
					page.setAttribute("masterpage", p.get("masterpageName") == null ? doc.getAttribute("masterpage") : (String) p.get("masterpageName"));
				}
				insert(doc, added, behind < 0 ? null : nodes.get(behind), nodes.isEmpty() ? null : nodes.get(0), tag);
				nodes = all(doc, tag);
				behind = nodes.indexOf(added);
			}
			return true;
		}
		int first = (Integer) p.get(op.equals("moveSpreadsOrPages") ? "start" : "parentID");
		List<Element> chosen = new ArrayList<Element>(nodes.subList(first, Math.min(nodes.size(), first + (Integer) p.get("count"))));
		if (op.equals("moveSpreadsOrPages")) {
			int behind = (Integer) p.get("behind");
			Element anchor = behind < 0 ? null : nodes.get(behind);
			Element firstNode = nodes.get(0);
			for (Element moved : chosen) {
				insert(doc, moved, anchor, firstNode == moved ? null : firstNode, tag);
				anchor = moved;
			}
		} else {
			for (Element e : chosen) {
				e.getParentNode().removeChild(e);
			}
		}
		prune(doc);
		return !chosen.isEmpty();
	}

	/**
	 * Removes the spreads without pages and the groups without elements.
	 */
	private static void prune(Element doc) {
		for (Element spread : all(doc, "spread")) {
			if (all(spread, "page").isEmpty()) {
				doc.removeChild(spread);
			}
		}
		for (Element group : all(doc, "group")) {
			if (elements(doc, group).isEmpty()) {
				doc.removeChild(group);
			}
		}
	}

	/**
	 * Inserts a page or spread after the anchor, or before the first one where there is no anchor.
	 */
	private static void insert(Element doc, Element node, Element anchor, Element first, String tag) {
		if (anchor != null) {
			anchor.getParentNode().insertBefore(node, anchor.getNextSibling());
		} else if (first != null) {
			first.getParentNode().insertBefore(node, first);
		} else {
			(tag.equals("page") ? spread(doc, 0) : doc).appendChild(node);
			if (tag.equals("page")) {
				doc.insertBefore(node.getParentNode(), child(doc, "group"));
			}
		}
	}

	private static Element spread(Element doc, int pages) {
		Element spread = doc.getOwnerDocument().createElement("spread");
		spread.setAttribute("id", "" + nextID(doc));
		for (int i = 0; i < pages; i++) {
			spread.appendChild(newPage(doc));
		}
		return spread;
	}

	private static Element newPage(Element doc) {
		Element page = doc.getOwnerDocument().createElement("page");
		page.setAttribute("id", "" + nextID(doc));
		page.setAttribute("template", "0");
		page.setAttribute("masterpage", doc.getAttribute("masterpage"));
		return page;
	}

	/**
	 * Marks the pages a reorganization at the page with this index reaches: 1 the page, 2 the page
	 * and those after it, 3 all pages, anything else none.
	 *
	 * @return whether a page was reorganized
	 */
	private static boolean reorganize(Element doc, int pageIndex, int level) {
		List<Element> pages = all(doc, "page");
		boolean any = false;
		for (int i = 0; i < pages.size(); i++) {
			if (level == 3 || level == 2 && i >= pageIndex || level == 1 && i == pageIndex) {
				pages.get(i).setAttribute("reorganized", "true");
				any = true;
			}
		}
		return any;
	}

	/**
	 * Applies setup parameters: width, height, pagesPerSpread, masterpage, pages (the number of
	 * pages, added or removed at the end), layers (added), showLayers, hideLayers, showAllLayers,
	 * hideAllLayers, defaultLayers and activeLayer.
	 */
	private static void setup(Element doc, Map<String, String> options) {
		for (String key : new String[] { "showLayers", "hideLayers", "activeLayer" }) {
			for (String name : list(options.get(key))) {
				if (find(all(doc, "layer"), name, "name") == null && !list(options.get("layers")).contains(name)) {
					throw new IllegalArgumentException("No layer " + name);
				}
			}
		}
		for (String key : new String[] { "width", "height", "pagesPerSpread", "masterpage" }) {
			if (options.containsKey(key)) {
				doc.setAttribute(key, options.get(key));
			}
		}
		for (String name : list(options.get("layers"))) {
			if (find(all(doc, "layer"), name, "name") == null) {
				Element layer = doc.getOwnerDocument().createElement("layer");
				layer.setAttribute("name", name);
				layer.setAttribute("visible", "true");
				layer.setAttribute("default", "true");
				doc.insertBefore(layer, child(doc, "spread"));
			}
		}
		if (options.containsKey("pages")) {
			for (int n = Integer.parseInt(options.get("pages")); all(doc, "page").size() != n;) {
				List<Element> pages = all(doc, "page");
				if (pages.size() > n) {
					pages.get(pages.size() - 1).getParentNode().removeChild(pages.get(pages.size() - 1));
				} else {
					Element last = all(doc, "spread").isEmpty() ? null : all(doc, "spread").get(all(doc, "spread").size() - 1);
					if (last == null || all(last, "page").size() >= num(doc, "pagesPerSpread")) {
						last = (Element) doc.insertBefore(spread(doc, 0), child(doc, "group"));
					}
					last.appendChild(newPage(doc));
				}
			}
			prune(doc);
		}
		for (Element layer : all(doc, "layer")) {
			String name = layer.getAttribute("name");
			if (list(options.get("showLayers")).contains(name) || options.containsKey("showAllLayers")) {
				layer.setAttribute("visible", "true");
			}
			if (list(options.get("hideLayers")).contains(name) || options.containsKey("hideAllLayers")) {
				layer.setAttribute("visible", "false");
			}
			if (options.containsKey("defaultLayers")) {
				layer.setAttribute("visible", layer.getAttribute("default"));
			}
		}
		if (options.containsKey("activeLayer") || !doc.hasAttribute("activeLayer")) {
			doc.setAttribute("activeLayer", options.getOrDefault("activeLayer", all(doc, "layer").get(0).getAttribute("name")));
		}
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Previews and PDFs <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	/**
	 * @return whether the element shows: visible itself and on a visible layer
	 */
	private static boolean shows(Element doc, Element e) {
		Element layer = find(all(doc, "layer"), e.getAttribute("layer"), "name");
		return !"false".equals(e.getAttribute("visible")) && (layer == null || bool(layer, "visible"));
	}

	/**
	 * @return left, top, right and bottom around the elements, on their pages side by side (those
	 *         not among the pages at the left)
	 */
	private static double[] box(Element doc, List<Element> pages, List<Element> elements) {
		double[] box = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
		for (Element e : elements) {
			double x = Math.max(0, pages.indexOf(e.getParentNode())) * dbl(doc, "width", 595) + dbl(e, "x", 0), y = dbl(e, "y", 0);
			box = new double[] { Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x + dbl(e, "w", 0)), Math.max(box[3], y + dbl(e, "h", 0)) };
		}
		return elements.isEmpty() ? new double[] { 0, 0, 1, 1 } : box;
	}

	/**
	 * Draws the pages side by side, each element as a frame, at the resolution in dpi.
	 *
	 * @param clip left, top, right and bottom of the part drawn, null for the whole pages
	 * @param only the elements drawn, null for all
	 */
	private static DataHandler png(Element doc, List<Element> pages, double[] clip, List<Element> only, double resolution) throws Exception {
		double w = dbl(doc, "width", 595), scale = (resolution <= 0 ? 72 : resolution) / 72;
		double[] c = clip != null ? clip : new double[] { 0, 0, w * pages.size(), dbl(doc, "height", 842) };
		BufferedImage image = new BufferedImage(Math.max(1, (int) Math.ceil((c[2] - c[0]) * scale)), Math.max(1, (int) Math.ceil((c[3] - c[1]) * scale)), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		for (int i = 0; i < pages.size(); i++) {
			for (Element e : all(pages.get(i), "element")) {
				if (shows(doc, e) && (only == null || only.contains(e))) {
					int x = (int) ((i * w + dbl(e, "x", 0) - c[0]) * scale), y = (int) ((dbl(e, "y", 0) - c[1]) * scale);
					int ew = (int) Math.max(1, dbl(e, "w", 0) * scale), eh = (int) Math.max(1, dbl(e, "h", 0) * scale);
					g.setColor(e.getAttribute("type").equals("text") ? new Color(220, 220, 220) : new Color(180, 200, 230));
					g.fillRect(x, y, ew, eh);
					g.setColor(Color.BLACK);
					g.drawRect(x, y, ew - 1, eh - 1);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return data("image/png", "preview.png", out.toByteArray());
	}

	/**
	 * Writes a PDF of one page per page: a frame per element with its text in Helvetica.
	 */
	private static DataHandler pdf(Element doc, List<Element> pages, String profile) {
		if (!PDF_PROFILES.contains(profile)) {
			throw new IllegalArgumentException("Unknown PDF profile " + profile);
		}
		double w = dbl(doc, "width", 595), h = dbl(doc, "height", 842);
		List<String> objects = new ArrayList<String>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		objects.add(null);
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		objects.add("<< /Title (" + pdfText(profile) + ") /Producer (renderer stand-in) >>");
		for (Element page : pages) {
			StringBuilder content = new StringBuilder();
			for (Element e : all(page, "element")) {
				if (shows(doc, e)) {
					double x = dbl(e, "x", 0), y = h - dbl(e, "y", 0) - dbl(e, "h", 0);
					content.append(fmt(x)).append(' ').append(fmt(y)).append(' ').append(fmt(dbl(e, "w", 0))).append(' ').append(fmt(dbl(e, "h", 0))).append(" re S\n");
					StringBuilder text = new StringBuilder();
					for (Element t : children(e, null)) {
						text.append(t.getTagName().equals("placeholder") ? t.getAttribute("value") : t.getTextContent()).append(' ');
					}
					content.append("BT /F1 10 Tf ").append(fmt(x + 2)).append(' ').append(fmt(y + dbl(e, "h", 0) - 12)).append(" Td (").append(pdfText(text.toString().trim())).append(") Tj ET\n");
				}
			}
			objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + fmt(w) + " " + fmt(h) + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (objects.size()) + " 0 R >>");
			kids.append(objects.size()).append(" 0 R ");
		}
		objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R /Info 4 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return data("application/pdf", "document.pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
	}

	private static String pdfText(String text) {
		return text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
	}

	// >>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Files, XML and values <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

	private static Element read(String path) throws Exception {
		Element doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		if (!doc.getTagName().equals("document")) {
			throw new IllegalArgumentException("Not a document of this renderer: " + path);
		}
		return doc;
	}

	private static boolean write(Element doc, String path) throws Exception {
		transformer().transform(new DOMSource(doc), new StreamResult(new File(path)));
		return true;
	}

	/**
	 * Stores placed content beside the document.
	 */
	private static String store(String path, DataHandler data) throws Exception {
		File file = new File(path + ".links", System.nanoTime() + (data.getName() == null ? "" : "_" + new File(data.getName()).getName()));
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), CASUtils.getBytes(data));
		return file.getAbsolutePath();
	}

	private static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	private static Transformer transformer() throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		return transformer;
	}

	/**
	 * @return the nodes as XML under a root element, with their content or without, less an attribute
	 */
	private static String list(String root, List<Element> nodes, boolean deep, String without) throws Exception {
		StringWriter out = new StringWriter().append('<').append(root).append('>');
		for (Element node : nodes) {
			Element copy = (Element) node.cloneNode(deep);
			if (without != null) {
				copy.removeAttribute(without);
			}
			if (copy.getTagName().equals("placeholder")) {
				copy.setAttribute("element", ((Element) node.getParentNode()).getAttribute("id"));
			}
			transformer().transform(new DOMSource(copy), new StreamResult(out));
		}
		return out.append("</").append(root).append('>').toString();
	}

	private static DataHandler xml(String text) {
		return data("text/xml", "data.xml", text.getBytes(StandardCharsets.UTF_8));
	}

	private static DataHandler data(String contentType, String name, byte[] bytes) {
		return new DataHandler(new ByteArrayDataSource(contentType, name, bytes));
	}

	private static String text(DataHandler data) {
		byte[] bytes = CASUtils.getBytes(data);
		return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * @return the elements with this tag within the root, in document order
	 */
	private static List<Element> all(Element root, String tag) {
		List<Element> result = new ArrayList<Element>();
		NodeList nodes = root.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			result.add((Element) nodes.item(i));
		}
		if (root.getTagName().equals(tag)) {
			result.add(0, root);
		}
		return result;
	}

	/**
	 * @return the child elements with this tag, or all for null
	 */
	private static List<Element> children(Element parent, String tag) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
				result.add((Element) n);
			}
		}
		return result;
	}

	private static Element child(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0);
	}

	private static Element find(List<Element> nodes, String value, String... attribute) {
		for (Element node : nodes) {
			if (node.getAttribute(attribute.length == 0 ? "id" : attribute[0]).equals(value)) {
				return node;
			}
		}
		return null;
	}

	private static void copy(Element from, Element to, String... attributes) {
		for (String a : attributes) {
			if (from.hasAttribute(a) && !to.hasAttribute(a)) {
				to.setAttribute(a, from.getAttribute(a));
			}
		}
	}

	private static int nextID(Element doc) {
		int id = num(doc, "next") + 1;
		doc.setAttribute("next", "" + id);
		return id;
	}

	private static int num(Element e, String attribute) {
		return (int) dbl(e, attribute, 0);
	}

	private static double dbl(Element e, String attribute, double otherwise) {
		return e.getAttribute(attribute).isEmpty() ? otherwise : Double.parseDouble(e.getAttribute(attribute));
	}

	private static boolean bool(Element e, String attribute) {
		return Boolean.parseBoolean(e.getAttribute(attribute));
	}

	private static String fmt(double value) {
		return value == Math.rint(value) ? "" + (long) value : "" + value;
	}

	private static int[] ints(Object value) {
		return value == null ? new int[0] : (int[]) value;
	}

	private static List<String> list(String value) {
		return value == null || value.isEmpty() ? List.of() : Arrays.asList(value.split(","));
	}

	/**
	 * @return the indices a list such as "0,2-3" names, all below count for an empty one
	 */
	private static List<Integer> indices(String list, int count) {
		List<Integer> result = new ArrayList<Integer>();
		for (String part : list == null || list.trim().isEmpty() ? new String[] { "0-" + (count - 1) } : list.split(",")) {
			String[] range = part.trim().split("-");
			for (int i = Integer.parseInt(range[0]); i <= Integer.parseInt(range[range.length - 1]); i++) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * @return the options "key:value;key:value" as a map
	 */
	private static Map<String, String> options(String options) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		for (String option : options == null ? new String[0] : options.split(";")) {
			int colon = option.indexOf(':');
			if (colon > 0) {
				result.put(option.substring(0, colon).trim(), option.substring(colon + 1).trim());
			}
		}
		return result;
	}
}
