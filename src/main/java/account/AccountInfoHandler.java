/*
 * Collects account records from an XML document through SAX callbacks into string maps. Each
 * AccountInfo start element opens a fresh map, and each recognized child element copies one of its
 * attributes into that map. The AccountInfo end element files the map under the code attribute of
 * the most recent Major element. Callers then read either the last map opened or a map looked up
 * by major code. startDocument must run before any end element, because it creates the lookup
 * table.
 */
package account;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 帐号信息解析器
 */
public class AccountInfoHandler extends DefaultHandler {
    /**
     * Code from the latest Major element. It is not cleared between records, so an AccountInfo
     * without a Major element is filed under the previous record's code, or under null if no Major
     * element came before it.
     */
    private String majorCode;
    /**
     * Map of the AccountInfo element opened last; after a full parse it holds the final record of
     * the document.
     */
    private Map<String, String> accountInfo;
    private Map<String, Map<String, String>> accounts;

    public Map<String, String> getAccountInfo() {
        return accountInfo;
    }

    /**
     * Example: after parsing a record whose Major element has code "A1", getAccount("A1") returns
     * that record's map, and any other code returns null.
     */
    public Map<String, String> getAccount(String majorCode) {
        if(accounts.containsKey(majorCode)) {
            return accounts.get(majorCode);
        }
        return null;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
        // 不加载外部实体
        return new InputSource(new StringReader(""));
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // The match is on the qualified name, so a namespace prefix on the element would keep it
        // from matching.
        if (("AccountInfo").equals(qName)) {
            // 回扣节点，将读取的数据转存以供retrieve
            accounts.put(this.majorCode, accountInfo);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        accounts = new HashMap<String, Map<String, String>>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        switch (qName) {
            case "AccountInfo":
                accountInfo = new HashMap<String, String>();
                break;
            // The key is "Major" but the stored value is the name attribute; the code attribute
            // only selects the lookup key used when the record ends. An attribute missing from any
            // of these elements is stored as a null value.
            case "Major":
                this.majorCode=attributes.getValue("code");
                accountInfo.put("Major", attributes.getValue("name"));
                break;
            case "Version":
                accountInfo.put("Version", attributes.getValue("version"));
                break;
            case "AccountId":
                accountInfo.put("AccountId", attributes.getValue("id"));
                break;
            case "AccountPwd":
                accountInfo.put("AccountPwd", attributes.getValue("pwd"));
                break;
            case "AccountDisplayName":
                accountInfo.put("AccountDisplayName", attributes.getValue("name"));
                break;
            case "PhoneNumber":
                accountInfo.put("PhoneNumber", attributes.getValue("phonenum"));
                break;
            case "RegionCode":
                accountInfo.put("RegionCode", attributes.getValue("value"));
                break;
            case "FJZD1":
                accountInfo.put("FJZD1", attributes.getValue("fjzd"));
                break;
            default:
                break;
        }
    }
}
