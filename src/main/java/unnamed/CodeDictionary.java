/*
 * Holds two static lookup tables, identity document types and occupation types, that map string
 * codes to Chinese display labels. Both are filled once when the class initialises.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class CodeDictionary {
    // 证件类型
    public static Map<String, String> idTypes = new LinkedHashMap<String, String>();
    // 职业类型
    public static final Map<String, String> occupationTypes;

    static {
        // LinkedHashMap keeps insertion order, so iterating yields the codes exactly as listed
        // here, with "X" last.
        idTypes.put("0", "身份证");
        idTypes.put("1", "户口簿");
        idTypes.put("2", "护照");
        idTypes.put("3", "军官证");
        idTypes.put("4", "士兵证");
        idTypes.put("5", "港澳居民来往内地通行证");
        idTypes.put("6", "台湾同胞来往内地通行证");
        idTypes.put("7", "临时身份证");
        idTypes.put("8", "外国人居留证");
        idTypes.put("9", "警官证");
        idTypes.put("10086", "港澳居民居住证");
        idTypes.put("10010", "台湾居民居住证");
        idTypes.put("X", "其他证件");

        // Keys are strings, so "01" and "1" are distinct. Iteration starts with "10" before "01"
        // because that is the insertion order.
        occupationTypes = new LinkedHashMap<String, String>();
        occupationTypes.put("10", "公司员工");
        occupationTypes.put("01", "公务员");
        occupationTypes.put("02", "事业单位员工");
        occupationTypes.put("03", "企业高管");
        occupationTypes.put("04", "私营业主");
        occupationTypes.put("05", "金融从业人员");
        occupationTypes.put("06", "律师");
        occupationTypes.put("07", "会计师");
        occupationTypes.put("08", "医护人员");
        occupationTypes.put("09", "学生");
        occupationTypes.put("11", "商业服务人员");
        occupationTypes.put("12", "工人");
        occupationTypes.put("13", "农林牧副渔");
        occupationTypes.put("14", "军人武警");
        occupationTypes.put("15", "文体工作者");
        occupationTypes.put("16", "家庭主妇");
        occupationTypes.put("17", "退休");
        occupationTypes.put("18", "自由职业者");
        occupationTypes.put("19", "其他");
    }


}
