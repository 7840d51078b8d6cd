/*
 * Models one node of a mutable XML tree: tag, attributes, text value, children and a cached
 * absolute path built from ancestor tags. Attaching a child through the constructor, setParent or
 * appendChild puts it in the parent's child list and, when asked, recomputes the paths of it and
 * all its descendants. Tag and path searches walk the children depth-first, adding results to a
 * list the caller supplies, and getXmlString writes the subtree recursively into a buffer,
 * escaping attribute values and plain text.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmlElement {
    private ArrayList<XmlElement> _childNodes = new ArrayList<XmlElement>();
    private HashMap<String, String> _attributes = new HashMap<String, String>();
    private XmlElement _parent = null;
    /**
     * Cached path such as "/doc/row"; changing the tag or an ancestor does not update it until
     * refreshXPath runs.
     */
    private String _xpath = "";
    private String _value = "";
    private String _tagName = "";
    private boolean _saveCData = false;

    public XmlElement(String tagName, XmlElement parent)
    {
        _tagName = tagName;
        _parent = parent;

        refreshXPath();
    }

    /**
     * Builds this path from the parent's cached path, so the parent's path must already be
     * current; parent "/doc" and tag row give "/doc/row". It also makes sure this element is in
     * the parent's child list, then recurses so every descendant's path matches.
     */
    public void refreshXPath()
    {
        StringBuffer xBuffer = new StringBuffer();
        if (_parent != null)
        {
            xBuffer.append(_parent.getXpath()).append("/").append(_tagName);

            _xpath = xBuffer.toString();

            if (!_parent.getChildNodes().contains(this))
            {
                _parent.getChildNodes().add(this);
            }
        }
        else
        {
            xBuffer.append("/").append(_tagName);
            _xpath = xBuffer.toString();
        }

        for (XmlElement childNode : _childNodes)
        {
            childNode.refreshXPath();
        }
    }

    public XmlElement getParent()
    {
        return  _parent;
    }

    /**
     * With refreshChild false, only the child list is updated and the path keeps its old value, so
     * pass true when the element moves or was built under another parent. The element stays in any
     * previous parent's child list.
     */
    public void setParent(XmlElement parent, boolean refreshChild)
    {
        this._parent = parent;

        if (refreshChild)
        {
            refreshXPath();
        }
        else
        {
        	if (!parent.getChildNodes().contains(this))
            {
                _parent.getChildNodes().add(this);
            }
        }
    }

    public String getTagName() {
        return _tagName;
    }

    public void setTagName(String tagName) {
        this._tagName = tagName;
    }

    /**
     * Returns the live list, so changes made through it alter this tree directly.
     */
    public ArrayList<XmlElement> getChildNodes()
    {
        return _childNodes;
    }

    public String getAttribute(String name)
    {
        return _attributes.get(name);
    }

    public HashMap<String, String> getAttributes()
    {
        return _attributes;
    }

    public String getXpath() {
        return _xpath;
    }

    public void setXpath(String xpath) {
        this._xpath = xpath;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        this._value = value;
    }

    /**
     * Delegates to the child's setParent, so the same refreshChild rules apply; appendChildNodes
     * does the same for each list element in order.
     */
    public void appendChild(XmlElement xmlElement, boolean refreshChild)
    {
        xmlElement.setParent(this, refreshChild);
    }

    public void appendChildNodes(List<XmlElement> xmlElementList, boolean refreshChild)
    {
        for (XmlElement xmlElement : xmlElementList)
        {
            xmlElement.setParent(this, refreshChild);
        }
    }

    public void removeChild(XmlElement xmlElement)
    {
        _childNodes.remove(xmlElement);
    }

    public void removeChild(int index)
    {
        _childNodes.remove(index);
    }

    /**
     * Walks backwards so that removing an entry does not shift the indexes still to be visited;
     * every direct child whose tag matches, ignoring case, is removed, but deeper descendants are
     * not.
     */
    public void removeChild(String tagName)
    {
        for(int i = (_childNodes.size() - 1) ; i >= 0; i--)
        {
            if (_childNodes.get(i).getTagName().equalsIgnoreCase(tagName))
            {
                _childNodes.remove(i);
            }
        }
    }

    public void clearChildElement()
    {
        _childNodes.clear();
    }

    /**
     * Adds a matching child before searching that child's own children, so results are in
     * depth-first document order; this element itself is never tested.
     */
    public void getElementByTagName(ArrayList<XmlElement> elementList, String tagName)
    {
        for (XmlElement xmlElement : _childNodes)
        {
            if (xmlElement.getTagName().equalsIgnoreCase(tagName))
            {
                elementList.add(xmlElement);
            }

            if (xmlElement.getChildNodes().size() > 0)
            {
                xmlElement.getElementByTagName(elementList, tagName);
            }
        }
    }

    public ArrayList<XmlElement> getElementByTagName(String tagName)
    {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();

        getElementByTagName(elementList, tagName);

        return elementList;
    }

    /**
     * Prunes by prefix: only children whose path begins the target are explored, so for
     * "/doc/row/cell" the child "/doc/row" is entered and "/doc/col" is skipped. The prefix test
     * is case-sensitive, so the target must match case exactly. Siblings sharing a tag share a
     * path, so all of them are returned.
     */
    public void getElementByXpath(String xpath, ArrayList<XmlElement> elementList)
    {
        for (XmlElement xmlElement : _childNodes)
        {
            if (xpath.startsWith(xmlElement.getXpath()))
            {
                if (xpath.equalsIgnoreCase(xmlElement.getXpath()))
                {
                    elementList.add(xmlElement);
                }
                else
                {
                    if (xmlElement.getChildNodes().size() > 0)
                    {
                        xmlElement.getElementByXpath(xpath, elementList);
                    }
                }
            }
        }
    }

    public ArrayList<XmlElement> getElementByXpath(String xpath)
    {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();

        getElementByXpath(xpath, elementList);

        return elementList;
    }

    public void appendAttribute(String key, String value)
    {
        _attributes.put(key, value);
    }

    public void appendAttribute(HashMap<String, String> attributeCollections)
    {
        _attributes.putAll(attributeCollections);
    }

    public void removeAttribute(String key)
    {
        _attributes.remove(key);
    }

    /**
     * The index counts keys in the HashMap's current iteration order, which is not insertion
     * order, so it only makes sense against the same map state; an index out of range throws
     * IndexOutOfBoundsException.
     */
    public void removeAttribute(int index)
    {
        _attributes.remove(new ArrayList<String>(_attributes.keySet()).get(index));
    }

    /**
     * Returns this subtree only, without the declaration that XmlDocument adds.
     */
    public String getXmlString()
    {
        StringBuffer retBuffer = new StringBuffer();
        getXmlString(retBuffer);

        String retVal = retBuffer.toString();

        retBuffer.setLength(0);
        retBuffer = null;

        return  retVal;
    }

    /**
     * Builds the element in a local buffer and appends it whole to xmlBuffer. Attributes come out
     * in HashMap iteration order, and an element with no content is written as an open and close
     * tag pair, never self-closed.
     */
    public void getXmlString(StringBuffer xmlBuffer)
    {
        StringBuffer retBuffer = new StringBuffer();

        retBuffer.append("<").append(this._tagName);

        for(String key : this._attributes.keySet())
        {
            String value = this._attributes.get(key);

            // Empty values contain no characters that need escaping, so they are written
            // unchanged.
            if (value != null && !value.equals(""))
            {
            	value =  getStringConvertToXmlAttributeValue(this._attributes.get(key));
            }

            // A null value skips escaping and is appended by StringBuffer as the text null.
            retBuffer.append(" ").append(key).append("=").append("\"").append(value).append("\"");

        }

        retBuffer.append(">");

        // An element with children writes only the children and ignores its own _value.
        if (this._childNodes.size() != 0)
        {
            for(XmlElement childNode : this._childNodes)
            {
                childNode.getXmlString(retBuffer);
            }
        }
        else
        {
            String value = this._value;

            // A value that is empty or only whitespace is dropped; with _saveCData set it becomes
            // an empty CDATA section instead, while non-blank CDATA text is written unescaped.
            if (value != null && !value.trim().equals(""))
            {
                if (this._saveCData)
                {
                    retBuffer.append("<![CDATA[");
                    retBuffer.append(this._value);
                    retBuffer.append("]]>");

                }
                else
                {
                	value =  getStringConvertToXmlAttributeValue(this._value);
                    retBuffer.append(value);
                }
            }
            else if (this._saveCData)
            {
                retBuffer.append("<![CDATA[]]>");
            }
        }

        retBuffer.append("</").append(this._tagName).append(">");

        xmlBuffer.append(retBuffer);

        retBuffer = null;
    }

    public boolean isSaveCData() {
        return _saveCData;
    }

    public void setSaveCData(boolean saveCData) {
        this._saveCData = saveCData;
    }
    /**
     * Escapes the five XML special characters plus CR and LF. & must be replaced first, or the &
     * inside later entities would be escaped again, turning < into &amp;lt;.
     */
    private String getStringConvertToXmlAttributeValue(String text)
	{
		if (text.indexOf("&") != -1)
		{
			text = text.replace("&", "&amp;");
		}
	
		if (text.indexOf("\"") != -1)
		{
			text = text.replace("\"", "&quot;");
		}
	
		if (text.indexOf("'") != -1)
		{
			text = text.replace("'", "&apos;");
		}
	
		if (text.indexOf("<") != -1)
		{
			text = text.replace("<", "&lt;");
		}
	
		if (text.indexOf(">") != -1)
		{
			text = text.replace(">", "&gt;");
		}
	
		// CR and LF become character references so line breaks survive in attribute values, where
		// XML parsers would otherwise normalize them to spaces.
		if (text.indexOf("\r") != -1)
		{
			text = text.replace("\r", "&#xD;");
		}
	
		if (text.indexOf("\n") != -1)
		{
			text = text.replace("\n", "&#xA;");
		}
	
		return text;
	}
}
