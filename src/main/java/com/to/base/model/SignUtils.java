package com.to.base.model;

import com.to.base.util.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Builds the request signature: entries are ordered by key, joined as key=value pairs, and the
     * secret key goes last before digesting.
     */
    public static String sign(Map<String,Object> param, String secretKey) {
        return buildSignString(sortByKey(param), secretKey);
    }

    /**
     * 参数按key排序参数，并将排序后参数拼接成string生成签名
     */
    private static String buildSignString(Map<String,Object> sortedParam, String secretKey) {
        StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String,Object> entry : sortedParam.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Null or empty values are left out, and so are any "sign" or "secretKey" entries, so
            // a map that already carries a signature gives the same result.
            if ((value != null) && !"".equals(value) && !"sign".equals(key) && !"secretKey".equals(key)) {
                buffer.append(key + "=" + value + "&");
            }
        }
        //校验的秘钥
        String sign = buffer.append("secretKey=" + secretKey).toString();

        // Upper-casing makes the output independent of the letter case the digest helper returns.
        return DigestUtil.digest(sign).toUpperCase();
    }

    /**
     * 将参数按照key排序
     */
    public static SortedMap<String,Object> sortByKey(Map<String, Object> param) {

        //entrySet转换成list
        List<Map.Entry<String, Object>> list = new ArrayList<Map.Entry<String, Object>>(param.entrySet());

        //通过比较器实现比较排序
        Collections.sort(list,new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> mapping1, Map.Entry<String, Object> mapping2) {
                // Orders by the first character of the key only, so this key must never be empty;
                // the TreeMap below sets the final order anyway.
                return String.valueOf(mapping1.getKey().charAt(0)).compareTo(String.valueOf(mapping2.getKey().charAt(0)));
            }
        });

        SortedMap<String, Object> treeMap = new TreeMap<String, Object>();
        for (int i = 0; i < list.size(); i++) {
            // Relies on the entry's "key=value" text form, split at the first "=" only, so a value
            // keeps any "=" of its own; a key with "=" still ends up split wrongly.
            String[] keyAndValue = list.get(i).toString().split("=", 2);
            if (keyAndValue.length == 1) {
                // An entry's text always holds "=", so an empty value comes as "" in the branch
                // below instead; the signing loop skips both.
                treeMap.put(keyAndValue[0], null);
            } else {
                treeMap.put(keyAndValue[0],keyAndValue[1]);
            }
        }

        return treeMap;
    }
}
