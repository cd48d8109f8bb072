/*
 * Reads the address.xml asset into a DOM tree and answers cascading province, city and area
 * lookups by position. A province is picked by its index among all province elements, a city by
 * its index under that province, and an area by its index under that city. Names come from each
 * element's enu_name attribute and codes from enu_value. The parsed document and the three most
 * recently loaded name arrays are kept in fields, and the name getters read those arrays. clear()
 * drops all of them, so the next call parses the asset again.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AddressParser {

    private Context context;
    /**
     * Parsed tree. It is null until a parse succeeds and again after clear(), and every lookup
     * re-parses when it finds null.
     */
    private Document document = null;
    /**
     * These hold the last results of loadProvinces, loadCities and loadAreas; each load replaces
     * its array, and the getXName methods read them.
     */
    private String[] provinceNames;
    private String[] cityNames;
    private String[] areaNames;

    public AddressParser(Context context) {
        this.context = context;

        // Parsing happens eagerly here; a failure leaves document null for the lookups to retry.
        loadDocument();
    }

    /**
     * Any IOException, parser configuration error or SAX error is only printed and leaves document
     * unchanged, so callers test it for null afterwards. If open throws, nothing was opened and
     * control goes straight to the IOException handler.
     */
    private void loadDocument() {
        try {
            InputStream db = context.getAssets().open("address.xml");
            try {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder;
                builder = dbf.newDocumentBuilder();
                document = builder.parse(db);
            } finally {
                // Closing in finally releases the asset stream whether parse succeeds or throws.
                db.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    // 级连选择

    public String[] loadProvinces() {
        // If the asset still cannot be parsed, a one-element array holding an empty string is
        // returned instead of null, so callers always get an array.
        if (document == null) {
            loadDocument();
            if (document == null) {
                return new String[]{""};
            }
        }

        // getElementsByTagName searches all descendants in document order, so index i is the i-th
        // province anywhere in the file, and the same index picks that province in every other
        // lookup.
        NodeList provinces = document.getElementsByTagName("province");

        provinceNames = new String[provinces.getLength()];
        for (int i = 0; i < provinces.getLength(); i++) {
            Element province = (Element) provinces.item(i);
            String name = province.getAttribute("enu_name");
            provinceNames[i] = name;
        }

        return provinceNames;
    }

    public String[] loadCities(int provinceIndex) {
        if (document == null) {
            loadDocument();
            if (document == null) {
                return new String[]{""};
            }
        }
        NodeList provinces = document.getElementsByTagName("province");

        // provinceIndex must lie within the list loadProvinces returned, since NodeList.item gives
        // null for an index out of range.
        Element province = (Element) provinces.item(provinceIndex);
        // Only city elements nested under this province are collected, in document order.
        NodeList cities = province.getElementsByTagName("city");

        cityNames = new String[cities.getLength()];
        for (int i = 0; i < cities.getLength(); i++) {
            Element city = (Element) cities.item(i);
            String name = city.getAttribute("enu_name");
            cityNames[i] = name;
        }

        return cityNames;
    }

    public String[] loadAreas(int provinceIndex, int cityIndex) {
        if (document == null) {
            loadDocument();
            if (document == null) {
                return new String[]{""};
            }
        }
        NodeList provinces = document.getElementsByTagName("province");

        // Both indices must fall within the lists loaded earlier for the same province and city.
        Element province = (Element) provinces.item(provinceIndex);
        NodeList cities = province.getElementsByTagName("city");

        Element city = (Element) cities.item(cityIndex);

        NodeList areas = city.getElementsByTagName("area");

        areaNames = new String[areas.getLength()];
        for (int i = 0; i < areas.getLength(); i++) {
            Element area = (Element) areas.item(i);
            String name = area.getAttribute("enu_name");
            areaNames[i] = name;
        }

        return areaNames;
    }

    /**
     * Province names are loaded only if none are held. An index at or past the end falls back to
     * the first name: with 3 names, index 5 returns provinceNames[0]. An empty list gives "".
     */
    public String getProvinceName(int provinceIndex) {
        if (provinceNames == null) {
            loadProvinces();
        }
        if (provinceNames.length == 0) {
            return "";
        }
        if (provinceIndex < provinceNames.length){
        	return provinceNames[provinceIndex];
        }
        else {
        	return provinceNames[0];
        }
    }

    /**
     * provinceIndex matters only when no city list is held yet; otherwise the array from the most
     * recent loadCities call answers, whichever province it was loaded for. An out-of-range
     * cityIndex falls back to the first city.
     */
    public String getCityName(int provinceIndex, int cityIndex) {
        if (cityNames == null) {
            loadCities(provinceIndex);
        }
        if (cityNames.length == 0) {
            return "";
        }
        if (cityIndex < cityNames.length) {
            return cityNames[cityIndex];
        } else {
            return cityNames[0];
        }
    }

    /**
     * As with cities, the indices are used only when no area list is held, and an areaIndex past
     * the end returns the first area.
     */
    public String getAreaName(int provinceIndex, int cityIndex, int areaIndex) {
        if (areaNames == null) {
            loadAreas(provinceIndex, cityIndex);
        }
        if (areaNames.length == 0) {
            return "";
        }
        if (areaIndex < areaNames.length) {
            return areaNames[areaIndex];
        } else {
            return areaNames[0];
        }
    }

    // 获取地区编码
    public String getAreaCode(int provinceIndex, int cityIndex, int areaIndex) {
        // Walks the same province, city and area index path as loadAreas but returns the chosen
        // area's enu_value; it returns "" when the asset cannot be parsed.
        if (document == null) {
            loadDocument();
            if (document == null) {
                return "";
            }
        }
        NodeList provinces = document.getElementsByTagName("province");

        Element province = (Element) provinces.item(provinceIndex);
        NodeList cities = province.getElementsByTagName("city");

        Element city = (Element) cities.item(cityIndex);

        NodeList areas = city.getElementsByTagName("area");

        Element area = (Element) areas.item(areaIndex);

        return area.getAttribute("enu_value");
    }

    // 清空缓存
    public void clear() {
        // Dropping the document forces the next lookup to parse the asset again, and clearing the
        // arrays makes the getXName methods reload instead of reading old lists.
        document = null;
        provinceNames = null;
        cityNames = null;
        areaNames = null;
    }

	public String getProvinceCode(int provinceIndex) {
		// Returns the enu_value of the province at provinceIndex, in the same order that
		// loadProvinces lists names.
		if (document == null) {
			loadDocument();
			if (document == null) {
				return "";
			}
		}
        NodeList provinces = document.getElementsByTagName("province");

        Element province = (Element) provinces.item(provinceIndex);
        
        return province.getAttribute("enu_value");
	}
	
	// 获取地区编码
    public String getCityCode(int provinceIndex, int cityIndex) {
        // Returns the enu_value of the city at cityIndex under the province at provinceIndex, the
        // same path loadCities follows.
        if (document == null) {
            loadDocument();
            if (document == null) {
                return "";
            }
        }
        NodeList provinces = document.getElementsByTagName("province");

        Element province = (Element) provinces.item(provinceIndex);
        NodeList cities = province.getElementsByTagName("city");

        Element city = (Element) cities.item(cityIndex);
        
        return city.getAttribute("enu_value");
    }
}
